// Stands in for the view accessors that the Kotlin Android Extensions plugin generated from
// res/layout/layout_cutomloginview.xml: each property finds its view by id under the receiver.
package kotlinx.android.synthetic.main.layout_cutomloginview

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.tencent.edu.R

val View.login_root_container: View
    get() = findViewById<View>(R.id.login_root_container)!!

val View.container_login_action: FrameLayout
    get() = findViewById<FrameLayout>(R.id.container_login_action)!!

val View.login_logo_name: ImageView
    get() = findViewById<ImageView>(R.id.login_logo_name)!!

val View.login_qq_tv: TextView
    get() = findViewById<TextView>(R.id.login_qq_tv)!!

val View.login_wx_tv: TextView
    get() = findViewById<TextView>(R.id.login_wx_tv)!!

val View.login_mobile_tv: TextView
    get() = findViewById<TextView>(R.id.login_mobile_tv)!!

val View.login_agree_container: View
    get() = findViewById<View>(R.id.login_agree_container)!!

val View.login_agree: ImageView
    get() = findViewById<ImageView>(R.id.login_agree)!!

val View.login_account_protocol_txt: TextView
    get() = findViewById<TextView>(R.id.login_account_protocol_txt)!!

val View.bind_mobile_close: ImageView
    get() = findViewById<ImageView>(R.id.bind_mobile_close)!!

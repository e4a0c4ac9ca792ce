// Stands in for the view accessors that the Kotlin Android Extensions plugin generated from
// res/layout/layout_login_mobile_sms.xml: each property finds its view by id under the receiver.
package kotlinx.android.synthetic.main.layout_login_mobile_sms

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.tencent.edu.R

val View.login_nation_code_tv: TextView
    get() = findViewById<TextView>(R.id.login_nation_code_tv)!!

val View.login_mobile_et: EditText
    get() = findViewById<EditText>(R.id.login_mobile_et)!!

val View.login_mobile_divider: View
    get() = findViewById<View>(R.id.login_mobile_divider)!!

val View.login_verify_et: EditText
    get() = findViewById<EditText>(R.id.login_verify_et)!!

val View.login_verify_btn: TextView
    get() = findViewById<TextView>(R.id.login_verify_btn)!!

val View.login_verify_divider: View
    get() = findViewById<View>(R.id.login_verify_divider)!!

val View.login_verify_unreceive: TextView
    get() = findViewById<TextView>(R.id.login_verify_unreceive)!!

val View.login_mobile_btn: AppCompatButton
    get() = findViewById<AppCompatButton>(R.id.login_mobile_btn)!!

val View.bind_mobile_protocol_tv: TextView
    get() = findViewById<TextView>(R.id.bind_mobile_protocol_tv)!!

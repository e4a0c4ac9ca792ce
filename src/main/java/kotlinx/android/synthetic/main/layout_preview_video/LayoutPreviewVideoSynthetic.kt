// Stands in for the view accessors that the Kotlin Android Extensions plugin generated from
// res/layout/layout_preview_video.xml: each property finds its view by id under the receiver.
package kotlinx.android.synthetic.main.layout_preview_video

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.tencent.edu.arm.player.view.ARMVideoView
import com.tencent.edu.R

val View.preview_container: FrameLayout
    get() = findViewById<FrameLayout>(R.id.preview_container)!!

val View.preview_video: ARMVideoView
    get() = findViewById<ARMVideoView>(R.id.preview_video)!!

val View.preview_name: TextView
    get() = findViewById<TextView>(R.id.preview_name)!!

val View.preview_size: TextView
    get() = findViewById<TextView>(R.id.preview_size)!!

val View.preview_ctrl: ImageView
    get() = findViewById<ImageView>(R.id.preview_ctrl)!!

val View.preview_seek_ctrl: ImageView
    get() = findViewById<ImageView>(R.id.preview_seek_ctrl)!!

val View.preview_seek_time: TextView
    get() = findViewById<TextView>(R.id.preview_seek_time)!!

val View.preview_seek_bar: SeekBar
    get() = findViewById<SeekBar>(R.id.preview_seek_bar)!!

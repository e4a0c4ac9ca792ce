// Stands in for the view accessors that the Kotlin Android Extensions plugin generated from
// res/layout/layout_preview_image.xml: each property finds its view by id under the receiver.
package kotlinx.android.synthetic.main.layout_preview_image

import android.view.View
import android.widget.ImageView
import com.tencent.edu.module.vodplayer.widget.GifImageViewExt
import com.tencent.edu.R

val View.preview_img: ImageView
    get() = findViewById<ImageView>(R.id.preview_img)!!

val View.preview_gif: GifImageViewExt
    get() = findViewById<GifImageViewExt>(R.id.preview_gif)!!

val View.save_image: ImageView
    get() = findViewById<ImageView>(R.id.save_image)!!

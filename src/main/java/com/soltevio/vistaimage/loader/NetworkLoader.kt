/*
 * Fetches an http or https token as a bitmap through Glide, sized to the requested dimensions, and
 * reports the outcome to the callback from Glide's request listener. The fit argument is unused,
 * and nothing is kept after the call.
 */
package com.soltevio.vistaimage.loader

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.soltevio.vistaimage.IVistaImage

class NetworkLoader(scheme: String, context: Context) : Loader(scheme, context) {
    override fun load(
        token: String,
        width: Int,
        height: Int,
        fit: Int,
        callback: IVistaImage.LoadBitmapCallback,
    ) {
        var logicalWidth = width
        var logicalHeight = height
        // A non-positive size becomes Target.SIZE_ORIGINAL, so width 0 with height 200 asks Glide
        // for the image's own width but a 200-pixel height.
        if (logicalWidth <= 0) logicalWidth = Target.SIZE_ORIGINAL
        if (logicalHeight <= 0) logicalHeight = Target.SIZE_ORIGINAL
        val glide = Glide.with(context).asBitmap().load(token)
        glide.listener(object : RequestListener<Bitmap> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Bitmap>?,
                isFirstResource: Boolean
            ): Boolean {
                e?.printStackTrace()
                callback.onFailed(token, -4, e?.toString())
                // Returning true tells Glide the failure is handled, so the preload target is not
                // notified; the callback gets code -4 and the exception text, which is null when
                // no exception came.
                return true
            }

            override fun onResourceReady(
                resource: Bitmap?,
                model: Any?,
                target: Target<Bitmap>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                callback.onLoaded(token, BitmapDrawable(context.resources, resource), false, null)
                return true
            }
        }).preload(logicalWidth, logicalHeight)
    }
}

/*
 * Answers every request at once by handing the callback an empty BitmapDrawable together with the
 * renderer given at construction, so the caller draws the animation through that renderer rather
 * than a bitmap.
 */
package com.soltevio.vistaimage.loader

import android.content.Context
import android.graphics.drawable.BitmapDrawable

import com.soltevio.vistaimage.IRenderer
import com.soltevio.vistaimage.IVistaImage

class AnimationLoader(scheme: String, ctx: Context, private val renderer: IRenderer)
    : Loader(scheme, ctx) {
    override fun load(
        token: String,
        width: Int,
        height: Int,
        fit: Int,
        callback: IVistaImage.LoadBitmapCallback
    ) {
        callback.onLoaded(
            token,
            BitmapDrawable(),
            false,
            renderer
        )
    }
}

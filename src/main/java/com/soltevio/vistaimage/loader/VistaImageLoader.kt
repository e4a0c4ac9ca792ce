/*
 * Dispatches loadBitmap requests to loaders chosen by the token's URI scheme, from a shared
 * registry in the companion object. init must run first: it stores the context, installs network
 * loaders for http and https, a drawable loader and an empty animation list, and registers the
 * class with VistaImageRegister under "default". addAnimationRenderer depends on that state.
 */
package com.soltevio.vistaimage.loader

import android.content.Context
import android.net.Uri
import android.util.Log

import com.soltevio.vistaimage.IRenderer
import com.soltevio.vistaimage.IVistaImage
import com.soltevio.vistaimage.VistaImageRegister

class VistaImageLoader : IVistaImage {
    override fun loadBitmap(
        token: String?,
        width: Int,
        height: Int,
        fit: Int,
        callback: IVistaImage.LoadBitmapCallback?
    ) {
        Log.d(TAG, "[loadBitmap] token=$token, width=$width, height=$height, fit=$fit")
        if (callback == null) {
            Log.e(TAG, "[loadBitmap] invalid callback")
            return
        }
        if (token == null || token.isEmpty()) {
            Log.e(TAG, "[loadBitmap] invalid token, $token")
            callback.onFailed(token, -1, "no token")
            return
        }
        val uri = Uri.parse(token)
        // A token without a scheme, such as "ic_launcher", falls back to the drawable loaders.
        val scheme = uri.scheme ?: "drawable"
        Log.d(TAG, "[loadBitmap] scheme=$scheme, host=${uri.host}, path=${uri.path}")
        val list = loaders[scheme]
        if (list == null || list.isEmpty()) {
            Log.e(TAG, "[loadBitmap] no loader found")
            callback.onFailed(token, -2, "no loader found")
            return
        }
        // Every loader whose match accepts the token is called, so two matching loaders would each
        // answer the same callback; if none matches, the callback is never called.
        list.forEach {
            if (it.match(token)) {
                it.load(token, width, height, fit, callback)
            }
        }
    }

    override fun releaseBitmap(token: String?) {

    }

    override fun clear() {

    }

    companion object {
        const val TAG = "VistaImageLoader"
        lateinit var context: Context
        val loaders = mutableMapOf<String, MutableList<Loader>>()

        fun addAnimationRenderer(prefix: String, renderer: IRenderer) {
            // This fails if called before init, since the animation list and the context are set
            // only there.
            loaders["animation"]!!.add(AnimationLoader(prefix, context, renderer))
        }

        fun init(ctx: Context) {
            context = ctx
            loaders["http"] = arrayListOf(NetworkLoader("", context))
            loaders["https"] = arrayListOf(NetworkLoader("", context))
            loaders["drawable"] = arrayListOf(DrawableLoader("", context))
            loaders["animation"] = arrayListOf()
            VistaImageRegister.registerScheme("default", VistaImageLoader::class.java)
        }
    }
}

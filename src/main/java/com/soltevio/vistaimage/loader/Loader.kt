/*
 * Base of the scheme loaders, holding the context and a prefix that match tests before load is
 * called.
 */
package com.soltevio.vistaimage.loader

import android.content.Context

import com.soltevio.vistaimage.IVistaImage

abstract class Loader(private val prefix: String?, val context: Context) {

    /**
     * A null or empty prefix accepts every token; otherwise either string must begin with the
     * other, so prefix "anim" matches "anim_1".
     */
    fun match(value: String): Boolean {
        return prefix == null ||
                prefix.isEmpty() ||
                prefix.startsWith(value) ||
                value.startsWith(prefix)
    }

    abstract fun load(
        token: String,
        width: Int,
        height: Int,
        fit: Int,
        callback: IVistaImage.LoadBitmapCallback
    )
}

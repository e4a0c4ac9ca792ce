/*
 * Resolves a token as a drawable resource name in the context's package, doing the lookup on the
 * io scheduler and delivering the result on the main thread. SuccessAction passes the drawable to
 * onLoaded with no renderer, while ErrorAction reports code -3 through onFailed.
 */
package com.soltevio.vistaimage.loader

import android.content.Context
import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat

import com.soltevio.vistaimage.IVistaImage

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

class DrawableLoader(scheme: String, ctx: Context) : Loader(scheme, ctx) {
    override fun load(
        token: String,
        width: Int,
        height: Int,
        fit: Int,
        callback: IVistaImage.LoadBitmapCallback
    ) {
        // The whole token string is used as the resource name, so "icon" looks up the drawable
        // named icon; width, height and fit are not used.
        Observable.just(token)
            .map { t ->
                val id = context.resources.getIdentifier(t, "drawable", context.packageName)
                // An unknown name yields id 0, which makes getDrawable throw, and that routes the
                // request to ErrorAction.
                ContextCompat.getDrawable(context, id)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                SuccessAction(
                    callback,
                    token
                ), ErrorAction(
                    callback,
                    token
                )
            )
    }

    internal class SuccessAction(
        private val callback: IVistaImage.LoadBitmapCallback,
        private val token: String
    ) : Action1<Drawable?> {
        override fun call(drawable: Drawable?) {
            callback.onLoaded(token, drawable, false, null)
        }
    }

    internal class ErrorAction(
        private val callback: IVistaImage.LoadBitmapCallback,
        private val token: String
    ) : Action1<Throwable?> {
        override fun call(throwable: Throwable?) {
            throwable!!.printStackTrace()
            callback.onFailed(
                token,
                -3,
                "load drawable error"
            )
        }
    }

    companion object {
        const val TAG = "DrawableLoader"
    }
}

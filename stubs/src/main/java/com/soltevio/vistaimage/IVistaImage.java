// Stand-in for the VistaImage image engine's loader interface (engine not served): only the members the app uses.
package com.soltevio.vistaimage;

import android.graphics.drawable.Drawable;

/** A source of images for the engine, registered for a URI scheme with VistaImageRegister. */
public interface IVistaImage {

    /** Where a loader reports one image. */
    interface LoadBitmapCallback {
        /**
         * @param animated whether the image animates
         * @param renderer draws an animated image; null for a still one
         */
        void onLoaded(String token, Drawable drawable, boolean animated, IRenderer renderer);

        void onFailed(String token, int code, String message);
    }

    void loadBitmap(String token, int width, int height, int fit, LoadBitmapCallback callback);

    void releaseBitmap(String token);

    void clear();
}

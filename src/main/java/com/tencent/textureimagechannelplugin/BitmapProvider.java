package com.tencent.textureimagechannelplugin;

import android.graphics.Bitmap;

/**
 * Source of frames for a texture: call prepare before get or nextFrame, and clean when done.
 */
interface BitmapProvider {
    /**
     * Prepare the images
     *
     * @return true if success
     */
    boolean prepare();

    /**
     * Cleanup the intermediate state and release the images
     */
    void clean();

    /**
     * Get current displayed image
     */
    Bitmap get();

    /**
     * error flag
     */
    boolean hasError();

    /**
     * Set to next frame, do nothing for static image
     */
    void nextFrame();

    /**
     * whether it is a static image
     */
    boolean isStatic();
}

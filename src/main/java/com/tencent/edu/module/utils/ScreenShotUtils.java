package com.tencent.edu.module.utils;

import android.graphics.Bitmap;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Screenshots of video views.
 */
public final class ScreenShotUtils {
    private ScreenShotUtils() {
    }

    /**
     * The current frame of the first TextureView in the view's tree, or null when there is none or
     * it shows nothing yet (playback not started).
     */
    public static Bitmap getScreenShotBitmap(View view) {
        TextureView textureView = findTextureView(view);
        if (textureView == null || !textureView.isAvailable()) {
            return null;
        }
        return textureView.getBitmap();
    }

    private static TextureView findTextureView(View view) {
        if (view == null) {
            return null;
        }
        if (view instanceof TextureView) {
            return (TextureView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextureView found = findTextureView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

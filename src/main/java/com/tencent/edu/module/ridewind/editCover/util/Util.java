package com.tencent.edu.module.ridewind.editCover.util;

import android.content.Context;

/**
 * Unit conversion for the cover editor and the views that share it.
 */
public final class Util {
    private Util() {
    }

    public static float convertDpToPixel(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}

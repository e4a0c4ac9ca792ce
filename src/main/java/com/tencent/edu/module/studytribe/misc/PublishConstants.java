package com.tencent.edu.module.studytribe.misc;

import android.content.Context;

/**
 * Helpers shared by the publish page's views.
 */
public class PublishConstants {

    /**
     * dp to pixels at the screen density of the given context.
     */
    public static float convertDpToPixel(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}

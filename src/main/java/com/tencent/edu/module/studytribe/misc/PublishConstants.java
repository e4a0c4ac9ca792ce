package com.tencent.edu.module.studytribe.misc;

import android.content.Context;

import com.tencent.edu.module.ridewind.editCover.util.Util;

/**
 * Helpers shared by the publish page's views.
 */
public class PublishConstants {

    /**
     * dp to pixels at the screen density of the given context.
     */
    public static float convertDpToPixel(Context context, float dp) {
        return Util.convertDpToPixel(dp, context);
    }
}

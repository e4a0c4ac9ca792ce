/*
 * Looks up a drawable resource id by name in the app's own package, logging it and returning 0
 * when absent or on any exception.
 */
package com.tencent.textureimagechannelplugin;

import android.content.Context;
import android.util.Log;

public class NativeMethod {
    public static int getDrawableId(Context context, String imageName) {
        int drawableId = 0;
        try {
            drawableId = context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());

            Log.i("########imgid","   "+String.valueOf(drawableId));
        } catch (Exception e) {
            drawableId = 0;
        }
        return drawableId;
    }
}

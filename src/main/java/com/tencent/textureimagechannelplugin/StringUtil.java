package com.tencent.textureimagechannelplugin;

import android.content.Context;

/**
 * Reads the plugin's channel arguments and converts sizes between dp and px.
 */
public class StringUtil {

    /**
     * The value if it is a String, else null.
     */
    public static String parseString(Object obj) {
        return (obj instanceof String) ? (String) obj : null;
    }

    /**
     * The value if it is an Integer, else 0.
     */
    public static int parseInt(Object obj) {
        return (obj instanceof Integer) ? (Integer) obj : 0;
    }

    /**
     * dp to px, rounded: 100 dp at density 2 gives 200.
     */
    public static int dip2px(Context context, int dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * px to dp, rounded: 300 px at density 2 gives 150.
     */
    public static int px2dip(int px, Context context) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (px / scale + 0.5f);
    }
}

// Stand-in for the QQ voice-recording helpers (not served): only the members the app calls.
package com.tencent.mobileqq.utils;

import android.content.Context;

/** String values kept in the app's own shared preferences; a missing key reads as "". */
public class SharePreferenceUtils {
    private static final String FILE = "share_preference_utils";

    public static String get(Context context, String key) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void set(Context context, String key, String value) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}

/*
 * Reads typed extras from an Intent whose values may arrive either as native typed extras or as
 * strings, with the fromString flag choosing per call. String values are parsed, and the parse
 * falls back to the given default.
 */
package com.tencent.edu.module.login.mgr;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.edu.common.utils.MiscUtils;

public class FlutterIntentUtils {

    /**
     * When fromString is set, only the exact lowercase string "true" yields true. Anything else,
     * including a missing extra, yields false, and defaultValue is not used.
     */
    public static boolean getBooleanExtra(boolean fromString, @NonNull Intent intent, String name, boolean defaultValue) {
        if (fromString) {
            return TextUtils.equals("true", intent.getStringExtra(name));
        } else {
            return intent.getBooleanExtra(name, defaultValue);
        }
    }

    public static int getIntExtra(boolean fromString, @NonNull Intent intent, String name, int defaultValue) {
        if (fromString) {
            return MiscUtils.parseInt(intent.getStringExtra(name), defaultValue);
        } else {
            return intent.getIntExtra(name, defaultValue);
        }
    }

    public static long getLongExtra(boolean fromString, @NonNull Intent intent, String name, long defaultValue) {
        if (fromString) {
            return MiscUtils.parseLong(intent.getStringExtra(name), defaultValue);
        } else {
            return intent.getLongExtra(name, defaultValue);
        }
    }

}

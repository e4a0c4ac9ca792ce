package com.tencent.edu.utils;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Reads parameters of a uri's query or of its fragment (a query-like "a=1&b=2" after '#').
 */
public final class UriUtil {

    private UriUtil() {
    }

    public static String getParam(Uri uri, String key, String defaultValue) {
        if (uri == null || key == null || uri.isOpaque()) {
            return defaultValue;
        }
        String value = uri.getQueryParameter(key);
        return value == null ? defaultValue : value;
    }

    public static String getFragmentParam(String fragment, String key, String defaultValue) {
        if (TextUtils.isEmpty(fragment) || key == null) {
            return defaultValue;
        }
        for (String pair : fragment.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            if (key.equals(name)) {
                return eq < 0 ? "" : Uri.decode(pair.substring(eq + 1));
            }
        }
        return defaultValue;
    }

    /**
     * "1" and "true" are true, "0" and "false" false.
     */
    public static boolean getFragmentBooleanParam(String fragment, String key, boolean defaultValue) {
        String value = getFragmentParam(fragment, key, null);
        if (value == null) {
            return defaultValue;
        }
        if ("1".equals(value) || "true".equalsIgnoreCase(value)) {
            return true;
        }
        if ("0".equals(value) || "false".equalsIgnoreCase(value)) {
            return false;
        }
        return defaultValue;
    }
}

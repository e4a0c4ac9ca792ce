/*
 * Base64-encodes a string's bytes with the URL-safe alphabet, returning null or empty input
 * unchanged.
 */
package com.tencent.edu.module.utils;

import android.text.TextUtils;
import android.util.Base64;

public class StringConvertUtils {


    public static String convertBase64(String url) {

        if (TextUtils.isEmpty(url)) {
            return url;
        } else {
            return Base64.encodeToString(url.getBytes(),Base64.URL_SAFE);
        }
    }
}

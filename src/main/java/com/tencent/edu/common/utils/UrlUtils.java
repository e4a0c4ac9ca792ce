/*
 * Splits a URL's query string into a key-value map; getParam reads one key from that map.
 */
package com.tencent.edu.common.utils;

import java.util.HashMap;
import java.util.Map;

public class UrlUtils {
    private static String extractQuery(String url) {
        // Lowercasing the whole URL makes keys and values come back in lower case, so getParam
        // only matches lowercase keys.
        String normalized = url.trim().toLowerCase();
        String[] parts = normalized.split("[?]");
        if (normalized.length() <= 1 || parts.length <= 1) {
            return null;
        }
        int i = 1;
        String query = null;
        // Keeps the last '?'-separated part, so "a?x=1?y=2" yields "y=2"; a trailing "?" leaves
        // one part and yields null.
        while (i < parts.length) {
            query = parts[i];
            i++;
        }
        return query;
    }

    public static String getParam(String url, String key) {
        return urlSplit(url).get(key);
    }

    public static Map<String, String> urlSplit(String url) {
        Map<String, String> hashMap = new HashMap<>();
        String extractQuery = extractQuery(url);
        if (extractQuery == null) {
            return hashMap;
        }
        for (String pair : extractQuery.split("[&]")) {
            String[] split = pair.split("[=]");
            if (split.length > 1) {
                // Only the first two '=' pieces count, so "k=v=w" stores k as v. A later duplicate
                // key replaces the earlier one, and a bare key maps to an empty string.
                hashMap.put(split[0], split[1]);
            } else if (!split[0].isEmpty()) {
                hashMap.put(split[0], "");
            }
        }
        return hashMap;
    }
}

package com.tencent.edu.common.utils;

import java.util.HashMap;
import java.util.Map;

public class UrlUtils {
    /**
     * Lowercases the whole URL, so returned keys and values are lowercase. When there are several
     * '?', only the text after the last one is used, e.g. "a?x=1?y=2" gives "y=2". '#' gets no
     * special handling.
     */
    private static String extractQuery(String str) {
        String normalized = str.trim().toLowerCase();
        String[] split2 = normalized.split("[?]");
        if (normalized.length() <= 1 || split2.length <= 1) {
            return null;
        }
        int i = 1;
        String str2 = null;
        while (i < split2.length) {
            str2 = split2[i];
            i++;
        }
        return str2;
    }

    /**
     * Returns null when the key is absent, and the key must be lowercase to match.
     */
    public static String getParam(String str, String str2) {
        return (String) urlSplit(str).get(str2);
    }

    public static Map<String, String> urlSplit(String str) {
        Map<String, String> hashMap = new HashMap<>();
        String extractQuery = extractQuery(str);
        if (extractQuery == null) {
            return hashMap;
        }
        for (String str2 : extractQuery.split("[&]")) {
            // For "a=1=2" the value is "1". A key without '=' maps to an empty value, and empty
            // segments from "&&" are skipped. For duplicate keys the later one wins.
            String[] split = str2.split("[=]");
            if (split.length > 1) {
                hashMap.put(split[0], split[1]);
            } else if (!split[0].isEmpty()) {
                hashMap.put(split[0], "");
            }
        }
        return hashMap;
    }
}

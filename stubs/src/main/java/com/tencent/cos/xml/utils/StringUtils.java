// Stand-in for the COS upload SDK (not served): only the members the app calls.
package com.tencent.cos.xml.utils;

public class StringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}

package com.tencent.edu.framework.utils;

/**
 * 字符串处理
 *
 */
public class StringUtil {
    /**
     * 为空返回非NULL值.
     *
     * @param s 字符串
     * @return 若为空则返回""
     */
    public static String getStringNotNull(String s) {
        // Only null is replaced; an empty or blank string is returned as is.
        return (s == null) ? "" : s;
    }
}

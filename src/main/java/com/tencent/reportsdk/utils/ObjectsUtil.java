/*
 * Null-safe equality and a hash that combines several values, with each null counted as 0.
 */
package com.tencent.reportsdk.utils;

/**
 * <p>
 * description:自定义的Objects
 */

public class ObjectsUtil {
    public static boolean equals(Object a, Object b) {
        return (a == b) || (a != null && a.equals(b));
    }


    /**
     * Starts at 17 and multiplies by 31 before adding each value, so no values give 17 and a
     * single null gives 527.
     */
    public static int hashCode(Object... values) {
        int result = 17;
        for (int i = 0; i < values.length; i++) {
            result = 31 * result + (values[i] == null ? 0 : values[i].hashCode());
        }
        return result;
    }
}

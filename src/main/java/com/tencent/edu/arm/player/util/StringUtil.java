/*
 * Joins the elements of a list or array, appending ";" after every element, including the last.
 * For example, [a, b] gives "a;b;", an empty input gives "", and null elements print as "null".
 */
package com.tencent.edu.arm.player.util;

import java.util.List;

public class StringUtil {

    public static <E> String toString(List<E> list) {
        StringBuilder sb = new StringBuilder();
        for (E e : list) {
            sb.append(e);
            sb.append(";");
        }

        return sb.toString();
    }

    public static <E> String toString(E[] list) {
        StringBuilder sb = new StringBuilder();
        for (E e : list) {
            sb.append(e);
            sb.append(";");
        }

        return sb.toString();
    }
}

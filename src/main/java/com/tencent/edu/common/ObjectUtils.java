/*
 * Null-tolerant helpers: compare orders null before any non-null value and otherwise casts o1 to
 * Comparable, and isEquals treats two nulls as equal.
 */
package com.tencent.edu.common;

public class ObjectUtils
{
    public static <V> int compare(V o1, V o2)
    {
        if (o1 == null)
        {
            return (o2 == null) ? 0 : -1;
        }

        if (o2 == null)
        {
            return 1;
        }

        return (((Comparable<V>) o1).compareTo(o2));
    }

    public static boolean isEquals(Object actual, Object expected)
    {
        return actual == expected || (actual == null ? expected == null : actual.equals(expected));
    }
}

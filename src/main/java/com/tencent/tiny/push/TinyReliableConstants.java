/*
 * Holds three string keys, each equal to its own field name.
 */
package com.tencent.tiny.push;

public class TinyReliableConstants {

    public static String classId = "classId";

    public static String roomId = "roomId";

    public static String uid = "uid";
}

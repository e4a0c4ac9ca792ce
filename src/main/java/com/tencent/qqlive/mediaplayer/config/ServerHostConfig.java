package com.tencent.qqlive.mediaplayer.config;

/**
 * Addresses of the play servers (time check, vkey, video info), each with a backup. They are
 * settings: empty until the app sets them, and no request goes out while they are empty.
 */
public class ServerHostConfig {
    public static String checkTimeServer = "";
    public static String checkTimeBkServer = "";
    public static String vkeyServer = "";
    public static String vkeyBkServer = "";
    public static String vinfoServer = "";
    public static String vinfoBkServer = "";
    public static String vbkeyServer = "";
    public static String vbkeyBkServer = "";
}

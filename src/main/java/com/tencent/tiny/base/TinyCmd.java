/*
 * Holds the command-word strings for anonymous and unified login requests.
 */
package com.tencent.tiny.base;

public class TinyCmd {
    /**
     * 匿名登陆的命令字
     */
    public static final String ANONYMOUS_CONN = "tiny.anonymousConn";

    /**
     * 统一登陆的命令字
     */
    public static final String UNIFIED_CONN = "tiny.unifiedConn";
}

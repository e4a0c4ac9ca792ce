package com.tencent.wns.util;

/** Checks on raw received bytes. */
public class BufferUtil {

    private static final byte[] HTTP = { 'H', 'T', 'T', 'P', '/' };

    /** True when the bytes start an HTTP response ("HTTP/"). */
    public static boolean isHttpHead(byte[] header) {
        if (header == null || header.length < HTTP.length) {
            return false;
        }
        for (int i = 0; i < HTTP.length; i++) {
            if (header[i] != HTTP[i]) {
                return false;
            }
        }
        return true;
    }
}

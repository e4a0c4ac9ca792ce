/*
 * Static wrappers over native methods. Metadata lookup returns a Bundle, the format-support check
 * returns a boolean, and base64 encoding is exposed directly.
 */
package com.tencent.edu.arm.player.ffmpeg;

import android.os.Bundle;

public class FFmpegApi
{
    /**
     * Public and non-final, holding the string "durationMs".
     */
    public static String KEY_DURATION_MS = "durationMs";

    private static native Bundle _nGetMediaMetaData(String filePath);

    private static native boolean _nIsFileFormatSupport(String filePath);

    public static native String av_base64_encode(byte[] in);

    public static Bundle getMediaMetaData(String filePath) {
        return _nGetMediaMetaData(filePath);
    }

    public static boolean isFileFormatSupport(String filePath) {
        return _nIsFileFormatSupport(filePath);
    }
}

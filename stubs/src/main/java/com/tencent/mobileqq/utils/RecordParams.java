// Stand-in for the QQ voice-recording helpers (not served): only the members the app calls.
package com.tencent.mobileqq.utils;

public class RecordParams {
    /** AMR narrow-band records at 8 kHz. */
    public static final int AMR_SAMPLING_RATE = 8000;

    private static final byte[] SILK_MAGIC = "#!SILK_V3".getBytes();

    /** A silk file starts with one format byte followed by "#!SILK_V3". */
    public static boolean isSilkFileHead(byte[] head) {
        if (head == null || head.length < SILK_MAGIC.length + 1) {
            return false;
        }
        for (int i = 0; i < SILK_MAGIC.length; i++) {
            if (head[i + 1] != SILK_MAGIC[i]) {
                return false;
            }
        }
        return true;
    }

    /** Frame length prefix of a silk file: two bytes, little-endian. */
    public static int byteArrayWithSize2ToInt(byte[] size) {
        return (size[0] & 0xFF) | ((size[1] & 0xFF) << 8);
    }
}

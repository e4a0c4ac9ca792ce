package com.tencent.edu.webview;

/**
 * Base64 decoding for Base64Util. Whitespace is skipped; '=' ends the data. With FLAG_URL_SAFE
 * the alphabet uses '-' and '_' instead of '+' and '/'.
 */
class Base64Decoder {
    byte[] output;
    int outputPos;
    private final boolean urlSafe;

    Base64Decoder(int flags, byte[] output) {
        this.output = output;
        this.urlSafe = (flags & Base64Util.FLAG_URL_SAFE) != 0;
    }

    private int valueOf(int c) {
        if (c >= 'A' && c <= 'Z') {
            return c - 'A';
        }
        if (c >= 'a' && c <= 'z') {
            return c - 'a' + 26;
        }
        if (c >= '0' && c <= '9') {
            return c - '0' + 52;
        }
        if (c == (urlSafe ? '-' : '+')) {
            return 62;
        }
        if (c == (urlSafe ? '_' : '/')) {
            return 63;
        }
        return -1;
    }

    /**
     * Decodes input[offset, offset + len) into output; false when the input is not Base64.
     */
    boolean process(byte[] input, int offset, int len, boolean finish) {
        int acc = 0;
        int count = 0;
        boolean ended = false;
        outputPos = 0;
        for (int i = offset; i < offset + len; i++) {
            int c = input[i] & 0xff;
            if (c == ' ' || c == '\n' || c == '\r' || c == '\t') {
                continue;
            }
            if (c == '=') {
                ended = true;
                continue;
            }
            if (ended) {
                return false;
            }
            int v = valueOf(c);
            if (v < 0) {
                return false;
            }
            acc = (acc << 6) | v;
            count++;
            if (count == 4) {
                output[outputPos++] = (byte) (acc >> 16);
                output[outputPos++] = (byte) (acc >> 8);
                output[outputPos++] = (byte) acc;
                acc = 0;
                count = 0;
            }
        }
        if (count == 1) {
            return false;
        }
        if (count == 2) {
            output[outputPos++] = (byte) (acc >> 4);
        } else if (count == 3) {
            output[outputPos++] = (byte) (acc >> 10);
            output[outputPos++] = (byte) (acc >> 2);
        }
        return true;
    }
}

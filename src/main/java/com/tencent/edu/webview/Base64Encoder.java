package com.tencent.edu.webview;

/**
 * Base64 encoding for Base64Util, which sizes output beforehand: '=' padding unless
 * FLAG_NO_PADDING, a line separator (LF, or CRLF with FLAG_CRLF) after every 76 characters and at
 * the end unless FLAG_NO_WRAP, and the URL-safe alphabet with FLAG_URL_SAFE.
 */
class Base64Encoder {
    private static final byte[] STANDARD =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".getBytes();
    private static final byte[] URL_SAFE =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".getBytes();
    private static final int GROUPS_PER_LINE = 19;

    byte[] output;
    int outputPos;
    final boolean padding;
    final boolean lineWrap;
    final boolean crlf;
    private final byte[] alphabet;

    Base64Encoder(int flags, byte[] output) {
        this.output = output;
        this.padding = (flags & Base64Util.FLAG_NO_PADDING) == 0;
        this.lineWrap = (flags & Base64Util.FLAG_NO_WRAP) == 0;
        this.crlf = (flags & Base64Util.FLAG_CRLF) != 0;
        this.alphabet = (flags & Base64Util.FLAG_URL_SAFE) != 0 ? URL_SAFE : STANDARD;
    }

    private void newline() {
        if (crlf) {
            output[outputPos++] = '\r';
        }
        output[outputPos++] = '\n';
    }

    boolean process(byte[] input, int offset, int len, boolean finish) {
        outputPos = 0;
        int groups = 0;
        int i = offset;
        int end = offset + len;
        while (end - i >= 3) {
            int v = ((input[i] & 0xff) << 16) | ((input[i + 1] & 0xff) << 8) | (input[i + 2] & 0xff);
            output[outputPos++] = alphabet[(v >> 18) & 0x3f];
            output[outputPos++] = alphabet[(v >> 12) & 0x3f];
            output[outputPos++] = alphabet[(v >> 6) & 0x3f];
            output[outputPos++] = alphabet[v & 0x3f];
            i += 3;
            if (lineWrap && ++groups == GROUPS_PER_LINE) {
                newline();
                groups = 0;
            }
        }
        int rest = end - i;
        if (rest == 1) {
            int v = (input[i] & 0xff) << 16;
            output[outputPos++] = alphabet[(v >> 18) & 0x3f];
            output[outputPos++] = alphabet[(v >> 12) & 0x3f];
            if (padding) {
                output[outputPos++] = '=';
                output[outputPos++] = '=';
            }
        } else if (rest == 2) {
            int v = ((input[i] & 0xff) << 16) | ((input[i + 1] & 0xff) << 8);
            output[outputPos++] = alphabet[(v >> 18) & 0x3f];
            output[outputPos++] = alphabet[(v >> 12) & 0x3f];
            output[outputPos++] = alphabet[(v >> 6) & 0x3f];
            if (padding) {
                output[outputPos++] = '=';
            }
        }
        if (lineWrap && len > 0 && (rest > 0 || groups > 0)) {
            newline();
        }
        return true;
    }
}

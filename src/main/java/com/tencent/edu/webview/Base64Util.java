/*
 * Static helpers that encode bytes to Base64 and decode them back, handing the per-byte work to
 * Base64Encoder and Base64Decoder while sizing their output arrays. Decoding over-allocates a
 * buffer and trims it afterwards. Encoding computes the exact output length from the flags first,
 * and an assertion checks that length afterwards.
 */
package com.tencent.edu.webview;

import java.io.UnsupportedEncodingException;

public class Base64Util {

    /**
     * Single-bit values that can be OR-ed together and are passed to the encoder or decoder.
     */
    public static final int FLAG_DEFAULT = 0;
    public static final int FLAG_NO_PADDING = 1;
    public static final int FLAG_NO_WRAP = 2;
    public static final int FLAG_CRLF = 4;
    public static final int FLAG_URL_SAFE = 8;
    public static final int FLAG_NO_CLOSE = 16;

    private Base64Util(){
    }

    public static byte[] decode(String str, int flags) {
        // Converts the string with the platform default charset before decoding.
        return decode(str.getBytes(), flags);
    }

    public static byte[] decode(byte[] input, int flags) {
        return decode(input, 0, input.length, flags);
    }

    public static byte[] decode(byte[] input, int offset, int len, int flags) {
        // Every 4 input characters give at most 3 bytes, so len*3/4 bounds the output, and padding
        // can make the result shorter.
        Base64Decoder decoder = new Base64Decoder(flags, new byte[len * 3 / 4]);
        // Throws IllegalArgumentException when the decoder rejects the input.
        if(!decoder.process(input, offset, len, true)) {
            throw new IllegalArgumentException("bad base-64");
        } else {
            byte[] result;
            // Reuses the buffer when it is exactly filled and otherwise copies the first outputPos
            // bytes. Example: 4 characters ending in two padding characters give a 3-byte buffer
            // but 1 decoded byte.
            if(decoder.outputPos == decoder.output.length) {
                result = decoder.output;
            } else {
                result = new byte[decoder.outputPos];
                System.arraycopy(decoder.output, 0, result, 0, decoder.outputPos);
            }

            return result;
        }
    }

    public static byte[] encode(byte[] input, int flags) {
        return encode(input, 0, input.length, flags);
    }

    public static byte[] encode(byte[] input, int offset, int len, int flags) {
        Base64Encoder encoder = new Base64Encoder(flags, null);
        // Four characters per full 3-byte group; a partial group adds 4 with padding, or 2 or 3
        // without. Example: 10 bytes give 12 + 4 = 16 characters with padding and 12 + 2 = 14
        // without.
        int output_len = 4 * (len / 3);
        if(encoder.padding) {
            if(len % 3 > 0) {
                output_len += 4;
            }
        } else {
            switch(len % 3) {
                case 1:
                    output_len += 2;
                    break;
                case 2:
                    output_len += 3;
            }
        }

        if(encoder.lineWrap && len > 0) {
            // Each wrapped line covers up to 57 input bytes and ends in one separator of 2 bytes
            // for CRLF or 1 byte otherwise. Example: 10 padded bytes become 16 + 1 = 17.
            int lines = (len - 1) / 57 + 1;
            int separator_len = encoder.crlf?2:1;
            output_len += lines * separator_len;
        }

        encoder.output = new byte[output_len];
        encoder.process(input, offset, len, true);

        // When assertions are enabled, checks that the encoder filled exactly the precomputed
        // size.
        assert encoder.outputPos == output_len;

        return encoder.output;
    }

    public static String encodeToString(byte[] input, int flags) {
        try {
            // US-ASCII is a charset every Java runtime must support, so this catch should not be
            // reached.
            return new String(encode(input, flags), "US-ASCII");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    public static String encodeToString(byte[] input, int offset, int len, int flags) {
        try {
            return new String(encode(input, offset, len, flags), "US-ASCII");
        } catch(UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }
}

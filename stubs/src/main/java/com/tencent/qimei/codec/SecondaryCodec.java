// Stand-in for the QIMEI device-id SDK's codec (not served): only the members the app calls.
package com.tencent.qimei.codec;

/** The codec's cipher is not part of this build: each call fails. */
public class SecondaryCodec {
    public static String decrypt(String text, String key) throws Exception {
        throw new UnsupportedOperationException("codec not available");
    }
}

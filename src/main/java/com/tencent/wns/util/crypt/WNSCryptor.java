package com.tencent.wns.util.crypt;

/**
 * TEA with a key the server handed out (e.g. the session key of an A2 ticket), tagged with the
 * given type.
 */
public class WNSCryptor extends TeaCryptor {

    public WNSCryptor(byte type, byte[] key) {
        super(type, key);
    }
}

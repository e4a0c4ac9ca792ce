/*
 * Static pass-through that routes encryption and decryption to the PrimaryCodec and SecondaryCodec
 * classes. Their checked exceptions reach callers such as SafeCrypto unchanged.
 */
package com.tencent.qimei.crypto;

public class CryptoBridge {

    public static String encryptPrimary(String str, String key) throws Exception {
        return com.tencent.qimei.codec.PrimaryCodec.encrypt(str, key);
    }

    public static String decryptSecondary(String str, String key) throws Exception {
        return com.tencent.qimei.codec.SecondaryCodec.decrypt(str, key);
    }

    public static String decryptPrimary(String str, String key) throws Exception {
        return com.tencent.qimei.codec.PrimaryCodec.decrypt(str, key);
    }
}

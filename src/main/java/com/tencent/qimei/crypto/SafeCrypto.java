/*
 * Wraps the CryptoBridge calls so that none of them throws: any exception is printed and an empty
 * string is returned instead.
 */
package com.tencent.qimei.crypto;

public class SafeCrypto {
    public static String encode(String str, String key) {
        try {
            return CryptoBridge.encryptPrimary(str, key);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Unlike decrypt below, this path uses the secondary codec's decryption.
     */
    public static String decode(String str, String key) {
        try {
            return CryptoBridge.decryptSecondary(str, key);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String decrypt(String str, String key) {
        try {
            return CryptoBridge.decryptPrimary(str, key);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}

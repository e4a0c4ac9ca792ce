/*
 * Holds the algorithm names, transformation, IV and charset shared by both sides, so the encrypt
 * and decrypt ciphers are built the same way.
 */
package com.tencent.tinylogsdk.cryption;

public class DecryptConfig {

    public static final String charsetName = "UTF-8";

    public interface AES {
        String transformation = "AES/CBC/PKCS5Padding";
        String algorithm = "AES";
        String iv = "1234567812345678";
    }

    public interface RSA {
        String algorithm = "RSA";
    }
}

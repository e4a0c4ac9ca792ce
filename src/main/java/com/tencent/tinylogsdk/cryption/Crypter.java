/*
 * Sets up hybrid encryption: a fresh random AES key encrypts the data, and the RSA public key
 * encrypts that AES key. getEncodekey returns the wrapped key so DeCrypter can later unwrap it
 * with the matching private key.
 */
package com.tencent.tinylogsdk.cryption;

import java.security.SecureRandom;

public class Crypter {

    // RSA公钥
    private String publicKey;
    private byte[] encodedKey;

    private String randomKey; //随机KEY
    private RSAEncrypt rsaEncryptor; //RSA加密
    private AESEncrypt aesEncryptor; //AES加密


    public Crypter(String publicKey) throws Exception {
        this.publicKey = publicKey;
        this.randomKey = generateRandomKey();
        rsaEncryptor = new RSAEncrypt(this.publicKey);
        // These are the same UTF-8 bytes AESEncrypt derives from randomKey. If RSA setup or
        // encryption fails, encodedKey is an empty array rather than an exception.
        encodedKey = rsaEncryptor.encode(randomKey.getBytes("UTF-8"));
        aesEncryptor = new AESEncrypt(randomKey);
    }

    private static final String KEY_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private String generateRandomKey() {
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder(16);
        for (int i = 0; i < 16; i++) {
            // 16 characters drawn from the 62-character set, each one byte in UTF-8, give a
            // 16-byte key.
            sb.append(KEY_CHARS.charAt(random.nextInt(KEY_CHARS.length())));
        }
        return sb.toString();
    }

    /**
     * Call once after all encrypt calls to get the final padded block.
     */
    public byte[] doFinal() {
        try {
            return aesEncryptor.doFinal();
        } catch (Exception ignored) {
            return new byte[]{};
        }
    }

    public byte[] encrypt(byte[] raw) {
        try {
            return aesEncryptor.update(raw);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new byte[]{};
    }

    public byte[] getEncodekey() {
        return encodedKey;
    }


}

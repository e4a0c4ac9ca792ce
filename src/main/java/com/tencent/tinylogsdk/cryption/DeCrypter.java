/*
 * Reverses Crypter's work: it RSA-decrypts the wrapped AES key with the private key, then decrypts
 * data with AES using that key.
 */
package com.tencent.tinylogsdk.cryption;

public class DeCrypter {

    // RSA私钥
    private String key;
    private RSADecrypt rsaDecrypter; //RSA解密
    private AESDecrypt aesDecrypter; //AES解密


    public DeCrypter(String privateKey, byte[] encodedkey) {
        this.key = privateKey;
        rsaDecrypter = new RSADecrypt(this.key);
        // If RSA decryption fails, aeskey is empty, and AESDecrypt then has no cipher, so every
        // method here returns an empty array.
        byte[] aeskey = rsaDecrypter.decode(encodedkey);
        aesDecrypter = new AESDecrypt(aeskey);

    }

    public byte[] doFinal() {
        try {
            return aesDecrypter.doFinal();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new byte[]{};
    }

    public byte[] update(byte[] raw) {
        try {
            return aesDecrypter.update(raw);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new byte[]{};
    }

    public byte[] doFinal(byte[] raw) {
        try {
            return aesDecrypter.doFinal(raw);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new byte[]{};
    }
}

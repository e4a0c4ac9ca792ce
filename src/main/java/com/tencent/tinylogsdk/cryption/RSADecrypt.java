/*
 * Builds an RSA decryption Cipher from a Base64 private key and decrypts one block per decode
 * call.
 */
package com.tencent.tinylogsdk.cryption;

import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

public class RSADecrypt {

    private String privateKey; //RSA 私钥
    private Cipher cipher;

    public RSADecrypt(String privateKey) {
        try {
            this.privateKey = privateKey;
            KeyFactory rsaKeygenerator = KeyFactory.getInstance(DecryptConfig.RSA.algorithm);
            cipher = Cipher.getInstance(rsaKeygenerator.getAlgorithm());
            // The text is Base64-decoded with the default flag into PKCS#8 DER. A bad key is only
            // printed, and decode then returns an empty array.
            PKCS8EncodedKeySpec pKCS8EncodedKeySpec = new PKCS8EncodedKeySpec(Base64Coder.decode(privateKey, Base64Coder.FLAG_DEFAULT));
            cipher.init(Cipher.DECRYPT_MODE, rsaKeygenerator.generatePrivate(pKCS8EncodedKeySpec));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解码
     *
     * @param raw 编码之后的数据
     * @return 解码之后的数据
     */
    public byte[] decode(byte[] raw) {
        try {
            // If cipher is null or uninitialised, the resulting exception is caught and an empty
            // array is returned.
            return cipher.doFinal(raw);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new byte[]{};
    }

}

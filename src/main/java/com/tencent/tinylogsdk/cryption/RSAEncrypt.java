/*
 * Builds an RSA encryption Cipher from a Base64 public key and encrypts one block per encode call,
 * for example the 16-byte AES key in Crypter.
 */
package com.tencent.tinylogsdk.cryption;

import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAEncrypt {
    private String publicKey; //RSA 公钥
    private Cipher cipher;

    public RSAEncrypt(String publicKey) {
        try {
            this.publicKey = publicKey;
            KeyFactory rsaKeygenerator = KeyFactory.getInstance(DecryptConfig.RSA.algorithm);
            cipher = Cipher.getInstance(rsaKeygenerator.getAlgorithm());
            // The text is Base64-decoded with the default flag into X.509 DER. Failures are only
            // printed.
            X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(Base64Coder.decode(publicKey, Base64Coder.FLAG_DEFAULT));
            cipher.init(Cipher.ENCRYPT_MODE, rsaKeygenerator.generatePublic(x509EncodedKeySpec));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 编码
     *
     * @param raw 原始数据
     * @return 编码之后的数据
     */
    public byte[] encode(byte[] raw) {
        try {
            if (cipher != null) {
                return cipher.doFinal(raw);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Setup failure or an exception from doFinal ends here with an empty array.
        return new byte[]{};
    }
}

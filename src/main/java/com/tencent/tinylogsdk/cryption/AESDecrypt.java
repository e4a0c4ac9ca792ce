/*
 * Wraps a JCE Cipher set up for AES decryption with the shared transformation and IV from
 * DecryptConfig. Data can be fed in pieces through update followed by one doFinal, or in a single
 * doFinal(raw).
 */
package com.tencent.tinylogsdk.cryption;

import android.text.TextUtils;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESDecrypt {

    private String key;
    private Cipher cipher = null;

    public AESDecrypt(String privateKey) {
        try {
            key = privateKey;
            // The string key is turned into UTF-8 bytes, so 16 ASCII characters give a 16-byte,
            // AES-128 key. Setup failures are only printed.
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes("UTF-8"), DecryptConfig.AES.algorithm);
            cipher = Cipher.getInstance(DecryptConfig.AES.transformation);
            if (!TextUtils.isEmpty(DecryptConfig.AES.iv)) {
                IvParameterSpec iv = new IvParameterSpec(DecryptConfig.AES.iv.getBytes(DecryptConfig.charsetName));
                cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
            } else {
                cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * DeCrypter uses this form with the key recovered by RSA. An empty array makes SecretKeySpec
     * throw, which leaves cipher null, so every method then returns an empty array.
     */
    public AESDecrypt(byte[] privateKey) {
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(privateKey, DecryptConfig.AES.algorithm);
            cipher = Cipher.getInstance(DecryptConfig.AES.transformation);
            if (!TextUtils.isEmpty(DecryptConfig.AES.iv)) {
                IvParameterSpec iv = new IvParameterSpec(DecryptConfig.AES.iv.getBytes(DecryptConfig.charsetName));
                cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
            } else {
                cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解密
     *
     * @param raw   需要解密的数据
     * @return 解密之后的数据
     */
    public byte[] doFinal(byte[] raw) {
        try {
            if (cipher != null) {
                // Decrypts and strips padding in one call. A key or padding error returns an empty
                // array, indistinguishable from empty plaintext.
                return cipher.doFinal(raw);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new byte[]{};
    }

    /**
     * Unlike doFinal, no exception is caught here. The last block is held back until doFinal, and
     * raw must not be null.
     */
    public byte[] update(byte[] raw) {
        if (cipher != null) {
            return cipher.update(raw, 0, raw.length);
        }
        return new byte[]{};
    }

    public byte[] doFinal() {
        try {
            if (cipher != null) {
                return cipher.doFinal();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new byte[]{};
    }
}

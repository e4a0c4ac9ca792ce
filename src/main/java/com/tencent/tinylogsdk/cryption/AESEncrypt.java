/*
 * Wraps a JCE Cipher set up for AES encryption with the shared transformation and IV. Callers
 * stream plaintext through update and then call doFinal once to get the padded final block.
 */
package com.tencent.tinylogsdk.cryption;

import android.text.TextUtils;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESEncrypt {

    private String key;
    private Cipher cipher = null;

    public AESEncrypt(String privateKey) {
        try {
            key = privateKey;
            // The key string is turned into UTF-8 bytes, which Crypter also RSA-wraps, so the
            // decrypting side gets the same bytes back.
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes("UTF-8"), DecryptConfig.AES.algorithm);
            cipher = Cipher.getInstance(DecryptConfig.AES.transformation);
            if (!TextUtils.isEmpty(DecryptConfig.AES.iv)) {
                IvParameterSpec iv = new IvParameterSpec(DecryptConfig.AES.iv.getBytes(DecryptConfig.charsetName));
                cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
            } else {
                cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public AESEncrypt(byte[] privateKey) {
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(privateKey, DecryptConfig.AES.algorithm);
            cipher = Cipher.getInstance(DecryptConfig.AES.transformation);
            if (!TextUtils.isEmpty(DecryptConfig.AES.iv)) {
                IvParameterSpec iv = new IvParameterSpec(DecryptConfig.AES.iv.getBytes(DecryptConfig.charsetName));
                cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
            } else {
                cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Flushes buffered bytes plus padding. Example: update on 20 bytes returns 16, and doFinal
     * returns 16 more (4 data bytes and 12 padding), giving 32 in total.
     */
    public byte[] doFinal()  {
        try {
            if (cipher != null) {
                return cipher.doFinal();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new byte[]{};
    }

    /**
     * Returns only complete blocks and buffers the remainder. raw must not be null, and exceptions
     * are not caught here.
     */
    public byte[] update(byte[] raw) {
        if (cipher != null) {
            return cipher.update(raw, 0, raw.length);
        }
        return new byte[]{};
    }

}

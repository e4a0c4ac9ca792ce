/*
 * Encrypts and decrypts with DES as a Cryptor of type 4, using a key built from a random seed
 * saved in the app's SharedPreferences followed by the uin string. The first call that finds no
 * stored seed draws one from a SecureRandom and commits it, so later calls and later runs reuse it
 * and get the same key for the same uin. Without a Context or preferences object, the key is the
 * uin alone, or a fixed string when uin is null. Static helpers turn key bytes into a DES
 * SecretKey and run a Cipher, logging failures and returning null.
 */
package com.tencent.wns.util.crypt;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.base.util.SecureRandomUtils;
import com.tencent.wns.debug.WnsLog;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesCryptorV9 extends Cryptor {

    Context context = null;
    /**
     * The constructor overwrites this default, possibly with null.
     */
    String uin = "10000";

    public static byte[] desDecrypt(byte[] data, byte[] key) {
        byte[] bt = null;
        try {
            SecureRandom sr = SecureRandomUtils.createSecureRandom();
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, getDesKey(key), sr);
            bt = cipher.doFinal(data);
        } catch (Exception e) {
            WnsLog.e("DES", "DECRYPT FAILED :(", e);
        }
        return bt;
    }

    public static byte[] desEncrypt(byte[] data, byte[] key) {
        byte[] bt = null;
        try {
            SecureRandom sr = SecureRandomUtils.createSecureRandom();
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.ENCRYPT_MODE, getDesKey(key), sr);
            bt = cipher.doFinal(data);
        } catch (Exception e) {
            WnsLog.e("DES", "CRYPT FAILED :(", e);
        }
        return bt;
    }

    /**
     * Synchronized on the class, so key construction is serialized across threads.
     */
    private synchronized static SecretKey getDesKey(byte[] key) {
        SecretKey deskey = null;
        try {

            DESKeySpec desKeySpec = new DESKeySpec(key);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            deskey = keyFactory.generateSecret(desKeySpec);

        } catch (Exception e) {
            WnsLog.e("DES", "GET KEY FAILED :(", e);
        }
        return deskey;
    }

    public DesCryptorV9(Context context, String uin) {
        super((byte) 4, null);
        this.context = context;
        this.uin = uin;
    }

    @Override
    public byte[] decrypt(byte[] bs) {
        if (bs == null) return null;

        return desDecrypt(bs, getKey());
    }

    @Override
    public byte[] encrypt(byte[] bs) {
        if (bs == null) return null;

        return desEncrypt(bs, getKey());
    }

    protected byte[] getDeviceSecurity() {
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("wns.config.start",
                    Context.MODE_PRIVATE);
            if (sharedPreferences != null) {
                // The empty default makes a missing seed and an empty stored one take the same
                // branch.
                String s = sharedPreferences.getString("config.hashtime", "");
                if (TextUtils.isEmpty(s)) {
                    // key seed is generated once and persisted
                    SecureRandom r = SecureRandomUtils.createSecureRandom();
                    // The seed is the decimal text of a random long, up to 20 characters with the
                    // sign; for example, seed "-7" and uin "12345" give key text "-712345".
                    s = String.valueOf(r.nextLong());
                    SharedPreferences.Editor sh = sharedPreferences.edit();
                    sh.putString("config.hashtime", s);
                    // commit writes synchronously, so the seed is stored before any encryption
                    // uses it; losing it would leave earlier ciphertext without its key.
                    sh.commit();
                }
                s = s + uin;
                // getBytes uses the platform default charset, and DESKeySpec later reads only the
                // first 8 of these bytes.
                return s.getBytes();
            }
        }
        // Without preferences the key depends only on uin, or on a fixed string when uin is null.
        String tmp = (uin == null) ? "HASHASHASHASH" : uin;
        return tmp.getBytes();
    }

    @Override
    public byte[] getKey() {
        return getDeviceSecurity();
    }
}

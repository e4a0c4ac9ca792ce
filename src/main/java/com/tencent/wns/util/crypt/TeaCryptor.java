/*
 * Encrypts and decrypts through the cryptor class's routines, as a Cryptor of type 6 by default or
 * of the type given to the constructor. Each call resolves a 16-byte key: the bytes from getKey,
 * or else the bytes of the device's ANDROID_ID, zero-padded or cut to 16 bytes, or else
 * EMPTY_BYTES. Null input returns null without calling the cipher.
 */
package com.tencent.wns.util.crypt;

import android.content.ContentResolver;
import android.provider.Settings;

import com.tencent.base.Global;
import com.tencent.wns.debug.WnsLog;

import java.util.Arrays;

import oicq.wlogin_sdk.tools.cryptor;

public class TeaCryptor extends Cryptor {

    /**
     * Sixteen bytes, matching the key length that getSecretKey produces.
     */
    protected final static byte[] EMPTY_BYTES = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    public TeaCryptor(byte type, byte[] k) {
        super(type, k);
    }

    public TeaCryptor() {

        super((byte) 6, null);
    }

    public TeaCryptor(byte[] k) {
        super((byte) 6, k);
    }

    @Override
    public byte[] decrypt(byte[] bs) {
        if (bs == null) {
            return null;
        }
        return cryptor.decrypt(bs, 0, bs.length, getSecretKey());

    }

    @Override
    public byte[] encrypt(byte[] bs) {

        if (bs == null) {
            return null;
        }
        return cryptor.encrypt(bs, 0, bs.length, getSecretKey());
    }

    protected byte[] getDeviceKey() {
        try {
            ContentResolver cr = Global.getContext().getContentResolver();
            String androidID = Settings.Secure.getString(cr, Settings.Secure.ANDROID_ID);
            // Returns null rather than empty bytes when the setting is missing, so getSecretKey
            // falls back to EMPTY_BYTES.
            return androidID != null ? androidID.getBytes() : null;
        } catch (Exception e) {
            WnsLog.e("cryptor", "getDeviceKey failed,do something", e);
        }

        return null;
    }

    protected byte[] getSecretKey() {
        try {
            byte[] b = getKey();
            if (b == null) {
                b = getDeviceKey();
            }

            // Example: a 10-byte key is padded with six zero bytes to 16, a 20-byte key keeps its
            // first 16 bytes, and a 16-byte array is passed on as is without copying.
            return b == null ? EMPTY_BYTES : (b.length != 16 ? Arrays.copyOf(b, 16) : b);
        } catch (Exception e) {
            WnsLog.e("cryptor", "getSecretKey failed,do something", e);
        }

        return EMPTY_BYTES;
    }
}

/*
 * Encrypts and decrypts byte arrays with DES as a Cryptor of type 4, rebuilding the key from
 * device data on every call: the Wi-Fi MAC address from WifiManager, then the lower-cased device
 * name and the manufacturer string's hash code. The static helpers turn raw key bytes into a DES
 * SecretKey and run a Cipher in the requested mode, returning null instead of throwing on failure.
 * Because the key follows current device state, data decrypts only while those values match the
 * ones present at encryption time.
 */
package com.tencent.wns.util.crypt;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

import com.tencent.base.util.SecureRandomUtils;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesCryptor extends Cryptor {

    /**
     * Used only for the Wi-Fi lookup; when null the MAC part of the key is empty.
     */
    Context context = null;

    public static byte[] desDecrypt(byte[] data, byte[] key) {
        byte[] bt = null;
        try {
            SecureRandom sr = SecureRandomUtils.createSecureRandom();

            Cipher cipher = Cipher.getInstance("DES");
            // If getDesKey failed it returns null, init then throws, and the catch makes the
            // method return null.
            cipher.init(Cipher.DECRYPT_MODE, getDesKey(key), sr);

            bt = cipher.doFinal(data);

        } catch (Exception e) {
            Log.w("DesCryptor", "desDecrypt failed", e);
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

        } catch (Exception e) {}
        return bt;
    }

    private static SecretKey getDesKey(byte[] key) {

        SecretKey deskey = null;
        try {
            // DESKeySpec reads the first 8 bytes of key and throws when fewer are given; getDesKey
            // then returns null.
            DESKeySpec desKeySpec = new DESKeySpec(key);

            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            deskey = keyFactory.generateSecret(desKeySpec);

        } catch (Exception e) {

        }
        return deskey;
    }

    public DesCryptor(Context c) {

        // Passes no key to the base class; getKey is overridden below to derive it instead.
        super((byte) 4, null);
        context = c;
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

    private String getDeviceMixInfo() {
        String m = Build.MANUFACTURER;
        String d = Build.DEVICE;
        // The hash code is appended in decimal and may carry a leading minus sign.
        return d.toLowerCase() + m.hashCode();
    }

    private String getMacAddress() {
        if (context == null) return "";

        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wm == null) return "";

        WifiInfo wi = wm.getConnectionInfo();

        // If getMacAddress returns null, the concatenation in getDeviceSecurity writes the text
        // "null" into the key.
        return wi == null ? "" : wi.getMacAddress();
    }

    protected byte[] getDeviceSecurity() {

        byte[] bs = {0, 1, 2, 3, 4, 5};

        String s = getMacAddress() + getDeviceMixInfo();

        // The key bytes come from String.getBytes with the platform default charset.
        return (s != null) ? s.getBytes() : bs;
    }

    @Override
    public byte[] getKey() {
        return getDeviceSecurity();
    }
}

/*
 * Computes hex digests of files and strings, a 32-bit FNV-style hash of byte arrays, and
 * SHA1withRSA signature checks against a Base64 public key; the public wrappers turn failures into
 * an empty string, null or false instead of throwing.
 */
package com.tencent.edu.utils.digest;

import com.tencent.edu.webview.Base64Util;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

public class DigestSignUtil {
    private static String readFileDigest(String filepath, String algorithm) throws Exception {

        InputStream is = null;

        try {
            is = new FileInputStream(filepath);
            byte[] buffer = new byte[4096];

            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);

            int numRead = 0;
            while ((numRead = is.read(buffer)) > 0) {
                messageDigest.update(buffer, 0, numRead);
            }

            // Clearing the stream after closing lets finally skip it on success, yet still close
            // it when reading or hashing throws.
            is.close();
            is = null;
            return HexUtil.toHexString(messageDigest.digest());
        } catch (Exception e) {
            throw e;
        } finally {
            if (null != is) {
                is.close();
                is = null;
            }
        }
    }

    public static int getFNVHash(byte[] content) {
        if (null == content) {
            return 0;
        }

        final int p = 16777619;
        int hash = (int)2166136261L;
        for (byte b : content) {
            // Uses the FNV offset basis and prime, xor then multiply, with int overflow wrapping;
            // each byte is sign-extended, so bytes 0x80 to 0xFF also flip the upper 24 bits.
            hash = (hash ^ b) * p;
        }

        // Extra shift-add and shift-xor rounds spread the bits; an empty array mixes the offset
        // basis alone, while null returns 0 before any mixing.
        hash += hash << 13;
        hash ^= hash >> 7;
        hash += hash << 3;
        hash ^= hash >> 17;
        hash += hash << 5;

        return hash;
    }

    public static String getFileSHA1(String slotFile) {
        String sha1 = "";
        try {
            sha1 = readFileDigest(slotFile, "SHA1");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sha1;
    }

    public static String md5Hex(String str) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
        // getBytes uses the platform default charset, and a null str throws here.
        md5.update(str.getBytes());
        return HexUtil.toHexString(md5.digest());
    }

    public static boolean verify(String dataPublickKey, byte[] data, byte[] signature) {
        boolean result = false;
        try {
            byte[] encpubK = Base64Util.decode(dataPublickKey.getBytes("UTF-8"), 0);
            KeyFactory kf = KeyFactory.getInstance("RSA");
            Signature signet = Signature.getInstance("SHA1withRSA");

            // The decoded key must be an X.509 SubjectPublicKeyInfo encoding; any decoding, key or
            // signature error is printed and leaves the result false.
            signet.initVerify(kf.generatePublic(new X509EncodedKeySpec(encpubK)));
            signet.update(data);
            result = signet.verify(signature);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}

/*
 * Turns a string into a lowercase 32-character hexadecimal MD5 digest, returning an empty string
 * for null input or when the MD5 algorithm is unavailable.
 */
package com.tencent.edulivesdk.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StringUtils {


    public static String get32MD5(String psd) {
        if (psd == null) {
            return "";
        } else {
            MessageDigest messageDigest = null;
            try {
                messageDigest = MessageDigest.getInstance("md5");
                // Encodes the string with the platform default charset before hashing.
                byte[] digest = messageDigest.digest(psd.getBytes());
                StringBuilder sb = new StringBuilder();
                for (byte b : digest) {
                    // Masking with 0xFF keeps each byte non-negative, so -1 becomes "ff" instead
                    // of "ffffffff".
                    String hexString = Integer.toHexString(b & 0xFF);
                    // Pads single-digit values such as 0x0a ("a" becomes "0a") so each byte yields
                    // exactly two characters.
                    if (hexString.length() == 1) {
                        sb.append("0");
                        sb.append(hexString);
                    } else {
                        sb.append(hexString);
                    }
                }
                return sb.toString();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            return "";
        }
    }
}

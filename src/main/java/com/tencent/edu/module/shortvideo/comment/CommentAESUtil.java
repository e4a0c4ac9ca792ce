/*
 * Converts between text and hex-encoded AES ciphertext in CBC mode with PKCS7 padding, using the
 * key and IV constants as UTF-8 bytes. encrypt returns the ciphertext as lowercase hex. getRealId
 * parses hex into bytes, decrypts them to a hex string of the plaintext, and decodes that hex as
 * UTF-8 text. When the cipher throws, encrypt returns an empty string and decrypt returns null.
 */
package com.tencent.edu.module.shortvideo.comment;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CommentAESUtil {

    /**
     * PKCS7 padding rounds ciphertext up to whole 16-byte AES blocks: a 5-byte text becomes 16
     * bytes (32 hex digits), and a 16-byte text becomes 32 bytes.
     */
    public static final String transformation = "AES/CBC/PKCS7PADDING";

    public static final String charset = "UTF-8";

    /**
     * Used as its UTF-8 bytes, which must number 16, 24 or 32 for an AES key; the IV below must
     * come to exactly 16.
     */
    public static final String secretKey = "YOUR_AES_KEY_16B";

    public static final String ivText = "YOUR_AES_IV_16BY";

    public static String byte2HexStr(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        String str = "";

        for (byte aByte : bytes) {
            // The 0xFF mask turns the signed byte into 0..255, so byte -1 gives "ff"; one-digit
            // results such as "a" for 10 get a leading zero.
            str = (Integer.toHexString(aByte & 0xFF));

            if (str.length() == 1) {
                sb.append("0");
                sb.append(str);
            } else {
                sb.append(str);
            }
        }
        return sb.toString();
    }

    public static String decrypt(byte[] textByte, String secretKey, String ivText) {
        try {
            // Key and IV arrive as parameters here, whereas encrypt reads the class constants.
            IvParameterSpec ivParameterSpec = new IvParameterSpec(ivText.getBytes(charset));
            SecretKeySpec secretKeySpec = new SecretKeySpec(secretKey.getBytes(charset), "AES");
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec);
            byte[] result = cipher.doFinal(textByte);
            // The plaintext comes back as hex rather than text; getRealId decodes it afterwards.
            return byte2HexStr(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String encrypt(String text) {
        try {
            IvParameterSpec ivParameterSpec = new IvParameterSpec(ivText.getBytes(charset));
            SecretKeySpec secretKeySpec = new SecretKeySpec(secretKey.getBytes(charset), "AES");
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec);
            // text.getBytes() uses the platform default charset, not the charset constant.
            byte[] encrypted = cipher.doFinal(text.getBytes());
            return byte2HexStr(encrypted);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getRealId(String str) {
        byte[] bytes = hexStr2Bytes(str);
        String tmpStr = decrypt(bytes, secretKey, ivText);
        String realId = hexStr2Str(tmpStr, charset);
        return realId;
    }

    /**
     * After trimming, removing spaces and uppercasing, each character pair is parsed by
     * Integer.decode: "0a ff" becomes "0AFF" and then bytes 10 and -1. An odd trailing character
     * is ignored because the array holds length/2 bytes, and a non-hex pair throws an uncaught
     * NumberFormatException.
     */
    public static byte[] hexStr2Bytes(String s) {
        s = s.trim();
        s = s.replace(" ", "");
        s = s.toUpperCase(Locale.US);
        byte[] src = new byte[s.length() / 2];
        for (int i = 0; i < src.length; i++) {
            src[i] = (byte) (Integer.decode("0x"
                    + s.substring(i * 2, i * 2 + 1) + s.substring(i * 2 + 1, i * 2 + 2)) & 0xFF);
        }
        return src;
    }

    public static String hexStr2Str(String hexStr, String charset) {
        String str = "0123456789ABCDEF";
        char[] hexs = hexStr.toUpperCase().toCharArray();
        byte[] bytes = new byte[hexs.length / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Each digit's position in the table is its value, so "4A" gives 4*16+10 = 74.
            bytes[i] = (byte) (str.indexOf(hexs[2 * i]) * 16 + str.indexOf(hexs[2 * i + 1]));
        }

        String result;
        // A null charset falls back to the platform default.
        if (charset == null) {
            result = new String(bytes);
        } else {
            try {
                result = new String(bytes, charset);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return "";
            }
        }
        return result;
    }

}

package com.tencent.tinylogsdk.cryption;

import android.text.TextUtils;
import android.util.Base64;

import com.tencent.tinylogsdk.TinyLog;

/**
 * 安卓自带的Base64加密，默认使用android.util.Base64，提供多种转换方式
 */
public class Base64Coder {

    public final static String TAG = "Base64Coder";

    /**
     * These mirror the android.util.Base64 flags, so callers need not import that class.
     */
    public final static int FLAG_DEFAULT = Base64.DEFAULT;
    public final static int FLAG_NO_PADDING = Base64.NO_PADDING;
    public final static int FLAG_NO_WRAP = Base64.NO_WRAP;
    public final static int FLAG_CRLF = Base64.CRLF;
    public final static int FLAG_URL_SAFE = Base64.URL_SAFE;
    public final static int FLAG_NO_CLOSE = Base64.NO_CLOSE;

    /**
     * base64编码转换成字节，默认不换行
     * @param base64Text base64编码，已进行ASCII处理
     * @return 字节，Base64解码后的数据
     */
    public static byte[] decodeFromASCIIStrNoWrap(String base64Text) {
        if(TextUtils.isEmpty(base64Text)) {
            return null;
        }
        try {
            return Base64.decode(base64Text.getBytes("US-ASCII"), Base64.NO_WRAP);
        } catch (Exception e) {
            TinyLog.report(2, e);
        }
        return new byte[]{};
    }

    /**
     * base64编码转换成String，默认不换行
     * @param base64Text base64编码，已进行ASCII处理
     * @param charsetName 字符串编码
     * @return 字节，Base64解码后的String
     */
    public static String decodeStrFromASCIIStrNoWrap(String base64Text, String charsetName) {
        if(TextUtils.isEmpty(base64Text)) {
            return null;
        }
        try {
            byte[] bytes = Base64.decode(base64Text.getBytes("US-ASCII"), Base64.NO_WRAP);
            if(bytes != null) {
                return new String(bytes, charsetName);
            }
            return null;
        } catch (Exception e) {
            TinyLog.report(2, e);
        }

        return "";
    }

    /**
     * String转换为base64编码，默认不换行
     * @param str String
     * @param charsetName 字符串编码
     * @return ASCII编码的base64
     */
    public static String encodeStrToASCIIStrNoWrap(String str, String charsetName) {
        if(TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            return Base64.encodeToString(str.getBytes(charsetName), Base64.NO_WRAP);
        } catch (Exception e) {
            TinyLog.report(2, e);
        }
        return "";
    }

    /**
     * 字节转换为base64编码，默认不换行
     * @param bytes 字节
     * @return ASCII编码的base64
     */
    public static String encodeToASCIIStrNoWrap(byte[] bytes) {
        if(bytes == null) {
            return null;
        }
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * 字节转换为base64编码
     * @param bytes 字节
     * @return base64编码的字符串，包含回车等字符
     */
    public static String encodeToString(byte[] bytes, int flags) {
        return Base64.encodeToString(bytes, flags);
    }

    /**
     * byte 转为 char ，然后使用base64编码成字节码
     * @param input 原始字节
     * @return base64编码字节，已进行ASCII编码
     */
    public static byte[] encode(byte[] input, int flags) {
        return Base64.encode(input, flags);
    }


    /**
     * byte 转为 char ，然后使用base64编码成字符串
     * @param input 原始字节
     */
    public static String encodeToString(byte[] input, int offset, int len, int flags) {
        return Base64.encodeToString(input, offset, len, flags);
    }

    /**
     * base64编码转换成字节
     * @param base64Text base64编码，已进行ASCII处理
     * @return 字节，Base64解码后的数据
     */
    public static byte[] decode(String base64Text, int flags) {
        return Base64.decode(base64Text, flags);
    }

    /**
     * base64编码转换成字节
     * @param input base64编码，已进行ASCII处理
     * @return 字节，Base64解码后的数据
     */
    public static byte[] decode(byte[] input, int flags) {
        return Base64.decode(input, flags);
    }

    /**
     * base64编码转换成字节
     * @param input base64编码，已进行ASCII处理
     * @return 字节，Base64解码后的数据
     */
    public static byte[] decode(byte[] input, int offset, int len, int flags) {
        return Base64.decode(input, offset, len, flags);
    }

    /**
     * 字节转换为base64编码
     * @param input 原始字节
     * @return base64编码字节
     */
    public static byte[] encode(byte[] input, int offset, int len, int flags) {
        return Base64.encode(input, offset, len, flags);
    }


}

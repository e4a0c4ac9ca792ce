/*
 * Hashes byte arrays with MD5 into lowercase hex strings, and builds random strings made only of
 * the characters 0-9 and a-f.
 */
package com.tencent.rmonitor.base.common;

import com.tencent.rmonitor.common.logger.Logger;

import java.security.MessageDigest;

/**
 * 计算MD5的工具
 *
 */
public class MD5Utils {
    public static final String TAG = "RMonitor_MD5Utils";

    /**
     * Each digest byte becomes two hex characters, high nibble first, so a 16-byte MD5 digest
     * yields 32 characters; the 0xf masks drop sign extension, so byte -1 gives "ff".
     */
    private static String bytesToHex(MessageDigest md) {
        StringBuilder sb = new StringBuilder();
        for (byte b : md.digest()) {
            sb.append(Integer.toHexString((b >> 4) & 0xf));
            sb.append(Integer.toHexString(b & 0xf));
        }
        return sb.toString();
    }

    /**
     * 用指定的byte数组计算MD5
     *
     * @param data byte数组
     * @return MD5结果的String
     */
    public static String getMD5(byte[] data) {
        if (data == null) {
            return null;
        }
        // A null input and any failure to hash both return null; failures are logged first.
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(data);
            return bytesToHex(messageDigest);
        } catch (Throwable throwable) {
            Logger.INSTANCE.exception(TAG, throwable);
        }
        return null;
    }

    /**
     * 获取随机数
     *
     * @param length 随机数长度
     * @return 随机数字符串
     */
    public static String getMd5SaltString(int length) {
        if (length <= 0) {
            return null;
        }

        // The 16 is only a starting capacity, and the builder grows when length is larger.
        StringBuilder stringBuilder = new StringBuilder(16);
        for (int i = 0; i < length; i++) {
            // The value is 0 or 1 with about equal chance, so each digit appears with probability
            // 1/20 and each letter a-f with 1/12.
            int codeNumType = (int) (Math.random() * 2);
            char code = 0;

            switch (codeNumType) {
                case 0:     // 0-9 的ASCII范围为48-57
                    code = (char) (48 + (Math.random() * 10));
                    break;
                case 1:     // a-f 的ASCII范围为97-102
                    code = (char) (97 + (Math.random() * 6));
                    break;
                default:
                    break;
            }

            stringBuilder.append(code);
        }

        return stringBuilder.toString();
    }
}

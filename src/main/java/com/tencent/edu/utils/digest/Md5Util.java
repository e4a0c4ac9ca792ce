/*
 * Produces lowercase hex MD5 digests of files, streams and strings, plus salted MD5 forms of
 * package names and of each segment of a path. File and stream hashing read 1 KB chunks into
 * MessageDigest and return null on any failure. String hashing goes through getStringMd5, and
 * every digest is rendered by encodeHex or encodeHexStandard.
 */
package com.tencent.edu.utils.digest;

import android.text.TextUtils;

import com.tencent.edu.utils.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class Md5Util {

    /**
     * 转换字节数组为十六进制字串
     * 
     * @param bytes 字节数组
     * @return 十六进制字串
     */
    public static String encodeHex(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuilder buf = new StringBuilder(bytes.length * 2);
        for (int i = 0, len = bytes.length; i < len; i++) {
            // High nibble first: for byte 0xA5 (-91), (0xA5 & 0xf0) >>> 4 is 10, giving 'a', and
            // 0x05 gives '5'.
            buf.append("0123456789abcdef".charAt((bytes[i] & 0xf0) >>> 4));
            buf.append("0123456789abcdef".charAt((bytes[i] & 0x0f)));
        }
        return buf.toString();
    }

    public static String encodeHexStandard(byte b[]) {
        if (b == null) {
            return null;
        }
        StringBuffer stringbuffer = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            int k = b[i];
            // Shifts the signed byte into 0..255, e.g. -1 becomes 255 and prints as "ff"; values
            // below 16 get a leading zero, so 10 prints "0a", and the output matches encodeHex.
            if (k < 0) {
                k += 256;
            }
            if (k < 16) {
                stringbuffer.append("0");
            }
            stringbuffer.append(Integer.toHexString(k));
        }
        return stringbuffer.toString();
    }

    public static String getFileMD5(File file) {
        // A directory or missing file returns null before any stream is opened.
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest = null;

        byte buffer[] = new byte[1024];
        int len;
        FileInputStream in = null;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            return null;
        } finally {
            IoUtils.close(in);
        }
        return encodeHex(digest.digest());

    }

    public static String getFileMD5Standard(File file) {
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest = null;

        byte buffer[] = new byte[1024];
        int len;
        FileInputStream in = null;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            return null;
        } finally {
            IoUtils.close(in);
        }
        return encodeHexStandard(digest.digest());

    }

    /**
     * 获取文件路径的MD5
     * @param path 文件路径，按 / 分段
     * @return String 每段路径分别计算MD5，再用 + 连接
     */
    public static String getFilePathMd5(String path) {
        if (path.startsWith("/")) {
            path = path.substring(1);
        }

        if (TextUtils.isEmpty(path)) {
            return "";
        }

        StringBuilder md5sb = new StringBuilder();
        // Only one leading slash was stripped, and a null path throws there. String.split drops
        // trailing empty pieces, so "a/" yields one hash with no '+'. An inner empty piece adds no
        // hash but keeps its separator, so "/a//b" becomes H(a) + "++" + H(b), where each H hashes
        // the lowercased segment with the fixed suffix appended.
        String[] spspath = path.split("/");
        for (int i = 0; i < spspath.length; i++) {
            if (!TextUtils.isEmpty(spspath[i])) {
                md5sb.append(getStringMd5(spspath[i].toLowerCase() + "ijinshan"));
            }

            if (i != spspath.length - 1) {
                md5sb.append('+');
            }
        }

        return md5sb.toString();

    }

    public static String getPackageNameMd5(String packageName) {
        if (packageName == null) {
            return null;
        }
        return getStringMd5(packageName + "ijinshan");
    }

    public static String getStreamMD5(InputStream stream) {
        if (stream == null) {
            return null;
        }

        MessageDigest digest = null;

        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");

            while ((len = stream.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            // The stream is closed here only after a full read; if reading throws, null is
            // returned and closing is left to the caller.
            stream.close();
        } catch (Exception e) {
            return null;
        }
        return encodeHex(digest.digest());

    }

    /**
     * 获取字符串的MD5，并将其返回为纯小写字符串
     * @param s 字符串
     * @return 字符串的MD5
     */
    public static String getStringMd5(String s) {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
            // A null s throws inside the try and is caught, so the method returns null; bytes come
            // from the platform default charset.
            digest.update(s.getBytes());
        } catch (Exception e) {
            return null;
        }
        return encodeHex(digest.digest());
    }
}

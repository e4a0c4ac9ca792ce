package com.tencent.upgrade.util;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class Md5Utils {

    /**
     * Lower-case hex MD5 of a file; null when it can't be read.
     */
    public static String getFileMd5(String path) {
        if (path == null) {
            return null;
        }
        InputStream is = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            is = new FileInputStream(path);
            byte[] buf = new byte[8192];
            int n;
            while ((n = is.read(buf)) > 0) {
                digest.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    // nothing more to do
                }
            }
        }
    }

    /**
     * True when the file exists and its MD5 equals the expected one (case ignored).
     */
    public static boolean checkFileMd5(String path, String expectedMd5) {
        String md5 = getFileMd5(path);
        return md5 != null && expectedMd5 != null && md5.equalsIgnoreCase(expectedMd5.trim());
    }
}

package com.tencent.edu.common.utils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Java serialization to and from files, and bytes as hex text.
 */
public class SerializeUtils {
    private static final String TAG = "SerializeUtils";
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /**
     * Writes obj (which must be Serializable) into the file; false on failure.
     */
    public static boolean serialization(String filePath, Object obj) {
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(filePath));
            out.writeObject((Serializable) obj);
            return true;
        } catch (Exception e) {
            LogUtils.e(TAG, "serialization failed: " + e.getMessage());
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Reads back an object written by serialization, or null.
     */
    public static Object deserialization(String filePath) {
        ObjectInputStream in = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(filePath);
            in = new ObjectInputStream(fis);
            return in.readObject();
        } catch (Exception e) {
            LogUtils.e(TAG, "deserialization failed: " + e.getMessage());
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            } else if (fis != null) {
                try {
                    fis.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Upper-case hex of the bytes; "" for null.
     */
    public static String serializationBytesToHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[i * 2] = HEX[(bytes[i] >> 4) & 0xf];
            out[i * 2 + 1] = HEX[bytes[i] & 0xf];
        }
        return new String(out);
    }
}

package com.tencent.rdelivery.reshub.util;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/**
 * Applies a binary patch to an old file to build the new one. The patch format: magic "RPATCH01",
 * new file length (8 bytes), then blocks of a gzip stream, each "control" triple of 4-byte
 * big-endian ints (bytes to copy from the old file at the running old offset, bytes of new data
 * that follow, signed shift of the old offset) followed by those new bytes; the copied old bytes
 * are added byte-wise to diff bytes stored before the new bytes.
 */
public final class PatchUtil {

    private static final String MAGIC = "RPATCH01";

    private PatchUtil() {
    }

    /**
     * @return true when the new file was written
     */
    public static boolean tryPatch(String oldFilePath, String newFilePath, String patchFilePath) {
        try {
            patch(new File(oldFilePath), new File(newFilePath), new File(patchFilePath));
            return true;
        } catch (Exception e) {
            new File(newFilePath).delete();
            return false;
        }
    }

    static void patch(File oldFile, File newFile, File patchFile) throws IOException {
        byte[] old = readAll(new FileInputStream(oldFile));
        DataInputStream in = new DataInputStream(new FileInputStream(patchFile));
        try {
            byte[] magic = new byte[8];
            in.readFully(magic);
            if (!MAGIC.equals(new String(magic, "US-ASCII"))) {
                throw new IOException("not a patch file");
            }
            long newLength = in.readLong();
            if (newLength < 0 || newLength > Integer.MAX_VALUE) {
                throw new IOException("bad length");
            }
            DataInputStream body = new DataInputStream(new GZIPInputStream(in));
            byte[] out = new byte[(int) newLength];
            int newPos = 0;
            int oldPos = 0;
            while (newPos < out.length) {
                int copyLen = body.readInt();
                int extraLen = body.readInt();
                int shift = body.readInt();
                if (copyLen < 0 || extraLen < 0 || newPos + copyLen + extraLen > out.length) {
                    throw new IOException("corrupt patch");
                }
                body.readFully(out, newPos, copyLen);
                for (int i = 0; i < copyLen; i++) {
                    if (oldPos + i >= 0 && oldPos + i < old.length) {
                        out[newPos + i] += old[oldPos + i];
                    }
                }
                newPos += copyLen;
                oldPos += copyLen;
                body.readFully(out, newPos, extraLen);
                newPos += extraLen;
                oldPos += shift;
            }
            FileOutputStream fos = new FileOutputStream(newFile);
            try {
                fos.write(out);
            } finally {
                fos.close();
            }
        } finally {
            in.close();
        }
    }

    private static byte[] readAll(InputStream is) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = is.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            is.close();
        }
    }
}

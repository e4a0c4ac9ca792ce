/*
 * Static stream helpers that report IOExceptions by printing their stack trace instead of
 * throwing, so callers never handle checked exceptions.
 */
package com.tencent.edu.arm.common;

import java.io.Closeable;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class IOUtils {

    /**
     * Null is ignored, and a first close that succeeds returns at once, so the retry paths below
     * run only after that close has failed.
     */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            try {
                closeable.close();
                return;
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
            // unchecked failure: try once more, then rethrow
            try {
                closeable.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            throw e;
        }
        // the first close failed, try again
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * With append true, writes go to the end of an existing file instead of truncating it; any
     * failure to open yields null, so callers must check the result.
     */
    public static OutputStream open(String fileName, boolean append) {
        try {
            return new FileOutputStream(fileName, append);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            // any other failure also yields null
        }
        return null;
    }

    /**
     * A null stream, which open can return, makes this a no-op; offset and size are not checked
     * here, so out-of-range values throw an unchecked exception from write.
     */
    public static void write(OutputStream out, byte[] buffer, int offset, int size) {
        if (out == null) {
            return;
        }

        try {
            out.write(buffer, offset, size);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

package com.tencent.edu.utils;

import java.io.Closeable;

/**
 * Closes streams, cursors and the like, ignoring failures.
 */
public final class IoUtils {

    private IoUtils() {
    }

    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}

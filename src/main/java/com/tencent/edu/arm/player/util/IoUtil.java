package com.tencent.edu.arm.player.util;

import java.io.Closeable;

/**
 * Stream helpers.
 */
public final class IoUtil {
    private IoUtil() {
    }

    /**
     * Closes c, ignoring null and any error while closing.
     */
    public static void close(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (Exception ignored) {
            // nothing to do: the resource is given up either way
        }
    }
}

// Stand-in for http4j's IOUtils (not served): only the members the app calls.
package com.google.code.http4j.utils;

import java.io.Closeable;
import java.io.IOException;

public final class IOUtils {
    private IOUtils() {
    }

    /** Closes closeable (a stream, cursor or database) unless null, ignoring failures. */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing more can be done
            }
        }
    }
}

/*
 * Declares stream I/O: open a URL, read into a buffer, seek by offset and whence, and close.
 */
package com.tencent.edu.arm.player.misc;

import java.io.IOException;

public interface IAndroidIO {
    int open(String url) throws IOException;

    int read(byte[] bytes, int size) throws IOException;

    long seek(long offset, int whence) throws IOException;

    int close() throws IOException;
}

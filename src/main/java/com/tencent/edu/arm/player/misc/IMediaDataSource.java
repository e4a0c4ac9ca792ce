/*
 * Declares random-access reads from an absolute position, plus total size and close.
 */
package com.tencent.edu.arm.player.misc;

import java.io.IOException;

public interface IMediaDataSource {

    int readAt(long position, byte[] buffer, int offset, int size) throws IOException;

    long getSize() throws IOException;

    void close() throws IOException;
}

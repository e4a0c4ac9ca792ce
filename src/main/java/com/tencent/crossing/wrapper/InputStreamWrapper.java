/*
 * Adapts a Java InputStream for callers that read through a fixed 8192-byte direct buffer. Every
 * IOException becomes a logged error and a -1 return instead of a thrown exception.
 * readInByteBuffer refills the shared buffer from its start on each call, so the previous read's
 * data is overwritten.
 */
package com.tencent.crossing.wrapper;

import com.tencent.crossing.CrossingManager;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Wraps a Java InputStream; reads go through a direct buffer.
 */
public class InputStreamWrapper {
    private static final String TAG = "InputStreamWrapper";

    private static final int BUFFER_SIZE = 8192;

    /**
     * One buffer per wrapper, reused by every read, so callers must consume its contents before
     * the next readInByteBuffer.
     */
    private final ByteBuffer byteBuffer = ByteBuffer.allocateDirect(BUFFER_SIZE);

    private final InputStream inputStream;

    public InputStreamWrapper(InputStream stream) {
        inputStream = stream;
    }

    public int available() {
        try {
            return inputStream.available();
        } catch (IOException e) {
            CrossingManager.getLogger().e(TAG, "skip failed!" + e);
            return -1;
        }
    }

    public void close() {
        try {
            inputStream.close();
        } catch (IOException e) {
            CrossingManager.getLogger().e(TAG, "close failed!" + e);
        }
    }

    public int readInByteBuffer(final int len) {
        byteBuffer.clear();
        // Requests above the buffer size are capped: len 10000 reads at most 8192 bytes. The
        // result is the count actually read, or -1 both at end of stream and on error.
        int length = Math.min(len, BUFFER_SIZE);
        byte[] buffer = byteBuffer.array();
        try {
            return inputStream.read(buffer, byteBuffer.arrayOffset(),
                    length);
        } catch (IOException e) {
            CrossingManager.getLogger().e(TAG, "readInByteBuffer failed!" + e);
            return -1;
        }
    }

    public long skip(final int n)  {
        try {
            return inputStream.skip(n);
        } catch (IOException e) {
            CrossingManager.getLogger().e(TAG, "skip failed!" + e);
            return -1;
        }
    }

}

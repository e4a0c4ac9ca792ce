/*
 * InputStream whose data comes from native code through a native handle. Bulk reads ask
 * readInByteBuffer to fill a reused 8 KiB direct buffer, then copy the reported count into the
 * caller's array. Single-byte reads, skip, available and close go straight to native methods.
 */
package com.tencent.crossing.lighting;

import com.tencent.crossing.wrapper.NativeStrongPointer;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class NativeInputStreamAdapter extends InputStream {

    private NativeStrongPointer nativeInput;
    private NativeStrongPointer owner;

    /**
     * Shared by every bulk read, so reads on one instance must not overlap.
     */
    private ByteBuffer mByteBuffer = ByteBuffer.allocateDirect(1024 * 8);

    private NativeInputStreamAdapter(NativeStrongPointer nativeInput, NativeStrongPointer owner) {
        this.nativeInput = nativeInput;
        this.owner = owner;
    }

    @Override
    public int available() throws IOException {
        return nativeAvailable();
    }

    @Override
    public void close() throws IOException {
        // Native close runs first, then the input handle is disposed; owner is never disposed
        // here.
        nativeClose();
        if (nativeInput != null) {
            nativeInput.dispose();
        }
    }

    @Override
    public int read() throws IOException {
        return nativeReadByte();
    }

    @Override
    public long skip(long n) throws IOException {
        return nativeSkip(n);
    }

    @Override
    public int read(byte[] b) throws IOException {
        // clear resets position to zero and limit to capacity, so get copies the first length
        // bytes. A result of zero or -1 copies nothing and is returned unchanged.
        mByteBuffer.clear();

        int length = readInByteBuffer(b.length, mByteBuffer);
        if (length > 0) {
            mByteBuffer.get(b, 0, length);
        }

        return length;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        mByteBuffer.clear();

        int length = readInByteBuffer(len, mByteBuffer);
        if (length > 0) {
            mByteBuffer.get(b, off, length);
        }

        return length;
    }

    private native int nativeAvailable() throws IOException;
    private native void nativeClose() throws IOException;

    private native int nativeReadByte() throws IOException;

    private native int nativeSkip(long n) throws IOException;

    private native int readInByteBuffer(int size, ByteBuffer buffer) throws IOException;
}

package com.tencent.edu.arm.player.datasource;

import android.content.res.AssetFileDescriptor;

import com.tencent.edu.arm.player.misc.IMediaDataSource;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * Plays media packed in the apk (a raw resource or an asset) from its AssetFileDescriptor: reads
 * go to the descriptor's range of the apk file.
 */
public class RawDataSourceProvider implements IMediaDataSource {
    private final AssetFileDescriptor descriptor;
    private FileInputStream stream;
    private FileChannel channel;

    public RawDataSourceProvider(AssetFileDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    private FileChannel channel() throws IOException {
        if (descriptor == null) {
            throw new IOException("no asset file descriptor");
        }
        if (channel == null) {
            stream = descriptor.createInputStream();
            channel = stream.getChannel();
        }
        return channel;
    }

    @Override
    public synchronized int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
        long length = getSize();
        if (length >= 0 && position >= length) {
            return -1;
        }
        if (size == 0) {
            return 0;
        }
        if (length >= 0 && position + size > length) {
            size = (int) (length - position);
        }
        return channel().read(ByteBuffer.wrap(buffer, offset, size), descriptor.getStartOffset() + position);
    }

    /**
     * The length of the media; -1 when the descriptor does not know it (UNKNOWN_LENGTH).
     */
    @Override
    public long getSize() throws IOException {
        if (descriptor == null) {
            throw new IOException("no asset file descriptor");
        }
        long length = descriptor.getLength();
        return length == AssetFileDescriptor.UNKNOWN_LENGTH ? -1 : length;
    }

    @Override
    public synchronized void close() throws IOException {
        if (stream != null) {
            stream.close();
            stream = null;
            channel = null;
        }
        if (descriptor != null) {
            descriptor.close();
        }
    }
}

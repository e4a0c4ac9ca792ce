/*
 * Serves random-access reads from a local file opened read-only. The file length is read once at
 * construction, so getSize does not query the file again.
 */
package com.tencent.edu.arm.player.datasource;

import com.tencent.edu.arm.player.misc.IMediaDataSource;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * File DataSource
 * <p>
 * 支持本地文件播放
 */
public class FileMediaDataSource implements IMediaDataSource {
    private RandomAccessFile mFile;
    private long mFileSize;

    public FileMediaDataSource(File file) throws IOException {
        mFile = new RandomAccessFile(file, "r");
        mFileSize = mFile.length();
    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
        // Seeks only when the file pointer differs from the requested position, so back-to-back
        // sequential reads skip the seek. The seek still happens when size is 0.
        if (mFile.getFilePointer() != position) {
            mFile.seek(position);
        }

        if (size == 0) {
            return 0;
        }

        // RandomAccessFile.read may return fewer bytes than size, and returns -1 at end of file.
        return mFile.read(buffer, offset, size);
    }

    @Override
    public long getSize() throws IOException {
        return mFileSize;
    }

    @Override
    public void close() throws IOException {
        // After close, getSize reports 0.
        mFileSize = 0;
        mFile.close();
        mFile = null;
    }
}

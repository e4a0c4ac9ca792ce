package com.tencent.edu.module.photo.compress;

/**
 * An image to compress and, after CompressOperator.start, where and how big the result is.
 */
public class CompressInfo {
    /** The image to compress. */
    public String srcPath;
    /** 0: the default size limit (long edge 1280 px); 1: keep the original size. */
    public int compressLevel;
    /** 0: JPEG. */
    public int compressType;
    public String destPath;
    public int destWidth;
    public int destHeight;

    public CompressInfo(String srcPath, int compressLevel) {
        this.srcPath = srcPath;
        this.compressLevel = compressLevel;
    }
}

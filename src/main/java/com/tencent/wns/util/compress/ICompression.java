package com.tencent.wns.util.compress;

/**
 * Compresses and decompresses bodies.
 */
public interface ICompression {

    byte[] compress(byte[] data);

    /**
     * @return the plain bytes, or null when the data is not valid
     */
    byte[] decompress(byte[] data);
}

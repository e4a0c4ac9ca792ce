package com.tencent.wns.util.crypt;

/**
 * Encrypts and decrypts request bodies and stored tickets. The type byte names the method in
 * packets and storage rows (e.g. 3 session key, 4 DES, 6 TEA).
 */
public abstract class Cryptor {

    private final byte type;
    private final byte[] key;

    protected Cryptor(byte type, byte[] key) {
        this.type = type;
        this.key = key;
    }

    public byte getType() {
        return type;
    }

    public byte[] getKey() {
        return key;
    }

    /**
     * @return the plain bytes, or null when they can't be decrypted
     */
    public abstract byte[] decrypt(byte[] data);

    public abstract byte[] encrypt(byte[] data);
}

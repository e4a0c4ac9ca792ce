package com.tencent.wns.util.crypt;

/**
 * No encryption: the bytes pass unchanged (type 0).
 */
public class EmptyCryptor extends Cryptor {

    public EmptyCryptor() {
        super((byte) 0, null);
    }

    @Override
    public byte[] decrypt(byte[] data) {
        return data;
    }

    @Override
    public byte[] encrypt(byte[] data) {
        return data;
    }
}

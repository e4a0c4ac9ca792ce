package com.tencent.rdelivery.dependency;

import java.util.Set;

/**
 * Key-value storage of the delivered data.
 */
public interface IRStorage {

    interface IStorageFactory {
        IRStorage createIRStorage(String storageId);
    }

    String getString(String key, String defValue);

    void putString(String key, String value);

    void remove(String key);

    Set<String> allKeys();

    /** Writes the changes made so far. */
    void flush();
}

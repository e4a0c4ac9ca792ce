/*
 * Typed key-value store contract: each getter takes a fallback default, and each setter or
 * removeKey changes one key.
 */
package com.tencent.edu.common;

public interface IConfig {
    boolean hasKey(String key);

    boolean getBooleanValue(String key, boolean defaultValue);

    int getIntValue(String key, int defaultValue);

    long getLongValue(String key, long defaultValue);

    String getStringValue(String key, String defaultValue);

    void removeKey(String key);

    void setBooleanValue(String key, boolean value);

    void setIntValue(String key, int value);

    void setLongValue(String key, long value);

    void setStringValue(String key, String value);
}

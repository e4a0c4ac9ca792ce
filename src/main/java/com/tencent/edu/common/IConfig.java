package com.tencent.edu.common;

/**
 * Typed key-value store. Each getter returns its second argument when the key is absent.
 */
public interface IConfig {
    boolean hasKey(String str);

    boolean getBooleanValue(String str, boolean z);

    int getIntValue(String str, int i);

    long getLongValue(String str, long j);

    String getStringValue(String str, String str2);

    void removeKey(String str);

    void setBooleanValue(String str, boolean z);

    void setIntValue(String str, int i);

    void setLongValue(String str, long j);

    void setStringValue(String str, String str2);
}

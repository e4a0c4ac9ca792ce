package com.tencent.httpproxy.api;

/**
 * One user value handed to the proxy: a type (0 text, 1 number), a key and the value as text.
 */
public class UserDataClass {
    private final int dataType;
    private final String datakey;
    private final String dataValue;

    public UserDataClass(int dataType, String datakey, String dataValue) {
        this.dataType = dataType;
        this.datakey = datakey;
        this.dataValue = dataValue;
    }

    public int getDataType() {
        return dataType;
    }

    public String getDatakey() {
        return datakey;
    }

    public String getDataValue() {
        return dataValue;
    }
}

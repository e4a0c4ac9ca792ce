package com.tencent.qqlive.mediaplayer.report;

/**
 * One report field: key and value; valid when both are set.
 */
public class KV {
    private final String key;
    private final Object value;

    public KV(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }

    public boolean isValid() {
        return key != null && key.length() > 0 && value != null;
    }
}

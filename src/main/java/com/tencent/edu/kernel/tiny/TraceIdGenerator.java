/*
 * Holds one process-wide trace ID in a lazily created singleton; setUuid replaces it with a new
 * random UUID string and clearUuid resets it to empty.
 */
package com.tencent.edu.kernel.tiny;

import java.util.UUID;

public class TraceIdGenerator {
    private String uuid = "";

    private static volatile TraceIdGenerator instance;

    public static TraceIdGenerator getInstance() {
        // Double-checked locking: the volatile field makes the instance published inside the lock
        // visible to callers that skip it.
        if (instance == null) {
            synchronized ((TraceIdGenerator.class)) {
                if (instance == null) {
                    instance = new TraceIdGenerator();
                }
            }
        }
        return instance;
    }

    public String getUuid() {
        return uuid;
    }

    public void clearUuid() {
        this.uuid = "";
    }

    public void setUuid() {
        uuid = UUID.randomUUID().toString();
    }
}

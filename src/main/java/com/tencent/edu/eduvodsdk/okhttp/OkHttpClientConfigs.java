/*
 * Shared read, write and connect timeouts, in seconds, for both client builders.
 */
package com.tencent.edu.eduvodsdk.okhttp;

public class OkHttpClientConfigs {
    public static final int readTimeoutSeconds = 30;

    public static final int writeTimeoutSeconds = 30;

    public static final int connectTimeoutSeconds = 30;
}

/*
 * Lazily builds one shared OkHttpClient with a RetryInterceptor allowing two retries and the
 * timeouts from OkHttpClientConfigs, using system DNS resolution. The lazy creation locks on
 * DnsOkHttpClient's class object, the same monitor that getDNSClient uses.
 */
package com.tencent.edu.eduvodsdk.okhttp;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 请求默认的URL资源，重试2次
 */
public class DefaultOkHttpClient {
    private static final String TAG = "DefaultOkHttpClient";
    private static OkHttpClient client;

    /**
     * 获取默认Client
     */
    public static OkHttpClient getDefaultClient() {
        // The unsynchronized first check skips locking once the client exists. The second check
        // inside the lock stops two threads from each building a client.
        if (client == null) {
            synchronized (DnsOkHttpClient.class) {
                if (client == null) {
                    client = new OkHttpClient.Builder()
                            .addInterceptor(new RetryInterceptor(2))
                            .readTimeout(OkHttpClientConfigs.readTimeoutSeconds, TimeUnit.SECONDS)
                            .writeTimeout(OkHttpClientConfigs.writeTimeoutSeconds, TimeUnit.SECONDS)
                            .connectTimeout(OkHttpClientConfigs.connectTimeoutSeconds, TimeUnit.SECONDS)
                            .build();
                }
            }
        }

        return client;
    }
}

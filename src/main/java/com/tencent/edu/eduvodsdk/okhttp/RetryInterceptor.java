/*
 * An OkHttp interceptor that re-sends the same request while the response is not successful,
 * making at most maxRetries extra attempts.
 */
package com.tencent.edu.eduvodsdk.okhttp;

import com.tencent.edu.arm.player.log.ARMLog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 *  重试拦截器
 */
public class RetryInterceptor implements Interceptor {
    private static final String logTag = "RetryInterceptor";

    public int maxRetries;

    /**
     * @param maxRetries 最大重试次数
     */
    public RetryInterceptor(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        int retryCount = 0;
        // With maxRetries of 2, a request is sent at most three times, and the last response is
        // returned even if it also failed. An IOException from proceed is not caught, so only
        // unsuccessful HTTP codes trigger a retry.
        while (!response.isSuccessful() && retryCount < maxRetries) {
            retryCount++;
            ARMLog.e(logTag, "retryNum=%s, url=%s", retryCount, request.url().toString());
            // The failed response is closed to release its body before the next attempt.
            response.close();
            response = chain.proceed(request);
        }
        return response;
    }
}

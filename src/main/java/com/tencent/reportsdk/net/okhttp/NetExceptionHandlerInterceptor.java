package com.tencent.reportsdk.net.okhttp;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Turns any unchecked exception thrown while a report request runs into an IOException, so the
 * request fails through OkHttp's normal path instead of crashing its thread.
 */
public class NetExceptionHandlerInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        try {
            return chain.proceed(chain.request());
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("report request failed: " + e, e);
        }
    }
}

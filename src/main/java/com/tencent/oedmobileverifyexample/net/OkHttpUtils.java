/*
 * Lazily created singleton that wraps one shared OkHttpClient for asynchronous GET and POST
 * requests and for blocking POST requests. Each request URL is passed through resolveUrl, and
 * headers are added through buildRequest. Both use the static OEDTdeHelper, so setting it affects
 * every later request from all callers. Every response also passes through two interceptors, and
 * the second one reads the whole body into memory.
 */
package com.tencent.oedmobileverifyexample.net;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpUtils {
    private OkHttpClient.Builder clientBuilder;
    private OkHttpClient client;
    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    static volatile OkHttpUtils instance;
    private static OEDTdeHelper tdeHelper;

    private OkHttpUtils() {
        clientBuilder = new OkHttpClient.Builder();
        // Interceptors run in the order they are added, and both connect and read time out after
        // 60 seconds.
        client = clientBuilder
                .addInterceptor(new PassThroughInterceptor())
                .addInterceptor(new BodyBufferingInterceptor())
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    private Request buildRequest(Request.Builder requestBuilder, String url) {
        if(tdeHelper == null) {
            return requestBuilder.build();
        } else {
            // Headers are looked up with the URL as given by the caller, not the one rewritten by
            // resolveUrl.
            HashMap<String, String> hashMap = tdeHelper.getTdeHead(url);
            for (String key : hashMap.keySet()) {
                requestBuilder.addHeader(key, hashMap.get(key));
            }
            return requestBuilder.build();
        }
    }

    private String resolveUrl(String url) {
        if(tdeHelper == null) {
            return url;
        } else {
            return tdeHelper.getTdeUrl(url);
        }
    }

    public interface ICallback {
        public void invoke(String data);
    }

    public static OkHttpUtils getInstance() {
        if (instance == null) {
            synchronized (OkHttpUtils.class) {
                if (instance == null) {
                    instance = new OkHttpUtils();
                }
            }
        }
        return instance;
    }

    public static void setOedTdeHelper(OEDTdeHelper oedTdeHelper) {
        tdeHelper = oedTdeHelper;
    }

    public void httpGet(final String url, final ICallback callback) {
        Request request = buildRequest(new Request.Builder().url(resolveUrl(url)), url);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Every transport failure reaches the caller as the same fixed message, so the
                // error details are lost.
                callback.invoke("数据错误");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // When a response arrives, its body is delivered whatever the HTTP status is.
                callback.invoke(response.body().string());
            }
        });
    }

    public void httpPost(String url, String json, Callback callback) {
        final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestbody = RequestBody.create(JSON, json);
        Request request = buildRequest(new Request.Builder().url(resolveUrl(url)).method("POST",requestbody),url);
        client.newCall(request).enqueue(callback);
    }

    public Response httpPostSyn(String url, String json) {
        final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestbody = RequestBody.create(JSON, json);
        Request request = buildRequest(new Request.Builder().url(resolveUrl(url)).method("POST",requestbody),url);
        try {
            return client.newCall(request).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Returns null when the call throws IOException, so callers must check for null.
        return null;
    }

    static class PassThroughInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            // Forwards the request unchanged.
            return chain.proceed(chain.request());
        }
    }

    static class BodyBufferingInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Response response = chain.proceed(chain.request());
            if(null != response.body() && null != response.body().contentType()) {
                // The body is read fully into memory and replaced with a copy, only when it has a
                // content type; otherwise the original response is returned.
                ResponseBody responseBody = ResponseBody.create(response.body().contentType(), response.body().bytes());
                response = response.newBuilder().body(responseBody).build();
            }
            return response;
        }
    }

}

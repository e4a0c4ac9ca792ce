/*
 * Uploads a file asynchronously with OkHttp. uploadFile picks PUT or POST and streams the file
 * through a request body that reports progress. It puts URL-encoded params into a tagging header
 * and reports the outcome to the listener from OkHttp's enqueue callbacks.
 */
package com.tencent.tinylogsdk.uploader;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class OkhttpUtil {

    /**
     * One client is shared by all uploads, with 60-second connect, read and write timeouts.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .build();

    public static final String TAGGING_HEADER = "x-cos-tagging";

    /**
     * contentLength is fixed by the caller, so the size reported in progress and to OkHttp is the
     * file length when the body was created.
     */
    private static RequestBody createRequestBody(final MediaType contentType, final File file, final long contentLength, final Uploader.UploadListener l) {
        return new RequestBody() {

            @Override
            public MediaType contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                return contentLength;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                try (Source source = Okio.source(file)) {
                    Buffer buffer = new Buffer();
                    long remaining = contentLength();
                    long readCount;
                    // Reads up to 2048 bytes at a time. For example, a 5000-byte file read in
                    // chunks of 2048, 2048 and 904 reports remaining 2952, 904 and 0.
                    while ((readCount = source.read(buffer, 2048)) != -1) {
                        sink.write(buffer, readCount);
                        if (l != null) {
                            l.onProgress(contentLength(), remaining -= readCount);
                        }
                    }
                } catch (Exception e) {
                    // Errors while reading or writing are printed and not rethrown from writeTo.
                    e.printStackTrace();
                }
            }

        };
    }

    /**
     * Joins URL-encoded key=value pairs with '&' in map iteration order, e.g. {a="b c"} gives
     * "a=b+c". A null map gives null and an empty map an empty string, and both lead uploadFile to
     * skip the header.
     */
    private static String buildQueryString(Map<String, String> params) {
        if (params == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (Iterator<Map.Entry<String, String>> iter = params.entrySet().iterator(); iter.hasNext(); ) {
            Map.Entry<String, String> entry = iter.next();
            builder.append(URLEncoder.encode(entry.getKey()));
            builder.append("=");
            builder.append(URLEncoder.encode(entry.getValue()));
            if (iter.hasNext()) {
                builder.append("&");
            }
        }
        return builder.toString();
    }

    public static Call uploadFile(String url, String method,
                                  Map<String, String> params,
                                  File file,
                                  final Uploader.UploadListener listener) {
        // A missing file returns null without calling the listener.
        if (file == null || !file.exists()) {
            return null;
        }
        MediaType mediaType = MediaType.parse("application/octet-stream");
        String urlString = url;
        RequestBody requestBody = createRequestBody(mediaType, file, file.length(), listener);
        String tagging = buildQueryString(params);
        boolean putMethod = false;
        // Only a method equal to "put", ignoring case, selects PUT; any other value, null or empty
        // gives POST.
        if (!TextUtils.isEmpty(method)) {
            method = method.toLowerCase();
            if ("put".equals(method)) {
                putMethod = true;
            }
        }

        Request.Builder builder;
        if (putMethod) {
            builder = new Request.Builder()
                    .url(urlString)
                    .put(requestBody);
        } else {
            builder = new Request.Builder()
                    .url(urlString)
                    .post(requestBody);
        }
        if (!TextUtils.isEmpty(tagging)) {
            builder.addHeader(TAGGING_HEADER, tagging);
        }
        Request request = builder.build();
        Call call = CLIENT.newCall(request);
        // enqueue returns at once; the returned Call lets the caller cancel the upload.
        call.enqueue(new Callback() {

            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                if (listener != null) {
                    listener.onResponse(false, e.getMessage());
                }
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) throws IOException {
                if (listener != null) {
                    // Only status 200 counts as success; for example, 201 or 204 is reported as a
                    // failure with the status message.
                    if (response.code() == 200) {
                        listener.onResponse(true, response.message());
                    } else {
                        listener.onResponse(false, response.message());
                    }
                }
                // Closed after the listener runs so the connection is released.
                response.close();
            }

        });
        return call;
    }
}

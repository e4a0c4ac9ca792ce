package com.tencent.qqlive.mediaplayer.utils;

import com.loopj.android.http.AsyncHttpClient;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * HTTP helpers of the player's CGI requests.
 */
public class HttpUtils {

    /** The pool the CGI requests run on. */
    public static final ThreadPoolExecutor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(2, 4, 30L,
            TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    private static volatile AsyncHttpClient sClient;

    public static AsyncHttpClient getAsyncHttpClient() {
        if (sClient == null) {
            synchronized (HttpUtils.class) {
                if (sClient == null) {
                    AsyncHttpClient client = new AsyncHttpClient();
                    client.setThreadPool(THREAD_POOL_EXECUTOR);
                    sClient = client;
                }
            }
        }
        return sClient;
    }

    /**
     * Strips the "QZOutputJson=" wrapper of a CGI answer ("QZOutputJson={...};" gives "{...}");
     * other text is returned trimmed.
     */
    public static String escapeQZOutputJson(String output) {
        if (output == null) {
            return null;
        }
        String text = output.trim();
        String prefix = "QZOutputJson=";
        if (text.startsWith(prefix)) {
            text = text.substring(prefix.length()).trim();
        }
        if (text.endsWith(";")) {
            text = text.substring(0, text.length() - 1);
        }
        return text;
    }
}

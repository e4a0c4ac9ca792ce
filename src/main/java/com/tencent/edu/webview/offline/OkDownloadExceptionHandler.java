/*
 * Sorts download failures into a retry decision and a numeric error code for reporting. Timeouts,
 * connection failures, server-cancelled tasks and stream resets whose message mentions "stream was
 * reset" may be retried. SSL handshake and unknown-host failures get their own codes but are never
 * retried.
 */
package com.tencent.edu.webview.offline;

import android.text.TextUtils;

import com.liulishuo.okdownload.core.exception.ServerCanceledException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

public class OkDownloadExceptionHandler {
    public static boolean allowRetry(Exception e) {

        if (e == null) {
            return false;
        }
        // 超时
        if (e instanceof SocketTimeoutException) {
            return true;
        }
        // 网络错误
        if (e instanceof ConnectException) {
            return true;
        }
        // Stream was reset
        if (!TextUtils.isEmpty(e.getClass().getName()) && e.getClass().getName().contains("StreamResetException")) {
            // A stream reset is retried only when its message contains the phrase; a null or empty
            // message means no retry.
            return !TextUtils.isEmpty(e.getMessage()) && e.getMessage().contains("stream was reset");
        }

        if (e instanceof ServerCanceledException) {
            return true;
        }
        return false;
    }

    /**
     * Checks run in this order and the first match wins; null gives -1 and any other exception
     * type gives 9999.
     */
    public static int getErrorCode(Exception exception) {
        if (exception == null) {
            return -1;
        }
        // 超时
        if (exception instanceof SocketTimeoutException) {
            return 1101;
        }
        // SSL 握手异常
        if (exception instanceof SSLHandshakeException) {
            return 1201;
        }

        // 网络错误
        if (exception instanceof ConnectException) {
            return 1301;
        }
        // Stream was reset
        if (!TextUtils.isEmpty(exception.getClass().getName()) && exception.getClass().getName().contains("StreamResetException")) {
            return 1401;
        }

        if (exception instanceof UnknownHostException) {
            return 1501;
        }

        if (exception instanceof ServerCanceledException) {
            return 1601;
        }
        return 9999;
    }
}

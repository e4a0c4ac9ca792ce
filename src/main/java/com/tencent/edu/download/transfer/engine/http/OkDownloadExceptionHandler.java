/*
 * Classifies download exceptions for the engine's error path: allowRetry decides whether a failed
 * download may be tried again, and getErrorCode maps the failure to the number reported with the
 * error status. Both test types in a fixed order and return at the first match.
 */
package com.tencent.edu.download.transfer.engine.http;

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

        if (e instanceof SocketTimeoutException) {
            return true;
        }

        if (e instanceof ConnectException) {
            return true;
        }

        // 流被重置（stream was reset）时允许重试
        if (!TextUtils.isEmpty(e.getClass().getName()) && e.getClass().getName().contains("StreamResetException")) {
            // The stream-reset type is matched by runtime class name, not instanceof; only a
            // "stream was reset" message is retried, and any other message returns false here
            // without reaching the later checks.
            if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().contains("stream was reset")) {
                return true;
            }
            return false;
        }

        if (e instanceof ServerCanceledException) {
            return true;
        }

        // UnknownHostException, SSLHandshakeException and all other types are not retried, though
        // getErrorCode still gives some of them their own codes.
        return false;
    }

    public static int getErrorCode(Exception e) {
        if (e == null) {
            return -1;
        }

        if (e instanceof SocketTimeoutException) {
            return 1101;
        }
        if (e instanceof SSLHandshakeException) {
            return 1201;
        }
        if (e instanceof ConnectException) {
            return 1301;
        }
        if (!TextUtils.isEmpty(e.getClass().getName()) && e.getClass().getName().contains("StreamResetException")) {
            return 1401;
        }
        if (e instanceof UnknownHostException) {
            return 1501;
        }
        if (e instanceof ServerCanceledException) {
            return 1601;
        }

        // Anything unmatched gets 9999; null already got -1 above.
        return 9999;
    }

}

package com.tencent.qqlive.mediaplayer.report;

import java.net.SocketTimeoutException;

/**
 * The error code a report gives a caught throwable, with the codes the CGI processors use: 0 for none, 1003 when
 * the server did not answer in time, 10002 for any other failure.
 */
public final class ErrorCodeHelper {

    private ErrorCodeHelper() {
    }

    public static int getErrCodeByThrowable(Throwable t) {
        if (t == null) {
            return 0;
        }
        if (t instanceof SocketTimeoutException) {
            return 1003;
        }
        return 10002;
    }
}

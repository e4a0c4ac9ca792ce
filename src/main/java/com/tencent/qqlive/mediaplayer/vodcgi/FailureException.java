package com.tencent.qqlive.mediaplayer.vodcgi;

/**
 * A CGI answer that reports a failure: the player's error code, the CGI's own code and its message.
 */
public class FailureException extends RuntimeException {
    private final int sdkErrorCode;
    private final int cgiErrorCode;

    public FailureException(int sdkErrorCode, int cgiErrorCode, String errorMessage, Throwable error) {
        super(errorMessage, error);
        this.sdkErrorCode = sdkErrorCode;
        this.cgiErrorCode = cgiErrorCode;
    }

    public FailureException(int sdkErrorCode, String errorMessage, Throwable error) {
        this(sdkErrorCode, 0, errorMessage, error);
    }

    public int getSdkErrorCode() {
        return sdkErrorCode;
    }

    public int getCgiErrorCode() {
        return cgiErrorCode;
    }
}

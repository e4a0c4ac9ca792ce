package com.tencent.ads.service;

import com.tencent.ads.view.ErrorCode;

/**
 * An ad load that failed, with the error code the listeners get.
 */
public class AdException extends RuntimeException {
    private final ErrorCode errorCode;

    public AdException(ErrorCode errorCode) {
        super(errorCode != null ? String.valueOf(errorCode) : null);
        this.errorCode = errorCode;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }
}

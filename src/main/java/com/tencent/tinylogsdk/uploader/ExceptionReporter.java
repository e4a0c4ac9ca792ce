package com.tencent.tinylogsdk.uploader;

/**
 * Receives the SDK's own errors, given to TinyLog.setExceptionReporter by the host app.
 */
public interface ExceptionReporter {

    /**
     * @param code where in the SDK the error arose
     */
    void reporter(int code, Throwable throwable);
}

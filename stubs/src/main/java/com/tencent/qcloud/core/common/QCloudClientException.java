// Stand-in for the cloud SDK core (not served): only the members the app calls.
package com.tencent.qcloud.core.common;

/** A failure on the client side of a cloud call. */
public class QCloudClientException extends Exception {
    public QCloudClientException(String message) {
        super(message);
    }

    public QCloudClientException(String message, Throwable cause) {
        super(message, cause);
    }
}

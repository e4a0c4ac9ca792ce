// Stand-in for the COS upload SDK (not served): only the members the app calls.
package com.tencent.cos.xml.exception;

import com.tencent.qcloud.core.common.QCloudClientException;

/** A failure on this side of a storage call (no network, bad input, ...). */
public class CosXmlClientException extends QCloudClientException {
    public static final int NETWORK_NOT_CONNECTED = -1;

    public final int errorCode;

    public CosXmlClientException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}

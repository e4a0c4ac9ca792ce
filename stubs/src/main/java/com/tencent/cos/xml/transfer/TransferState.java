// Stand-in for the COS upload SDK (not served): only the members the app calls.
package com.tencent.cos.xml.transfer;

public enum TransferState {
    WAITING, IN_PROGRESS, PAUSED, CANCELED, FAILED, COMPLETED
}

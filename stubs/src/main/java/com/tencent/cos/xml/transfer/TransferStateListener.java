// Stand-in for the COS upload SDK (not served): only the members the app calls.
package com.tencent.cos.xml.transfer;

public interface TransferStateListener {
    void onStateChanged(TransferState state);
}

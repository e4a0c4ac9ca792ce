// Stand-in for the COS upload SDK (not served): only the members the app calls.
package com.tencent.cos.xml.transfer;

import android.os.Handler;
import android.os.Looper;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;

/**
 * One transfer. The storage service is not reached from here: once resumed, a task goes from
 * IN_PROGRESS to FAILED and its result listener hears a client exception (not connected).
 */
public abstract class COSXMLTask {
    protected final CosXmlRequest request;
    private CosXmlResultListener resultListener;
    private TransferStateListener stateListener;

    protected COSXMLTask(CosXmlRequest request) {
        this.request = request;
    }

    public void setCosXmlProgressListener(CosXmlProgressListener listener) {
    }

    public void setCosXmlResultListener(CosXmlResultListener listener) {
        resultListener = listener;
    }

    public void setTransferStateListener(TransferStateListener listener) {
        stateListener = listener;
    }

    public void resume() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                setState(TransferState.IN_PROGRESS);
                setState(TransferState.FAILED);
                if (resultListener != null) {
                    resultListener.onFail(request, new CosXmlClientException(
                            CosXmlClientException.NETWORK_NOT_CONNECTED, "storage service not connected"), null);
                }
            }
        });
    }

    private void setState(TransferState newState) {
        if (stateListener != null) {
            stateListener.onStateChanged(newState);
        }
    }
}

package com.tencent.wns.data.push;

import com.tencent.wns.jce.QMF_PROTOCAL.QmfDownstream;

/** Handles one push command from the server; true when an ack should be sent. */
public interface IPush {

    interface HandlePushCallback {
        void handledSucc();
    }

    boolean handlePush(QmfDownstream stream);

    void handlePushAsync(QmfDownstream stream, HandlePushCallback callback);
}

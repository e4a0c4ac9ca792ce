package com.tencent.wns.data.push;

import com.tencent.wns.jce.QMF_LOG.WnsCmdLogUploadReq;

/** Told when the server asks for the logs of a uin. */
public interface LogUploadPushListener {

    void notifyListener(long uin, WnsCmdLogUploadReq req);
}

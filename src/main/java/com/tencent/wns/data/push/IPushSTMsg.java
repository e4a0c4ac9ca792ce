package com.tencent.wns.data.push;

import com.tencent.wns.jce.PUSHAPI.STMsg;

/** Handles one message of a business push. */
public interface IPushSTMsg {

    boolean handleSTMsg(STMsg push, Long uin);

    void handleSTMsgAsync(STMsg push, Long uin, HandlePushSTMsgCallback callback);
}

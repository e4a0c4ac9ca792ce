package com.tencent.wns.data.push;

import com.tencent.wns.jce.PUSHAPI.STMsg;

import java.util.ArrayList;

/** Told of the business messages of a push for a uin; source tells where they came from. */
public interface BusinessPushListener {

    /** False when the messages were refused (the push is then neither marked seen nor acked). */
    boolean notifyListener(long uin, ArrayList<STMsg> msgs, byte source);
}

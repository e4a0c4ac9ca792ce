package com.tencent.edu.module.coursemsg.msg;

/**
 * One row of the classroom chat list. msgType picks the item builder in ItemBuilderFactory:
 * 0 text, 1 image, 2 flower, 3 frequency control, 4 guide, 5 rich text, 6 lottery.
 */
public class BaseMessage {
    public int msgType;
    /**
     * Unique id of the message; ChatAdapter hides, renumbers and replaces entries by it.
     */
    public long msgSeq;
    /**
     * Set when the teacher made the message invisible.
     */
    public boolean isHidden;

    public BaseMessage(int msgType) {
        this.msgType = msgType;
    }
}

/*
 * Records a flower sent from one user to another as message kind 2; the see-teacher list keeps it
 * when the current account is either side.
 */
package com.tencent.edu.module.coursemsg.msg;

public class FlowerMessage extends BaseMessage {
    public long fromUin; // 送花的人
    public long toUin; // 收花的人
    public String fromName;
    public String toName;

    public FlowerMessage() {
        super(2);
    }

    public FlowerMessage(long fromUin, long toUin, String fromName, String toName) {
        super(2);
        this.fromUin = fromUin;
        this.toUin = toUin;
        this.fromName = fromName;
        this.toName = toName;
    }
}

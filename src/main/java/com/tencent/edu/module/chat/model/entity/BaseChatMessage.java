package com.tencent.edu.module.chat.model.entity;

/**
 * One row of the private chat list. type picks the item builder: 0/1 text (mine/other),
 * 2/3 picture, 4 system tip, 5/6 course card, 7 time tip.
 */
public class BaseChatMessage {
    public static final int STATE_SUCCESS = 0;
    public static final int STATE_SENDING = 1;
    public static final int STATE_FAILED = 2;

    public int type;
    /**
     * Client-side id; the adapter finds a message by it when the send result arrives.
     */
    public long seq;
    public int state;
    /**
     * Upload progress of a picture, in percent.
     */
    public int progress;
    /**
     * Message time in milliseconds.
     */
    public long time;

    public BaseChatMessage(int type) {
        this.type = type;
    }
}

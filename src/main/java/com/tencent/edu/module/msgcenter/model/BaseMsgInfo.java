/*
 * Abstract base holding the public fields that every message model class below shares.
 */
package com.tencent.edu.module.msgcenter.model;

public abstract class BaseMsgInfo {
    public int msgType;
    public String msgId;
    public String title;
    public String content;
    public long timestamp;
    public boolean isRead;
}

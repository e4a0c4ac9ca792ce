/*
 * Chat message model that adds sender type, status and version fields.
 */
package com.tencent.edu.module.msgcenter.model;

public class ChatMsgInfo extends BaseMsgInfo{
    public int senderType;
    public int status;
    public long version;
}

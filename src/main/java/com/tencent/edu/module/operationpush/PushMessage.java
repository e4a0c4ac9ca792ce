package com.tencent.edu.module.operationpush;

/**
 * An operation push as OperationMsgPushController decodes it from the push payload.
 */
public class PushMessage {
    public int pushType;
    public String title;
    public String message;
    public String time;
    public String url;
}

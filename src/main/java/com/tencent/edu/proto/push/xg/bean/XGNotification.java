/*
 * Mutable data record describing one received push notification, filled either field by field
 * through setters or all at once through the full constructor; it holds no logic beyond storing
 * values.
 */
package com.tencent.edu.proto.push.xg.bean;

public class XGNotification {
    /**
     * Boxed so it can be null, unlike msgId.
     */
    private Integer  id;

    private long msgId;

    private String title;

    private String content;

    private String activity;

    private int notificationActionType;

    /**
     * Kept as text; no format is parsed or checked.
     */
    private String updateTime;

    public String getActivity() {
        return activity;
    }

    public String getContent() {
        return content;
    }

    public Integer getId() {
        return id;
    }

    public long getMsg_id() {
        return msgId;
    }

    public int getNotificationActionType() {
        return notificationActionType;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdate_time() {
        return updateTime;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setMsg_id(long msg_id) {
        this.msgId = msg_id;
    }

    public void setNotificationActionType(int notificationActionType) {
        this.notificationActionType = notificationActionType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdate_time(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * msgId arrives as a Long and is unboxed into the long field, so passing null throws
     * NullPointerException.
     */
    public XGNotification(Integer id, Long msgId, String title, String content, String activity, int notificationActionType, String updateTime) {
        this.id = id;
        this.msgId = msgId;
        this.title = title;
        this.content = content;
        this.activity = activity;
        this.notificationActionType = notificationActionType;
        this.updateTime = updateTime;
    }

    /**
     * Leaves every field at its default: null for the object fields and 0 for msgId and
     * notificationActionType.
     */
    public XGNotification() {

    }
}

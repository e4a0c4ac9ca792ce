// Stand-in for the XG push SDK (not served): only the members the app calls.
package com.tencent.android.tpush;

/** A notification the user opened or cleared. */
public class XGPushClickedResult {
    public static final int NOTIFACTION_CLICKED_TYPE = 0;
    public static final int NOTIFACTION_DELETED_TYPE = 2;

    private final long msgId;
    private final String title;
    private final String content;
    private final String customContent;
    private final String activityName;
    private final int actionType;
    private final int notificationActionType;
    private final int pushChannel;

    public XGPushClickedResult(long msgId, String title, String content, String customContent, String activityName,
                               int actionType, int notificationActionType, int pushChannel) {
        this.msgId = msgId;
        this.title = title;
        this.content = content;
        this.customContent = customContent;
        this.activityName = activityName;
        this.actionType = actionType;
        this.notificationActionType = notificationActionType;
        this.pushChannel = pushChannel;
    }

    public long getMsgId() {
        return msgId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCustomContent() {
        return customContent;
    }

    public String getActivityName() {
        return activityName;
    }

    public int getActionType() {
        return actionType;
    }

    public int getNotificationActionType() {
        return notificationActionType;
    }

    public int getPushChannel() {
        return pushChannel;
    }

    @Override
    public String toString() {
        return "XGPushClickedResult{msgId=" + msgId + ", title=" + title + ", content=" + content
                + ", customContent=" + customContent + ", activityName=" + activityName + ", actionType=" + actionType
                + ", notificationActionType=" + notificationActionType + ", pushChannel=" + pushChannel + "}";
    }
}

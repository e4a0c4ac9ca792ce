/*
 * Event names that native code sends to Dart as the "name" entry of a Broadcast payload through
 * FEBroadcastChannel, as FlutterBroadcastUtils does with shareResult. Only the string value is
 * sent. Renaming a field is therefore harmless, but changing a value, including its case or
 * underscores, changes the event name Dart receives. Field names and values do not always match,
 * so read the value.
 */
package com.tencent.edu.flutter.global;

/**
 * 通知flutter，native的Broadcast常量
 */
public class FlutterConstants {
    public static final String courseTaskScrollToTop = "EduCourseTaskScrollToTop";
    public static final String newSessionId = "EduNewSessionId";
    public static final String refreshScheduleData = "refreshScheduleData";
    public static final String unReadMessageNotify = "unReadMessageNotify";
    public static final String evRefreshPersonalCenter = "evRefreshPersonalCenter";
    public static final String evMsgCenterPushMsg = "evMsgCenterPushMsg"; // 消息中心小班服务、小高服务等红点更新
    /**
     * Uses snake_case unlike most other values, so it must be written exactly as shown.
     */
    public static final String evHideAllRedPoint = "ev_hide_all_red_point"; // 隐藏所有红点
    public static final String cpaLiveCourseSuccessNotify = "cpaLiveCourseSuccessNotify";
    public static final String courseRemindStateChanged = "courseRemindStateChanged"; // 预约切换状态
    public static final String loginSuccessNotification = "EduLoginMgrLoginSuccessNotification";
    public static final String loginFailureNotification = "EduLoginMgrLoginFailureNotification";
    public static final String didLogoutNotification = "EduLoginMgrDidLogoutNotification";
    public static final String loginStateChange = "EduLoginStateChange";
    public static final String interestRefreshNotification = "EduInterestRefreshNotification";
    public static final String speedCourseRefreshNotification = "EduSpeedCourseRefreshNotification";
    public static final String filePreviewProgress = "EduFilePreviewProgress";
    public static final String filePreviewStatusChanged = "EduFilePreviewStatusChanged";
    public static final String zipPreviewBackPress = "EduZipPreviewBackPress";
    public static final String zipPreviewInit = "EduZipPreviewInit";
    public static final String homeRocketScrollToTop = "EduHomeRocketScrollToTop";
    public static final String refreshHomePageOfFlutter = "EduRefreshHomePageOfFlutter";
    public static final String refreshPageOfFlutter = "EduRefreshPageOfFlutter";
    public static final String courseApply = "EduCourseApply";
    public static final String refreshState = "EduRefreshState";
    public static final String courseNotificationApplySuc = "EduCourseNotificationApplySuc";
    /**
     * payCallback, businessPayCallBack and payResult are three separate event names, and the
     * differing capitalisation of Callback and CallBack is part of the values.
     */
    public static final String payCallback = "payCallback";
    public static final String businessPayCallBack = "businessPayCallBack"; // 业务支付回调
    public static final String payResult = "payResult";
    public static final String bindPhoneResult = "bindPhoneResult"; // 绑定结果
    /**
     * Sent by FlutterBroadcastUtils.notifyFlutterResult with a data map of type and code.
     */
    public static final String shareResult = "shareResult";
    public static final String applyCourse = "applyCourse";
    public static final String freeLearningWatchDuration = "freeLearningWatchDuration";
    public static final String showRobotDialog = "showRobotDialog"; // 显示机器人弹窗(flutter)
    public static final String updatePhoneNumAndTinyIdNotification = "EduUpdatePhoneNumAndTinyIdNotification";

    public static final String appLifeCycleState = "appLifeCycleState"; // app切前后台状态通知Flutter业务
}

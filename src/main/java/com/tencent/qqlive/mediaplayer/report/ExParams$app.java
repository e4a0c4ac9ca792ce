package com.tencent.qqlive.mediaplayer.report;

public final class ExParams$app {
    /**
     * Same "action_type" string as ExParams$cgi.CGI_DURATION_START_EXIT.
     */
    public static final String APP_ACTION_TYPE = "action_type"; //app启动关闭的 0:启动 1:关闭
    public static final String APP_ACTIVATE_DURATION = "activate_duration";//app持续时间
    public static final String APP_LAST_CRASH_INTERVAL = "last_crash_interval";
}

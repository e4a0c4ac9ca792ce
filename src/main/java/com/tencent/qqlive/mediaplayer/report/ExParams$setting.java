package com.tencent.qqlive.mediaplayer.report;

public final class ExParams$setting {
    /**
     * The only key in this class, used for an on/off state.
     */
    public static final String SWITCH_STATUS = "switch_status";//开关状态
}

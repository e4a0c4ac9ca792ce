/*
 * Flag values a notifier registers with to choose notify or silent handling.
 */
package com.tencent.edu.kernel.push;

public final class CSPushReceiveSwitch {

    /**
     * 通知开关
     */
    public static final String SWITCH_NOTIFY = "1";
    
    /**
     * 只接收，但是不通知
     */
    public static final String SWITCH_SILENT = "2";
}

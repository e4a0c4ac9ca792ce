/*
 * Holds string constants for client-side data collection: three event names, and in Key, the field
 * names a report record uses. Nothing here sends or builds a report. The values are only the names
 * that reporting code passes along.
 */
package com.tencent.edu.module.coursemsg.report;

public class ChatReport {

    // 客户端收集数据定义
    public static final String EVENT_SEND_MESSAGE = "user_send_message";
    public static final String EVENT_CLICK_BIG_PIC = "user_click_big_pic";
    public static final String EVENT_CLICK_BIG_PIC_FAIL = "user_click_big_pic_fail";

    /**
     * Field names for a report record. The obj and ver keys are numbered generic slots.
     */
    public static class Key {
        public static final String KEY_OPERNAME = "opername";
        public static final String KEY_MODULE = "module";
        public static final String KEY_ACTION = "action";
        public static final String KEY_UIN = "uin";
        public static final String KEY_TIMESTAMP = "ts";
        public static final String KEY_OBJ1 = "obj1";
        public static final String KEY_OBJ2 = "obj2";
        public static final String KEY_OBJ3 = "obj3";
        public static final String KEY_VER1 = "ver1";
        public static final String KEY_VER2 = "ver2";
        public static final String KEY_VER3 = "ver3";
        public static final String KEY_VER4 = "ver4";
    }
}

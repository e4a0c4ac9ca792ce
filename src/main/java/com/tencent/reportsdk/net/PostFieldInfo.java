/*
 * Holds the JSON key names shared by the request builder and the response parser. The top-level
 * keys name the batch envelope and its msg array, and the nested Response keys name the fields
 * read back from the server.
 */
package com.tencent.reportsdk.net;

/**
 * <p>
 * description:基础信息定义
 */

public final class PostFieldInfo {
    public static final String app_id = "app_id";
    public static final String platform = "platform";
    public static final String os = "os";
    public static final String model = "model";
    public static final String ver = "ver";
    public static final String device_id = "device_id";
    public static final String device_info = "device_info";
    public static final String uin = "uin";
    public static final String network_type = "network_type";
    public static final String msg = "msg";

    public static final String module = "module";
    public static final String seq_id = "seq_id";
    public static final String log_flag = "log_flag";
    public static final String msg_timestamp = "msg_timestamp";

    /**
     * Keys of the server reply. This msg has the same text as the top-level msg key but names the
     * reply message rather than the record array.
     */
    public static class Response {

        public static final String err = "err";
        public static final String msg = "msg";
        public static final String upload_num = "upload_num";
        public static final String interval_time = "interval_time";
    }
}

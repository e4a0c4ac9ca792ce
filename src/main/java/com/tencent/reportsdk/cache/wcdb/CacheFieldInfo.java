/*
 * Column names of the cached report table. WcdbHelper uses them to create the table, and
 * DBCacheImpl uses them to write and read rows.
 */
package com.tencent.reportsdk.cache.wcdb;

public class CacheFieldInfo {

    public static final String os = "os";
    public static final String ver = "ver";
    public static final String device_info = "device_info";
    public static final String uin = "uin";
    public static final String network_type = "network_type";
    public static final String msg_timestamp = "msg_timestamp";
    public static final String seq_id = "seq_id";
    public static final String report_tag = "report_tag";
    public static final String content = "content";

}

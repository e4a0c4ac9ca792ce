package com.tencent.qqlive.mediaplayer.report;

/**
 * All ExParams values are compile-time constants, so Java inlines them into every caller. Changing
 * a value needs those callers rebuilt.
 */
public final class ExParams$common {
    public static final String COMMON_SEQUENCE = "report_sequence";//上报序列号，方便后台确定统计落表事件
    public static final String COMMON_DEVMODEL = "dev_model";//设备型号
    public static final String COMMON_DEVICEID = "devid";//设备ID
    public static final String COMMON_DEVTYPE = "devtype";//apk版本号
    public static final String COMMON_OSVER = "os_ver";//操作系统版本
    public static final String COMMON_APPVER = "app_ver";//应用的版本
    public static final String COMMON_RESOLUTION = "rslt";//分辨率
    public static final String COMMON_GUID = "guid";//oid给出的一个guid
    /**
     * "stick" and "stick_jni" hold the same start time from two sources as long values, so the two
     * can be compared.
     */
    public static final String COMMON_STARTTIME = "stick";//启动时间 long
    public static final String COMMON_STARTTIME_JNI = "stick_jni";//jni的启动时间 long 方便二者对比
    public static final String COMMON_ACTIVATETIME = "activate_time";//激活时间
    public static final String COMMON_ACTIVATETIME_JNI = "activate_time_jni";//jni的激活时间，方便二者对比
    public static final String COMMON_INSTALLTIME = "install_time";//安装时间
    public static final String COMMON_EVENT_TIME = "event_time";//请求上报的时间
    public static final String COMMON_MAC = "mac";//mac
    public static final String COMMON_IMEI = "imei";//imei
    /**
     * Same "imsi" key as ExParams$Unicom.IMSI.
     */
    public static final String COMMON_IMSI = "imsi";//imsi
    public static final String COMMON_MARKETID = "market_id";//渠道
    public static final String COMMON_NETTYPE = "net_type";//网络类型
    public static final String COMMON_NETMNC = "mnc";//移动网络码
    public static final String COMMON_NETMCC = "mcc";//移动国家码
    public static final String COMMON_QQ = "qq";//当前登陆的qq号码
    public static final String COMMON_MOBILE_NETWORK_TYPE = "mobile_network_type";//移动网络类型
}

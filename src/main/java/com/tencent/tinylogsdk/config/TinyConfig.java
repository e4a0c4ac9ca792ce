package com.tencent.tinylogsdk.config;

/**
 * These are process-wide values. The pid and uid are captured once, when the class loads.
 */
public class TinyConfig {
    public static final String version = "3.0";
	public static final int protocolVersion = 3; // 协议版本
    public static final String buildId = "6e0f7d964e";
	public static final int processId = android.os.Process.myPid(); // 进程号
	public static final int userId = android.os.Process.myUid(); // 用户号
    public static String logDir = ""; //日志保存路径
    public static String logPrefix = ""; //日志前缀
    /**
     * reConfigFromJson overwrites this from the JSON TinylogEnable value, which defaults to true.
     */
    public static boolean enabled = true; //整个tinylog是否可用
    public static final String TAG = "TinyLog";
    /** Set by TinyLog.init. */
    public static String packageName = "";
    /** Set by TinyLog.init. */
    public static String processName = "";
    /** Prefix of every tag, set by TinyLog.setMainTag, e.g. "App-". */
    public static String mainTag = "";
}

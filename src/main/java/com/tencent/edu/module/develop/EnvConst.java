/*
 * Collects the developer-settings constants: three environment ids, the name of the debug
 * preferences file, and the keys of its entries.
 */
package com.tencent.edu.module.develop;

public interface EnvConst {
    public static final String abTestKey = "key_dev_abtest";
    public static final String dataHubKey = "key_dev_data_hub";
    /**
     * TinyEnvMgr.setEnvConfig treats any id other than 0 or 1 like 2, while EnvMgr.setLiveEnv
     * treats it like 0.
     */
    public static final int envFormal = 0;
    public static final int envPreRelease = 1;
    public static final int envTest = 2;
    /**
     * EnvMgr and TinyEnvMgr write these strings as literals instead of using the constants, so
     * renaming a value here does not change what they read or write.
     */
    public static final String debugPrefsName = "debug";
    public static final String debugLeakKey = "debug_leak";
    public static final String debugSngApmKey = "debug_sng_apm";
    public static final String debugFpsKey = "debug_fps";
    public static final String wnsTestKey = "wns_test";
    public static final String debugVideoKey = "debug_video";
    public static final String debugTestAppIdKey = "debug_test_appid";
    public static final String debugSelectResultKey = "debug_select_result";
    public static final String debugReportLogKey = "debug_report_log";
    public static final String debugReportImKey = "debug_report_im";
    public static final String debugCgiNoHostKey = "debug_cgi_nohost";
    public static final String debugAdBanLimitKey = "debug_ad_ban_limit";
    public static final String debugTinyLoginKey = "debug_tiny_login";
    public static final String debugFloatViewCloseLimitKey = "debug_float_view_close_limit";
    public static final String debugEduKitKey = "debug_edu_kit";
    public static final String debugTinyLogKey = "debug_tiny_log";
    public static final String debugMoaKey = "debug_moa";
}

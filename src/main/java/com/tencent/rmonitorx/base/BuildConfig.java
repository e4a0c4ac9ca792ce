package com.tencent.rmonitorx.base;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.tencent.rmonitorx.base";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.1.15";
    public static final String TRACE_URL = "https://collector.example/kv";
    public static final String REPORT_BASE_URL = "https://dashboard.example";
}

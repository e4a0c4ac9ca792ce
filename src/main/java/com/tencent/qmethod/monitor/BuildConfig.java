package com.tencent.qmethod.monitor;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.tencent.qmethod.monitor";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "acmeShiply";
    public static final String VERSION_NAME = "0.9.9-rc5";
    public static final String FLAVOR_COMPANY = "acme";
    public static final String FLAVOR_PRODUCT = "shiply";
}

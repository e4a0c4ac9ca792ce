package com.tencent.tddiag.logger;

public final class BuildConfig {

    public static final String APPLICATION_ID = "com.tencent.tddiag.logger";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "0.2.1";
    public static final boolean DEBUG = false;
}

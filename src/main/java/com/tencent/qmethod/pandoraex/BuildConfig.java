package com.tencent.qmethod.pandoraex;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.tencent.qmethod.pandoraex";
    public static final String BUILD_TYPE = "release";
    public static final String LIBRARY_NAME = "PandoraEx";
    public static final String VERSION_NAME = "0.9.9-rc5";
    public static final String FLAVOR = "acme";
}

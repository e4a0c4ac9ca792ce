package com.tencent.tddiag.diagnose;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.tencent.tddiag.diagnose";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "0.2.1";
}

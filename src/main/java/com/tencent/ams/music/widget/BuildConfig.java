package com.tencent.ams.music.widget;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.tencent.ams.music.widget";
  public static final String BUILD_TYPE = "release";
}

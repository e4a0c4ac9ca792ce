package com.tencent.edu;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.tencent.edu";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "null";
  public static final int VERSION_CODE = 465;
  public static final String VERSION_NAME = "7.4.2.355";
  public static final boolean IS_FLAG_ENABLED = false;
}

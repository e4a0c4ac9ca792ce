package com.tencent.demo.upgrade;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.tencent.demo.upgrade";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String BUILD_ID = "01300060238";
  public static final String BUILD_NUMBER = "6574741836";
  public static final String VERSION_NAME_FULL = "1.1.3";
}

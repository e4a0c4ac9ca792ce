package com.tencent.edu.arm.armhttpdnslib;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.tencent.edu.arm.armhttpdnslib";
  public static final String BUILD_TYPE = "release";
}

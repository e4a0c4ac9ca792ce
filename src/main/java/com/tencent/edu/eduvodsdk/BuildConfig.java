package com.tencent.edu.eduvodsdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.tencent.edu.eduvodsdk";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String EDU_VOD_AAR_VERSION = "7.1.0.11-single_bufffering_report";
}

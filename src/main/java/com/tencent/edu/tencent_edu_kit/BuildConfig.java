package com.tencent.edu.tencent_edu_kit;

public final class BuildConfig {
	public final static boolean DEBUG = false;
	public final static String APPLICATION_ID = "com.tencent.edu.tencent_edu_kit";
	public final static String BUILD_TYPE = "release";
	public final static int VERSION_CODE = -1;
	public final static String VERSION_NAME = "";
}

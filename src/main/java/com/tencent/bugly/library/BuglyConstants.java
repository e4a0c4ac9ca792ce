/*
 * Holds a log tag and integer codes: 100-112 for build and identity settings, 200-204 for
 * crash-handling settings, 300-302 for crash kinds; interface fields are implicitly public static
 * final.
 */
package com.tencent.bugly.library;

public interface BuglyConstants {
    public final static String TAG =  "Bugly_Init";
    int BUILD_APP_KEY = 100;
    int BUILD_APP_ID = 101;
    int BUILD_USER_ID = 102;
    int BUILD_APP_VERSION = 103;
    int BUILD_LOG_LEVEL = 104;
    int BUILD_UNIQUE_ID = 105;
    int BUILD_BUILD_NUMBER = 106;
    int BUILD_VERSION_MODE = 107;
    int BUILD_DEVICE_MODEL = 108;
    int BUILD_APP_CHANNEL = 109;
    int BUILD_DEBUG_MODE = 110;
    int BUILD_DELAY_TIME = 112;
    int BUILD_CRASH_HANDLE = 201;
    int BUILD_UPLOAD_HANDLE = 202;
    int BUILD_CRASH_ALL_THREAD_MODE = 203;
    int BUILD_ANR_ALL_THREAD_MODE = 204;
    int BUILD_CRASH_STRATEGY = 200;

    /**
     * Belongs to the 1xx build range despite its placement here.
     */
    int BUILD_APM_MODE = 111;

    int JAVA_CRASH = 300;
    int NATIVE_CRASH = 301;
    int ANR_CRASH = 302;
}

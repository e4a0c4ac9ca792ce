// Stand-in for the crash/monitoring SDK's common library (not served): only the members the app calls.
package com.tencent.bugly.common.utils;

import android.os.Build;

public class AndroidVersion {
    public static boolean isOverIceScreamSandwich() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    public static boolean isOverJellyBean() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static boolean isOverO() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}

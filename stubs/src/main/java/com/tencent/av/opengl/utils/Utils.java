// Stand-in for the AV SDK (not served): only the members the app calls; no media engine runs here.
package com.tencent.av.opengl.utils;

import android.app.ActivityManager;
import android.content.Context;

public class Utils {
    /** Major OpenGL ES version the device reports (from ActivityManager), at least 1. */
    public static int getGLVersion(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getDeviceConfigurationInfo() == null) {
            return 1;
        }
        int major = am.getDeviceConfigurationInfo().reqGlEsVersion >> 16;
        return major < 1 ? 1 : major;
    }
}

// Stand-in for the crash/monitoring SDK's common library (not served): only the members the app calls.
package com.tencent.bugly.common.sp;

import android.content.Context;
import android.content.SharedPreferences;

/** The monitor's preference file, shared between the app's processes. */
public class SharedPreferencesProvider {
    private static final String NAME = "rmonitor_sp";
    private static final SharedPreferencesProvider INSTANCE = new SharedPreferencesProvider();

    public static SharedPreferencesProvider getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("deprecation")
    public SharedPreferences getMultiProcessSP(Context context) {
        return context == null ? null : context.getSharedPreferences(NAME, Context.MODE_MULTI_PROCESS);
    }
}

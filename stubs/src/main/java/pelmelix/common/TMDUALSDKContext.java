// Stand-in for the King Card (dual-SIM) SDK's context holder (not served): only the members the app calls.
package pelmelix.common;

import android.content.Context;

/** The application context the SDK was started with; null before KcSdkManager.init. */
public final class TMDUALSDKContext {
    private static volatile Context sContext;

    private TMDUALSDKContext() {
    }

    static void setApplicationContext(Context context) {
        sContext = context;
    }

    public static Context getApplicaionContext() {
        return sContext;
    }
}

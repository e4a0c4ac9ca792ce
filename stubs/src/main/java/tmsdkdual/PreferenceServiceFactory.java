// Stand-in for the dual-SIM/King Card SDK (not served): only the members the app calls.
package tmsdkdual;

import android.content.Context;

public class PreferenceServiceFactory {
    public static PreferenceService getPreferenceService(Context context, String name) {
        return new PreferenceService(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }
}

// Stand-in for the dual-SIM/King Card SDK (not served): only the members the app calls.
package tmsdkdual;

import android.content.SharedPreferences;

/** A named preference store of the SDK. */
public class PreferenceService {
    PreferenceService(SharedPreferences prefs) {
    }
}

// Stand-in for the Flutter embedding (not served): engine start-up; the engine's native library is absent here.
package io.flutter.view;

import android.content.Context;

public final class FlutterMain {
    private static Context applicationContext;

    private FlutterMain() {
    }

    /** Records the application; there is no native engine library to load. */
    public static void startInitialization(Context context) {
        if (applicationContext == null) {
            applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static boolean isInitialized() {
        return applicationContext != null;
    }
}

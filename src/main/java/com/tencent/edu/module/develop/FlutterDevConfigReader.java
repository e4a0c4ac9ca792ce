/*
 * Reads values written by Flutter's shared_preferences plugin, which stores them in the
 * FlutterSharedPreferences file under keys prefixed with "flutter.". A lazily built singleton
 * opens the file once, and both getters add the prefix.
 */
package com.tencent.edu.module.develop;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.edu.framework.EduFramework;

public class FlutterDevConfigReader {
    private static final String prefsName = "FlutterSharedPreferences";
    private static final String flutterKeyPrefix = "flutter.";
    private SharedPreferences prefs;

    public static FlutterDevConfigReader getInstance() {
        return FlutterDevConfigReader.InstanceHolder.instance;
    }

    public long getLong(String key, long defaultValue) {
        SharedPreferences sp = prefs;
        if (sp == null) {
            return defaultValue;
        }
        return sp.getLong(flutterKeyPrefix + key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        SharedPreferences sp = prefs;
        if (sp == null) {
            return defaultValue;
        }
        return sp.getString(flutterKeyPrefix + key, defaultValue);
    }

    private static final class InstanceHolder {
        private static final FlutterDevConfigReader instance = new FlutterDevConfigReader();
    }

    /**
     * If the application context is null when the singleton is first built, prefs stays null for
     * the life of the process and every getter returns its default.
     */
    private FlutterDevConfigReader() {
        Context appContext = EduFramework.getApplicationContext();
        if (appContext != null) {
            this.prefs = appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
    }
}

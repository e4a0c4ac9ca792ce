/*
 * Static front over one SharedPreferences file named after the current process, so each process
 * keeps separate safe-mode settings. The static initializer opens the file and one shared Editor.
 * Every put, remove and clear stages changes on that Editor, and nothing persists until commit()
 * or apply() is called on a returned Editor. Stored data is tied to the app channel id under the
 * key "qua". When that key is missing or differs, everything is dropped and the current id is
 * written back.
 */
package com.tencent.safemode;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.base.util.ProcessUtils;
import com.tencent.wns.debug.WnsTracer;

import java.util.Map;

public class SafeModePre {
    /**
     * Also the preferences file name. SafeModeManagerClient.getContext() must return a usable
     * Context before this class is first touched, because the initializer depends on it.
     */
    private static final String TAG = "safe_mode_" + ProcessUtils.myProcessName(SafeModeManagerClient.getContext());
    private static SharedPreferences preferences;
    /**
     * Shared by all callers and threads, so edits staged by one caller are persisted by whoever
     * commits next.
     */
    private static SharedPreferences.Editor editor;

    public SafeModePre() {
    }

    /**
     * Only staged. On commit, Android performs a clear before the other edits in the same batch,
     * whatever the call order.
     */
    public static SharedPreferences.Editor clear() {
        return editor.clear();
    }

    public static boolean commit() {
        return editor.commit();
    }

    public static boolean contains(String key) {
        return preferences.contains(key);
    }

    public static Map<String, ?> getAll() {
        return preferences.getAll();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public static float getFloat(String key, float defValue) {
        return preferences.getFloat(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public static String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    @Deprecated
    public static boolean isMainProcess(Context context) {
        return ProcessUtils.isMainProcess(context);
    }

    @Deprecated
    public static String myProcessName(Context context) {
        return ProcessUtils.myProcessName(context);
    }

    public static SharedPreferences.Editor putBoolean(String key, boolean value) {
        return editor.putBoolean(key, value);
    }

    public static SharedPreferences.Editor putFloat(String key, float value) {
        return editor.putFloat(key, value);
    }

    public static SharedPreferences.Editor putInt(String key, int value) {
        return editor.putInt(key, value);
    }

    public static SharedPreferences.Editor putLong(String key, long value) {
        return editor.putLong(key, value);
    }

    public static SharedPreferences.Editor putString(String key, String value) {
        return editor.putString(key, value);
    }

    public static SharedPreferences.Editor remove(String key) {
        return editor.remove(key);
    }

    public static void removeAllExceptTag() {
        clear();
        // Because the clear runs first, the freshly written qua survives the apply, and it is the
        // only key that remains.
        putString("qua", SafeModeManagerClient.getChannelId(SafeModeManagerClient.getContext())).apply();
    }

    public static void startListen(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        preferences.registerOnSharedPreferenceChangeListener(listener);
    }

    public static void stopListen(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        preferences.unregisterOnSharedPreferenceChangeListener(listener);
    }

    static {
        preferences = SafeModeManagerClient.getContext().getSharedPreferences(TAG, Context.MODE_PRIVATE);
        editor = preferences.edit();

        // Drop stored prefs when the saved channel id is missing or differs from the current one
        try {
            String channelId = SafeModeManagerClient.getChannelId(SafeModeManagerClient.getContext());
            // Reads the stored file directly; the edits staged on the editor do not affect this
            // value.
            String storedQua = getString("qua", "");
            if (TextUtils.isEmpty(storedQua)) {
                SafeModeLog.trace(WnsTracer.WARN, TAG, "no qua , clear prefs", null);
                // Example: stored "A" with current channel "B" stages a clear, then the apply
                // below leaves only qua="B". With a null channel id and stored "A", nothing is
                // cleared.
                clear();
            } else if (channelId != null && !channelId.equals(storedQua)) {
                SafeModeLog.trace(WnsTracer.WARN, TAG, " qua not match, clear prefs", null);
                clear();
            }

            SafeModeLog.trace(WnsTracer.WARN, TAG, "valid prefs loaded", null);
            // This apply also persists any clear staged above.
            putString("qua", channelId).apply();
        } catch (Exception e) {
            // Exceptions are only logged. The preferences and editor fields were assigned before
            // the try, so the class stays usable.
            Log.d(TAG, e.getMessage(), e);
        }

    }
}

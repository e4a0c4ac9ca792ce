/*
 * Keeps the last fetched monitoring configuration as a JSON string in a multi-process
 * SharedPreferences from SharedPreferencesProvider. It also keeps the time of the last load
 * attempt there. Each method looks the preferences up again and copes when they are unavailable:
 * reads fall back to null or to the in-memory timestamp, and writes are skipped. markLoadConfig
 * writes the timestamp and getLastLoadConfigTime reads it back, which DefaultConfigLoader uses to
 * space out server fetches.
 */
package com.tencent.rmonitor.base.config.impl;

import android.content.SharedPreferences;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.tencent.bugly.common.sp.SharedPreferencesProvider;
import com.tencent.bugly.common.utils.ContextUtil;
import com.tencent.rmonitor.common.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ConfigSaverImpl implements IConfigSaver {

    private static final String TAG = "RMonitor_config_Saver";

    /**
     * In-memory copy of the last mark. It is the fallback when preferences are missing and a lower
     * bound on the stored value.
     */
    private long lastMarkTimeMillis = 0;

    @Nullable
    private SharedPreferences.Editor getEditor() {
        SharedPreferences sharedPreferences = getPreferences();
        if (sharedPreferences != null) {
            return sharedPreferences.edit();
        } else {
            return null;
        }
    }

    @Nullable
    private SharedPreferences getPreferences() {
        return SharedPreferencesProvider.getInstance().getMultiProcessSP(ContextUtil.getGlobalContext());
    }

    /**
     * Returns the later of the stored and in-memory times. Example: stored 500 and in-memory 900
     * gives 900, while stored 1200 and in-memory 900 gives 1200. Without preferences or the key,
     * both reads yield the in-memory value, which is 0 before any mark.
     */
    public long getLastLoadConfigTime() {
        long latestUpdateTimeFromSP = lastMarkTimeMillis;
        SharedPreferences sharedPreferences = getPreferences();
        if (sharedPreferences != null) {
            latestUpdateTimeFromSP = sharedPreferences.getLong("config_latest_update_time", lastMarkTimeMillis);
        }

        long latestUpdateTime = latestUpdateTimeFromSP;
        if (latestUpdateTime < lastMarkTimeMillis) {
            latestUpdateTime = lastMarkTimeMillis;
        }

        Logger.INSTANCE.d(TAG, "getLastLoadConfigTime, latestUpdateTime: "
                + latestUpdateTime + ", lastLoadConfigTime: " + lastMarkTimeMillis);

        return latestUpdateTime;
    }

    public void markLoadConfig() {
        // The field is set before writing, so the mark still counts in this process when the
        // editor is null. commit writes synchronously.
        lastMarkTimeMillis = System.currentTimeMillis();
        SharedPreferences.Editor editor = getEditor();
        if (editor != null) {
            editor.putLong("config_latest_update_time", lastMarkTimeMillis);
            editor.commit();
        }

        Logger.INSTANCE.i(TAG, "markLoadConfig in " + lastMarkTimeMillis);
    }

    /**
     * Returns null when the preferences are unavailable, the key is absent or the stored text is
     * not valid JSON. Parse errors are only logged.
     */
    @Nullable
    public JSONObject readConfig() {
        SharedPreferences sharedPreferences = getPreferences();
        String jsonContent;
        if (sharedPreferences != null) {
            jsonContent = sharedPreferences.getString("rmonitor_config_data", null);
        } else {
            jsonContent = null;
        }

        JSONObject dataJsonObject = null;
        if (jsonContent != null) {
            try {
                dataJsonObject = new JSONObject(jsonContent);
            } catch (JSONException e) {
                Logger.INSTANCE.e(TAG, "readConfig, content: " + jsonContent, e.getMessage());
            }
        }

        return dataJsonObject;
    }

    /**
     * Returns true only for a non-null dataJson with an available editor. The boolean that commit
     * returns is not consulted.
     */
    public boolean saveConfig(@Nullable JSONObject dataJson) {
        boolean isSuccess = false;
        String jsonContent = null;
        if (dataJson != null) {
            jsonContent = dataJson.toString();
        }

        if (jsonContent != null) {
            SharedPreferences.Editor editor = getEditor();
            if (editor != null) {
                editor.putString("rmonitor_config_data", jsonContent);
                editor.commit();
                Logger.INSTANCE.i(TAG, "saveConfig in " + System.currentTimeMillis());
                isSuccess = true;
            } else {
                Logger.INSTANCE.i(TAG, "saveConfig fail for editor is null.");
            }
        } else {
            Logger.INSTANCE.i(TAG, "saveConfig fail for content is null.");
        }

        return isSuccess;
    }
}

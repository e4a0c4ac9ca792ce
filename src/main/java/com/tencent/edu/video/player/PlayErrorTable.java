/*
 * Looks up error text for a player error in a JSON table read from an app asset, keyed first by
 * error model and then by error code. loadErrorTable fills the table on a background pool thread.
 * Until that finishes, and whenever either key is missing, getErrorText returns an empty string.
 */
package com.tencent.edu.video.player;

import android.content.Context;
import android.os.AsyncTask;

import com.tencent.edu.utils.FileUtil;

import org.json.JSONObject;

class PlayErrorTable {

    /**
     * Volatile, so the table written on the background thread is seen by callers on other threads.
     */
    private volatile JSONObject errorJson;

    String getErrorText(int model, int code) {
        if (errorJson != null) {
            JSONObject modelJsonObject = errorJson.optJSONObject(String.valueOf(model));

            if (modelJsonObject != null) {
                if (modelJsonObject.has(String.valueOf(code))) {
                    return modelJsonObject.optString(String.valueOf(code));
                }
            }
        }

        return "";
    }

    void loadErrorTable(final Context context) {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    String jsonFileContent = FileUtil.getAssetFileContent(context, "edutxv/play_error.json");
                    errorJson = new JSONObject(jsonFileContent);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed read or parse leaves an empty table instead of null, so each later
                    // lookup yields an empty string.
                    errorJson = new JSONObject();
                }

                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}

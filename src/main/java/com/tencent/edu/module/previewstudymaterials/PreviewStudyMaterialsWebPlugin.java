/*
 * Exposes four functions to the web page under their exported names, and each one acts only when
 * the calling context's activity is a PreviewStudyMaterialsWebActivity. The two query functions
 * reply through callback with a JSON string. For any other activity they reply through
 * errorCallback with -1 and "not support". The two action functions start the download or open the
 * local file, and give no reply either way.
 */
package com.tencent.edu.module.previewstudymaterials;

import android.app.Activity;

import com.tencent.edu.lapp.core.Exported;
import com.tencent.edu.lapp.core.IFunction;
import com.tencent.edu.lapp.runtime.ILappContext;

import java.io.Closeable;

import org.json.JSONException;
import org.json.JSONObject;

public class PreviewStudyMaterialsWebPlugin implements Closeable {

    /**
     * Replies with a JSON object whose downloaded field holds the download manager's check for the
     * activity's task id.
     */
    @Exported("isStudyMaterialsDownloaded")
    public static void isStudyMaterialsDownloaded(ILappContext context, IFunction callback, IFunction errorCallback) {
        Activity activity = context.getActivity();
        if (activity instanceof PreviewStudyMaterialsWebActivity) {
            PreviewStudyMaterialsWebActivity customActivity = (PreviewStudyMaterialsWebActivity) activity;
            JSONObject result = new JSONObject();
            try {
                result.put("downloaded", customActivity.isStudyMaterialsDownloaded());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callback.invoke(result.toString());
        } else {
            errorCallback.invoke(-1, "not support");
        }
    }

    /**
     * Replies with a JSON object whose state field is -1 when no download task exists for the
     * activity's task id.
     */
    @Exported("getCurrentMaterialsDownloadState")
    public static void getCurrentMaterialsDownloadState(ILappContext context, IFunction callback, IFunction errorCallback) {
        Activity activity = context.getActivity();
        if (activity instanceof PreviewStudyMaterialsWebActivity) {
            PreviewStudyMaterialsWebActivity customActivity = (PreviewStudyMaterialsWebActivity) activity;
            JSONObject result = new JSONObject();
            try {
                result.put("state", customActivity.getDownloadState());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callback.invoke(result.toString());
        } else {
            errorCallback.invoke(-1, "not support");
        }
    }

    /**
     * Does nothing when the caller is not the preview activity.
     */
    @Exported("downloadStudyMaterials")
    public static void downloadStudyMaterials(ILappContext context) {
        Activity activity = context.getActivity();
        if (activity instanceof PreviewStudyMaterialsWebActivity) {
            PreviewStudyMaterialsWebActivity customActivity = (PreviewStudyMaterialsWebActivity) activity;
            customActivity.startDownLoad();
        }
    }

    @Exported("openLocalMaterials")
    public static void openLocalMaterials(ILappContext context) {
        Activity activity = context.getActivity();
        if (activity instanceof PreviewStudyMaterialsWebActivity) {
            PreviewStudyMaterialsWebActivity customActivity = (PreviewStudyMaterialsWebActivity) activity;
            customActivity.openLocalMaterials();
        }
    }

    /**
     * Nothing is held open, so closing has nothing to release.
     */
    @Override
    public void close() {
    }
}

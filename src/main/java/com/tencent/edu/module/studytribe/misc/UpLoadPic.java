package com.tencent.edu.module.studytribe.misc;

import android.graphics.BitmapFactory;

import com.google.gson.JsonObject;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.http.HttpModel;
import com.tencent.edu.kernel.http.data.JsonDataObserver;
import com.tencent.edu.kernel.http.util.GsonUtil;
import com.tencent.edu.module.course.task.util.FileBase64;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Uploads compressed photos one after another through the app's picture upload and hands back
 * their URLs and sizes, in the order the photos were added.
 */
public class UpLoadPic {
    private static final String TAG = "UpLoadPic";

    /**
     * A photo on the server: its URL and its size in pixels.
     */
    public static class NetPicInfo {
        private final String url;
        private final int width;
        private final int height;

        public NetPicInfo(String url, int width, int height) {
            this.url = url;
            this.width = width;
            this.height = height;
        }

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    /**
     * Called once on the UI thread: with every photo's info on success, with null when any upload fails.
     */
    public interface UpLoadCallback {
        void onUpLoadFinished(boolean success, ArrayList<NetPicInfo> netPicInfos);
    }

    private final ArrayList<String> picPaths = new ArrayList<String>();
    private final ArrayList<NetPicInfo> netPicInfos = new ArrayList<NetPicInfo>();

    public void addUpLoadPictures(List<String> paths) {
        picPaths.addAll(paths);
    }

    public void upLoadPic(final UpLoadCallback callback) {
        netPicInfos.clear();
        ThreadMgr.getInstance().executeOnUiThread(new Runnable() {
            @Override
            public void run() {
                upLoadNext(callback);
            }
        });
    }

    private void upLoadNext(final UpLoadCallback callback) {
        final int index = netPicInfos.size();
        if (index >= picPaths.size()) {
            callback.onUpLoadFinished(true, new ArrayList<NetPicInfo>(netPicInfos));
            return;
        }
        String path = picPaths.get(index);
        String base64 = readBase64(path);
        if (base64 == null) {
            callback.onUpLoadFinished(false, null);
            return;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        final int width = bounds.outWidth;
        final int height = bounds.outHeight;
        HttpModel.uploadPicture(base64, new JsonDataObserver() {
            @Override
            public void onSuccessWithResult(JsonObject result) {
                netPicInfos.add(new NetPicInfo(GsonUtil.getString(result, "url"), width, height));
                upLoadNext(callback);
            }

            @Override
            public void onError(String message) {
                LogUtils.e(TAG, "upload failed: " + message);
                callback.onUpLoadFinished(false, null);
            }
        });
    }

    private static String readBase64(String path) {
        try {
            return FileBase64.encodeBase64File(path);
        } catch (IOException e) {
            LogUtils.e(TAG, "read failed: " + e.getMessage());
            return null;
        }
    }
}

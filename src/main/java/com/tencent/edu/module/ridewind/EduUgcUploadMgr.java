package com.tencent.edu.module.ridewind;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.module.ugcupload.videoupload.TXUGCPublishTypeDef;

/**
 * Stand-in for the cloud video upload SDK's publisher. Uploads one video at a time with a server
 * signature and tells the listener how it went. This build holds no cloud upload SDK, so an upload
 * ends at once with ERR_NO_UPLOADER.
 */
public class EduUgcUploadMgr {
    private static final String TAG = "EduUgcUploadMgr";
    /** The upload SDK is not in this build. */
    public static final int ERR_NO_UPLOADER = -1;

    private static volatile EduUgcUploadMgr instance;

    private TXUGCPublishTypeDef.ITXVideoPublishListener listener;

    public static EduUgcUploadMgr getInstance() {
        if (instance == null) {
            synchronized (EduUgcUploadMgr.class) {
                if (instance == null) {
                    instance = new EduUgcUploadMgr();
                }
            }
        }
        return instance;
    }

    public void uploadVideo(String filePath, String sign, TXUGCPublishTypeDef.ITXVideoPublishListener listener) {
        this.listener = listener;
        LogUtils.i(TAG, "uploadVideo, path:%s", filePath);
        TXUGCPublishTypeDef.TXPublishResult result = new TXUGCPublishTypeDef.TXPublishResult();
        result.retCode = ERR_NO_UPLOADER;
        result.descMsg = "no upload SDK";
        finish(result);
    }

    /** After a cancel, the listener hears nothing more of the current upload. */
    public void cancelUpload() {
        listener = null;
    }

    private void finish(TXUGCPublishTypeDef.TXPublishResult result) {
        TXUGCPublishTypeDef.ITXVideoPublishListener l = listener;
        listener = null;
        if (l != null) {
            l.onPublishComplete(result);
        }
    }
}

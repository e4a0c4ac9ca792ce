/*
 * Caches a cloud-control boolean that switches the video preview on or off. isCscEnablePreview
 * asks the registered query once for the module and key below, stores the answer, and returns the
 * cached value on every later call. If no query is registered at that first call, false is cached
 * for good, so setCscQuery must be called first.
 */
package com.tencent.edu.video.preview.csc;

/**
 * 视频预览云控
 */
public class VideoPreviewCscMgr {
    public static final String MODULE_NAME = "video_preview";
    public static final String PREVIEW_KEY = "enable_preview";

    private static boolean cscQueried = false;
    private static boolean cscEnabled = false;
    private static VideoPreviewCscMgr.IVideoPreviewCscQuery queryCallback = null;

    public static boolean isCscEnablePreview() {
        if (cscQueried) {
            return cscEnabled;
        }

        cscQueried = true;
        boolean enabled = queryCallback != null && queryCallback.queryBoolean(MODULE_NAME, PREVIEW_KEY);
        cscEnabled = enabled;
        return enabled;
    }

    public static void setCscQuery(VideoPreviewCscMgr.IVideoPreviewCscQuery query) {
        queryCallback = query;
    }


    public static interface IVideoPreviewCscQuery {
        boolean queryBoolean(String module, String key);
    }
}

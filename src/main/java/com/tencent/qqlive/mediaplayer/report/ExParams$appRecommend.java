package com.tencent.qqlive.mediaplayer.report;

public final class ExParams$appRecommend {
    public static final String APP_RECOMMEND_NAME = "app_recommend_name";
    /**
     * Carries the download address of the recommended app as a plain string.
     */
    public static final String APP_RECOMMEND_DOWNLOAD_URL = "app_recommend_download_url";
}

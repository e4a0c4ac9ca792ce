package com.tencent.qqlive.mediaplayer.report;

/**
 * Two version keys pair with four yes/no flags describing one update event.
 */
public final class ExParams$apk_update {
    public static final String CUR_VERSION = "cur_version";//当前版本
    public static final String TAR_VERSION = "tar_version";//对方返回的新版本
    public static final String NEW_UPDATE_IS_FORCE = "new_update_is_force";//是否强制升级
    public static final String NEW_UPDATE_CHOICE_CANCEL = "new_update_choice_cancel";//是否取消下载
    public static final String NEW_UPDATE_IS_PREDOWNLOAD = "new_update_is_predownload";//是否被动升级
    public static final String NEW_UPDATE_IS_INITIATIVE = "new_update_is_initiative";//主动检查
}

/*
 * Names event ids along the app-update flow: a downloaded package found at startup, download
 * failure, prompts and choices on wifi and non-wifi networks, and new installs that skip or follow
 * the prompt. Each value is its field name in lowercase, so the two read alike in logs.
 */
package com.tencent.qqlive.mediaplayer.report;

/**
 * The wifi and non-wifi constants form parallel sets, told apart by the WIFI or 3G segment in both
 * name and value.
 */
public final class EventId$apk_update {
    // 启动时检查更新。发现已经下载到本地有更新的安装文件。并提示用户更新
    public static final String UPDATE_CHECK_HAS_UPDATE = "update_check_has_update";
    // 下载失败次数
    public static final String UPDATE_DOWNLOAD_FAILED = "update_download_failed";
    // wifi环境或者用户发起检查升级时提示用户可以升级
    public static final String UPDATE_WIFI_SHOW_USER_UPDATE = "update_wifi_show_user_update";
    // wifi环境或者用户发起检查升级时用户选择升级
    public static final String UPDATE_WIFI_SHOW_USER_AND_USER_SURE_UPDATE = "update_wifi_show_user_and_user_sure_update";
    // 非wifi环境用户发起检查升级时提示用户可以升级
    public static final String UPDATE_3G_SHOW_USER_UPDATE = "update_3g_show_user_update";
    // 非wifi环境用户发起检查升级时用户根据流量提示确认升级
    public static final String UPDATE_3G_USER_SURE_UPDATE = "update_3g_user_sure_update";
    // 非wifi环境用户发起检查升级时用户根据流量提示取消升级
    public static final String UPDATE_3G_USER_SURE_GOON_UPDATE = "update_3g_user_sure_goon_update";
    // 非wifi环境用户中断升级后，准备继续升级
    public static final String UPDATE_3G_GO_ON_UPDATE = "update_3g_go_on_update";
    // and 新安装的用户未经过升级界面就更新到当前版本
    public static final String NEW_USER_CHOICE = "new_user_choice";
    // and 新安装的用户收到新版升级提示
    public static final String NEW_SHOW_USER_UPDATE = "new_show_user_update";
    // and 新安装的用户确认升级
    public static final String NEW_SHOW_USER_UPDATE_COMPLETE = "new_show_user_update_complete";
}

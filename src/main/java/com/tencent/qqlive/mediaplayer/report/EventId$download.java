/*
 * Gathers event ids for video downloads in four blocks: the download-record chain (adding, storage
 * and id exceptions, stops, finishes, failures, resumes and deletion), the entry points that start
 * the flow, actions on the download management page, and detailed clicks. After these come ids for
 * the storage-path choice when an SD card is present. Every value starts with dl_. Because these
 * are compile-time constants, their values are copied into referencing classes when those compile,
 * so changing a value means rebuilding them.
 */
package com.tencent.qqlive.mediaplayer.report;

/**
 * 二级箭头下载页面埋点事件
 */
public final class EventId$download {

    /**
     * 下载链路上报
     * begin
     */
    // 下载添加下载纪录链路上报
    public static final String DL_DOWNLOAD_RECORD_ADD_SUCCESS = "dl_download_record_add_success";
    // 下载添加下载纪录链路上报
    public static final String DL_DOWNLOAD_RECORD_ADD_FAILED = "dl_download_record_add_failed";
    // 下载添加下载纪录链路上报
    public static final String DL_DOWNLOAD_RECORD_ADD_NO_RIGHT = "dl_download_record_add_no_right";
    // 下载添加下载纪录链路上报
    public static final String DL_DOWNLOAD_RECORD_EXIST = "dl_download_record_exist";
    // 下载db添加下载纪录链路异常上报
    public static final String DL_ADD_RECORD_STORAGE_EXCEPTION = "dl_storage_exception";
    // 下载纪录更新链路上报
    public static final String DL_CHANGE_STORAGE_RESULT = "dl_change_storage_result";
    // 下载纪录更新id链路上报
    public static final String DL_ID_EXCEPTION_TO_CHANGE_STORAGE_RESULT = "dl_id_exception_to_change_storage_result";
    // 下载纪录id异常替换链路上报
    public static final String DL_ID_EXCEPTION_TO_CHANGE_STORAGE = "dl_id_exception_to_change_storage";
    // 应用退出记录下载链路状态
    public static final String DL_APP_EXIT_RECORD_STATUS = "dl_app_exit_record_status";
    // 用户结束下载链路状态
    public static final String DL_DOWNLOAD_USER_STOPED = "dl_download_user_stoped";
    // 下载下载结束链路状态
    public static final String DL_DOWNLOAD_FINISH_RECORD = "dl_download_finish_record";
    // 下载下载失败链路状态
    public static final String DL_DOWNLOAD_FAILED_RECORD = "dl_download_failed_record";
    // 下载app不存在链路状态
    public static final String DL_DOWNLOAD_APP_NOT_EXIST_RECORD = "dl_download_app_not_exist_record";
    // 下载db异常断开链路状态
    public static final String DL_DOWNLOAD_DB_EXCEPTION = "dl_download_db_exception";
    // 下载自动恢复链路记录
    public static final String DL_AUTO_RESUME_RECORD = "dl_auto_resume_record";
    /**
     * Paired with the auto-resume id above, this one counts resumes the user starts, so the two
     * kinds of resume are counted apart.
     */
    public static final String DL_USER_RESUME_RECORD = "dl_user_resume_record";
    // 下载正在下载网络异常
    public static final String DL_DOWNLOADING_NET_EXCEPTION = "dl_downloading_net_exception";
    // 下载正在下载存储卡拔出
    public static final String DL_DOWNLOADING_STORAGE_EXCEPTION = "dl_downloading_storage_exception";
    // 用户删除下载纪录
    public static final String DL_USER_DELETE_RECORD = "dl_user_delete_record";
    /**
     * 下载链路上报end
     */

    /**
     * 首页统计下载流程开启上报次数
     * begin
     */
    //下载按钮点击次数
    public static final String DL_DOWNLOAD_BUTTON_CLICK_TIME = "dl_download_button_click_time";
    /**
     * Kept apart from the plain download-button id above. Its value ends in click_times, where the
     * one above ends in click_time.
     */
    public static final String DL_JUMP_TO_DOWNLOAD_BUTTON_CLICK_TIMES = "dl_jump_to_download_button_click_times";
    //跳转下载选集页次数统计
    public static final String DL_JUMP_TO_CACHE_CHOOSE_PAGE_TIMES = "dl_jump_to_cache_choose_page_times";
    //选集页点击选择下载按钮次数
    public static final String DL_CHOOSE_ALL_BUTTON_CLICK_TIMES = "dl_choose_all_button_click_times";
    //选集页点击取消下载按钮次数
    public static final String DL_CANCEL_BUTTON_CLICK_TIMES = "dl_cancel_button_click_times";
    //选集页点击编辑按钮次数
    public static final String DL_EDIT_BUTTON_CLICK_TIMES = "dl_edit_button_click_times";
    //从导演页点击直接完成按钮次数
    public static final String DL_DIRECTOR_CLICK_TO_FINISH_TIMES = "dl_director_click_to_finish_times";
    // 从通知栏进入下载管理页上报
    public static final String DL_JUMP_TO_DOWNLOAD_FROM_NOTIFICATION = "dl_jump_to_download_from_notification";
    /**
     * end
     */

    /**
     * 从下载管理页到达导演页的次数统计
     */
    //暂停所有按钮点击数
    public static final String DL_PAUSE_ALL_RECORD_BUTTON_CLICK_TIMES = "dl_pause_all_record_button_click_times";
    /**
     * Counterpart of the pause-all id above, for the start-all button.
     */
    public static final String DL_START_ALL_RECORD_BUTTON_CLICK_TIMES = "dl_start_all_record_button_click_times";
    //下载管理页文件点击
    public static final String DL_FILE_CLICK_TO_PLAYER_TIMES = "dl_file_click_to_player_times";
    /**
     * File taps on the management page are split by where they lead, to the player or to the
     * downloading view, and each destination has its own id.
     */
    public static final String DL_FILE_CLICK_TO_DOWNLOADING_TIMES = "dl_file_click_to_downloading_times";
    //下载管理页点击记录切换状态
    public static final String DL_CLICK_RECORD_TO_CHANGE_STATUS_TIMES = "dl_click_record_to_change_status_times";
    //网络异常点击次数
    public static final String DL_CHANGE_STATUS_NETWORK_EXCEPTION_TIMES = "dl_change_status_network_exception_times";
    /**
     * Counterpart of the network-exception id above, for a storage exception hit while a record's
     * status is being changed.
     */
    public static final String DL_CHANGE_STATUS_STORAGE_EXCEPTION_TIMES = "dl_change_status_storage_exception_times";
    /**
     * end
     */

    /**
     * 下载详细事件点击上报
     */
    //取消全选按钮点击次数
    public static final String DL_CANCEL_CHOOSE_ALL_BUTTON_CLICK_TIMES = "dl_cancel_choose_all_button_click_times";
    //删除按钮点击次数
    public static final String DL_DELETE_BUTTON_CLICK_TIMES = "dl_delete_button_click_times";
    /**
     * Counts definition changes in the download flow. The value keeps the definit spelling used in
     * the name.
     */
    public static final String DL_DEFINIT_CHANGE_TIMES = "dl_definit_change_times";
    /**
     * Counts storage card changes in the download flow.
     */
    public static final String DL_CARD_CHANGE_TIMES = "dl_card_change_times";
    /**
     * end
     */

    // 更换下载路径 存在sd卡
    public static final String DL_DEVICE_CARDS = "dl_device_cards";
    // 更换下载路径 存在sd卡 记住其选择
    public static final String DL_USER_CHOOSE_CHANGE_STORAGE = "dl_user_choose_change_storage";
    // 更换下载路径 存在sd卡 用户建议切换。
    public static final String DL_USER_CHOOSE_REMEND_STORAGE = "dl_user_choose_remend_storage";
    // 更换下载路径 存在sd卡 记住其选择下次氯处理
    public static final String DL_USER_CHOOSE_NEXT_TIME_HANDLE = "dl_user_choose_next_time_handle";
}

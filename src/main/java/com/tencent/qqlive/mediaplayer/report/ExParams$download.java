package com.tencent.qqlive.mediaplayer.report;

public final class ExParams$download {
    public static final String CURRENT_RECORD = "current_record";//当前下载视频标题
    /**
     * These three are values for NETWORK_EXCEPTION_REASON, not keys: "0" means no network, "1"
     * means blocked on 3G, and "2" means a banned IP.
     */
    public static final String NOT_ALLOW_IN_3G = "1";//3g网络不允许下载
    public static final String NO_NETWORK = "0";//无网络
    public static final String IP_FORBIDEN = "2";//违禁IP
    public static final String NETWORK_EXCEPTION_REASON = "network_status";//下载失败具体原因，无网络，3g网禁止，ip封禁
    /**
     * Same "network_type" key as ExParams$Unicom. Here 2 means 2G/3G and 3 means Wi-Fi.
     */
    public static final String NETWORK_TYPE = "network_type";//网络下载的方式 2：2g/3g 3:wifi

    public static final String LAST_CARD = "last_card";//当前存储卡
    public static final String NEXT_CARD = "next_card";//下一存储卡
    public static final String CARD_PATH = "card_path";
    public static final String STORAGE_EXCEPTION_REASON = "storage_exception_reason";//切换存储卡原因
    /**
     * Values for STORAGE_EXCEPTION_REASON, spelled out in full rather than given as numeric codes.
     */
    public static final String STORAGE_EXCEPTION_REASON_NO_STORAGE = "storage_exception_reason_no_storage";
    public static final String STORAGE_EXCEPTION_REASON_STORAGE_FULL = "storage_exception_reason_storage_full";
    public static final String CARDS_NUM = "cards_num";//存储卡个数
    public static final String LAST_DEFINIT = "last_definit";//上次清晰度
    public static final String NEXT_DEFINIT = "next_definit";//下次清晰度
    public static final String PAGE_DOWNLOADING = "page_downloading";
    public static final String PAGE_DOWNLOADED = "page_downloaded";
    public static final String PAGE_DOWNLOAD = "page_download";
    public static final String PAGE_PLAYER = "page_player";
    public static final String PAGE_CACHECHOICE = "page_cachechoice";
    public static final String PAGE_VIDEODETAIL = "page_videodetail";
    public static final String IS_DOWNLOADING_DIRECTOR_CHOOSED = "is_downloading_director_choosed";//是否选择过当前视频下载的清晰度

    public static final String IS_SETTING_CARD = "is_setting_card";//是否设置过存储卡
    public static final String IS_SETTING_CARD_FULL = "is_setting_card_full"; //设置过的存储卡是否已经满了
    /**
     * The value mixes case, "STORAGE_EXCEPTION_id", and keys compare case-sensitively.
     */
    public static final String STORAGE_EXCEPTION_ID = "STORAGE_EXCEPTION_id";
    public static final String IS_ALL_STORAGE_FULL = "is_all_storage_full"; //所有的存储卡都满了
    public static final String FULL_STORAGE_PATH = "full_storage_path";//记录满了的存储卡信息
    public static final String RECORD_NUM = "record_num";//切换的cp个数（是否切换完全释放）
    public static final String RECORD_STATUS = "record_status";//下载记录
    public static final String RECORD_CARD = "record_card";//下载任务的cp
    public static final String RECORD_CID = "record_cid";//下载任务的cid
    public static final String RECORD_VID = "record_vid";//下载任务的vid
    public static final String DOWNLOADRECORD_STATUS = "downloadrecord_status";//下载记录最终状态
    public static final String SWITCH_NUM = "switch_num";//切换cp次数
    public static final String SWITCH_RESULT = "switch_result";//切换结果
    public static final String EXCEPTION_CARD = "exception_card"; //出现异常时存储卡的信息

    public static final String STORAGE_RESULT = "storage_result";
    /**
     * Values for STORAGE_RESULT: "0" means success and "1" means failure.
     */
    public static final String STORAGE_RESULT_FAILED = "1";
    public static final String STORAGE_RESULT_SUCCESS = "0";
    public static final String DOWNLOAD_DB_ERROR_PARAM = "download_db_error_param";//下载数据库异常
    public static final String FOLLOW_MODE = "follow_mode";  //用户选择的模式：1、默认蜂窝网络下载时提醒用户  2、wifi下载 3、蜂窝网络下载 不提醒
    public static final String FAIL_REASON = "fail_reason";//用户无法进行下载的原因   1：手机存储空间不足  2：手机没有存储卡    3:存储卡空间不足
    public static final String STOP_COUNT = "stop_count";//用来记录用户在蜂窝网络下，暂停了几次任务
    public static final String ADD_FAIL_REASON = "add_fail_reason";
    /**
     * Same "current_page" key as ExParams$HollyWood and ExParams$voice.
     */
    public static final String CURRENT_PAGE = "current_page";
}

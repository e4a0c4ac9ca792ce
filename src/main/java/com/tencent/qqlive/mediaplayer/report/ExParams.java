/*
 * String constants naming the fields of app reports, grouped into one nested class per feature,
 * with a few classes also holding the short value codes sent under those keys. The classes have no
 * methods or state. Callers read a constant such as ExParams.download.NETWORK_TYPE and pair it
 * with a value. Each constant is a compile-time String literal, so Java inlines it into every
 * class that reads it, and a changed string takes effect in a caller only once that caller is
 * recompiled. Several groups send the same string under different Java names, so a report cannot
 * be told apart by key alone.
 */
package com.tencent.qqlive.mediaplayer.report;

/**
 * Holds the report keys, one nested class per group.
 */
public class ExParams {
    /**
     * Keys for ad reports. They hold only key names, not the channel or ad values themselves.
     */
    public static final class AD {
        /**
         * 返回的位于指定渠道的广告*
         */
        public static final String OID = "oid";
        /**
         * The Java name is spelled CHANNLE, but the string sent is "channel"; callers must use the
         * constant name as written.
         */
        public static final String CHANNLE = "channel";
        /**
         * The literal "cid" is interned, so this constant and every other "cid" constant in this
         * class are the same String object.
         */
        public static final String CID = "cid";
    }

    /**
     * A single key, read when the registration result is taken from the returned JSON.
     */
    public static final class Ckey {
        // 获取Ckey的json数据中 注册是否成功的字段
        public static final String CKEY_REGISTRATION_RETURN_VALUE = "ckey_registration_return_value";
    }

    /**
     * Unlike most constants here, DANMAKU_OPEN holds the state value "open" rather than a key
     * name, and this class defines no matching constant for the closed state.
     */
    public static final class Danmaku {
        /** 开关状态   开:open 关:close */
        public static final String DANMAKU_OPEN = "open";
    }

    /**
     * Mixes page identifiers with report keys. The strings are not in one style: "realSaveNum" and
     * "payChannel" are camelCase while the rest use underscores, so copy each string exactly when
     * matching reports.
     */
    public static final class HollyWood {

        /*控件跟页面标识*/
        public static final String PLAYER_ACTIVITY = "PlayerActivity";
        /**
         * Holds the page identifier as a plain string, in the same form as PLAYER_ACTIVITY above.
         */
        public static final String DETAIL_BASE_ACTIVITY = "DetailBaseActivity";
        /**
         * Another page identifier; callers compare or send it as text, with no link to any class.
         */
        public static final String VIDEO_DETAIL_ACTIVITY = "VideoDetailActivity";

        /*限IP播放按钮点击情况*/
        public static final String IP_LIMITED_CLICK_TYPE = "ip_limited_click_type";

        /*支付控制弹层参数名*/
        public static final String REAL_SAVE_NUM = "realSaveNum";

        /*支付控制弹层,开通会员按钮参数名*/
        public static final String VIP_SHOW_TYPE = "vip_show_type";

        /*第三方充值参数名*/
        public static final String PAY_CHANNEL = "payChannel";
        /**
         * Sits with PAY_CHANNEL under the third-party recharge heading, but the key itself carries
         * no pay prefix.
         */
        public static final String OPEN_FROM = "open_from";

        /*页面和按钮第三方上报的key*/
        public static final String CURRENT_PAGE = "current_page";
        /**
         * Sent next to CURRENT_PAGE for third-party page and button reports.
         */
        public static final String OPEN_TYPE = "open_type";
        /**
         * Sends "cid", the same key used by AD, follow and xiaomei.
         */
        public static final String COVER_ID = "cid";
        /**
         * "type_id" with an underscore; search.TYPEID sends "typeid" without one, so the two are
         * different keys.
         */
        public static final String TYPE_ID = "type_id";

        /**
         * Records where a jump started; the value's format is set by the caller.
         */
        public static final String JUMP_FROM = "jump_from";
        /**
         * Key only. Its unit and clock are not defined here and follow whatever the caller puts
         * in.
         */
        public static final String JUMP_TIME = "jump_time";

    }

    /**
     * The Java names carry a HOTSPOT_ prefix, but the strings do not: "channel_id" matches
     * WorldCup and recommendchannel, and "vid" matches follow, xiaomei and player_quality.
     */
    public static final class Hotspot {
        /**
         * The string is the bare word "enter", short enough that it could clash with any other
         * group sending the same key.
         */
        public static final String HOTSPOT_ENTER = "enter";
        public static final String HOTSPOT_CHANNEL_ID = "channel_id";
        /**
         * "sequence" is separate from common.COMMON_SEQUENCE, which sends "report_sequence".
         */
        public static final String HOTSPOT_SEQUENCE = "sequence";
        /**
         * A generic "status" key; the meaning of its values is left to the code that fills it.
         */
        public static final String HOTSPOT_STATUS = "status";
        public static final String HOTSPOT_VID = "vid";
    }

    /**
     * Login report keys: the entry point and a single-sign-on flag.
     */
    public static final class Login {
        public static final String FROM = "from";
        /**
         * The string has no separator, "ssologin", unlike the underscore style of most keys.
         */
        public static final String SSO_LOGIN = "ssologin";
    }

    /**
     * Keys for the mobile-carrier flow. NETWORK_TYPE and IMSI share strings with other groups, as
     * the note below says.
     */
    public static final class Unicom {
        /**
         * "usermob" is a single run-together word, with no underscore.
         */
        public static final String USER_MOB = "usermob";
        /**
         * The same "network_type" string as download.NETWORK_TYPE. The 2 and 3 codes described
         * there are defined only for download, so they should not be assumed for this class.
         */
        public static final String NETWORK_TYPE = "network_type";
        /**
         * Same "imsi" string as common.COMMON_IMSI; "network_type" also appears in
         * download.
         */
        public static final String IMSI = "imsi";
    }

    /**
     * The channel_id and channel_name keys here are the same strings as in recommendchannel,
     * and channel_id also matches Hotspot. The key name alone cannot tell these reports
     * apart.
     */
    public static final class WorldCup {
        /*球队id*/
        public static final String WORLDCUP_TEAM_ID = "team_id";

        /*赛程频道id*/
        public static final String WORLDCUP_CHANNEL_ID = "channel_id";

        /*赛事专区id*/
        public static final String WORLDCUP_COMPETITION_ID = "competition_id";

        /*球员id*/
        public static final String WORLDCUP_PLAYER_ID = "player_id";

        /*赛程比赛id*/
        public static final String WORLDCUP_MATCH_ID = "match_id";

        /*赛事首页主视频id*/
        public static final String WORLDCUP_VIDEO_ID = "video_id";

        /*支持状态*/
        public static final String WORLDCUP_PID = "pid";

        /*赛程点击的main行的下标*/
        public static final String WORLDCUP_CLICKED_ITEM_GROUP_INDEX = "item_group_index";

        /*赛程点击的child 行的下标*/
        public static final String WORLDCUP_CLICKED_ITEM_CHILD_INDEX = "item_child_index";

        /*球队名*/
        public static final String WORLDCUP_TEAM_NAME = "team_name";

        /*赛程频道名*/
        public static final String WORLDCUP_CHANNEL_NAME = "channel_name";

        /*球员名*/
        public static final String WORLDCUP_PLAYER_NAME = "player_name";

        /*栏目id*/
        public static final String WORLDCUP_COLUMN_ID = "column_id";

        /*节目id*/
        public static final String WORLDCUP_PROGRAM_ID = "program_id";

        /*比赛阶段*/
        public static final String SPORT_MATCH_PERIOD = "matchStatus";
        public static final String SPORT_MATCH_PRE_MATCH_VALUE = "preMatch"; //赛前
        public static final String SPORT_MATCH_MID_MATCH_VALUE = "midMatch"; //赛中
        public static final String SPORT_MATCH_AFTER_MATCH_VALUE = "afterMatch"; //赛后

        /*淘汰赛上报*/
        public static final String WORLDCUP_KNOCKOUT_TYPE = "knockOutType";
    }

    /**
     * Lowercase class names such as this one are still reached as ExParams.apk_update.CUR_VERSION;
     * Java does not care about case here.
     */
    public static final class apk_update {
        public static final String CUR_VERSION = "cur_version";//当前版本
        public static final String TAR_VERSION = "tar_version";//对方返回的新版本
        public static final String NEW_UPDATE_IS_FORCE = "new_update_is_force";//是否强制升级
        public static final String NEW_UPDATE_CHOICE_CANCEL = "new_update_choice_cancel";//是否取消下载
        public static final String NEW_UPDATE_IS_PREDOWNLOAD = "new_update_is_predownload";//是否被动升级
        public static final String NEW_UPDATE_IS_INITIATIVE = "new_update_is_initiative";//主动检查
    }

    /**
     * Keys sent with app start and exit reports.
     */
    public static final class app {
        /**
         * Same "action_type" string as cgi.CGI_DURATION_START_EXIT.
         */
        public static final String APP_ACTION_TYPE = "action_type"; //app启动关闭的 0:启动 1:关闭
        /**
         * Paired with APP_ACTION_TYPE; the duration's unit is not fixed here.
         */
        public static final String APP_ACTIVATE_DURATION = "activate_duration";//app持续时间
        /**
         * The time since the last crash; as with the other durations, the unit comes from the
         * caller.
         */
        public static final String APP_LAST_CRASH_INTERVAL = "last_crash_interval";
    }

    /**
     * Keys for an app-recommendation entry.
     */
    public static final class appRecommend {
        public static final String APP_RECOMMEND_NAME = "app_recommend_name";
        /**
         * Carries a download URL as a value, so the value can be long text rather than a code.
         */
        public static final String APP_RECOMMEND_DOWNLOAD_URL = "app_recommend_download_url";
    }

    /**
     * Channel keys carrying a "category_" prefix, unlike the bare "channel_id" used by
     * recommendchannel.
     */
    public static final class category {
        public static final String CATEGORY_CHANNEL_ID = "category_channel_id";
        public static final String CATEGORY_CHANNEL_NAME = "category_channel_name";
    }

    /**
     * Keys for request timing and request failure reports. Several Java names differ from their
     * strings: the total duration goes out as "active_time" and the retry count as "video_type". A
     * receiver sees only those strings.
     */
    public static final class cgi {
        public static final String CGI_DURATION_TOTALDURATION = "active_time"; //拓展字段 cgi 总耗费时间
        /**
         * The wire name is "video_type" even though the Java name says retry times; reports carry
         * it under "video_type".
         */
        public static final String CGI_DURATION_RETRYTIMES = "video_type";//重试次数
        /**
         * Same "action_type" key as app.APP_ACTION_TYPE.
         */
        public static final String CGI_DURATION_START_EXIT = "action_type";
        /**
         * The only key in this class without a CGI_ prefix in its Java name.
         */
        public static final String BIZ_TYPE = "biz_type";
        /**
         * "req_url" is sent by both the duration and the exception reports, so the key alone does
         * not show which report it came from.
         */
        public static final String CGI_DURATION_REQUESTURL = "req_url";
        public static final String CGI_DURATION_REQUESTIP = "svr_ip";//请求的IP
        public static final String CGI_DURATION_CONNECTION_DURATION = "conn_time";//链接耗时
        /**
         * Shares "module_id" with CGI_EXCEPTION_MODULEID below.
         */
        public static final String CGI_DURATION_MODULEID = "module_id";//调用cgi的模块id
        public static final String CGI_DURATION_EXTERNAL_APP = "call_type";//外部调用方式
        public static final String CGI_DURATION_READDATA_DURATION = "req_duration";//读包耗时
        /**
         * The same string as CGI_DURATION_REQUESTURL; either constant may be used and the result
         * on the wire is the same.
         */
        public static final String CGI_EXCEPTION_REQUESTURL = "req_url";//请求的url
        public static final String CGI_EXCEPTION_ERRORNO = "err_code";//返回错误代码值
        /**
         * The same "module_id" string as CGI_DURATION_MODULEID.
         */
        public static final String CGI_EXCEPTION_MODULEID = "module_id";//模块Id
        /**
         * The free-text description that goes with CGI_EXCEPTION_ERRORNO.
         */
        public static final String CGI_EXCEPTION_DESC = "exception_desc";
    }

    /**
     * Keys for the collection list, built the same way as history, shopping and subscription.
     */
    public static final class collect {
        /**
         * "list_item_num" is shared with history, shopping and
         * subscription.
         */
        public static final String LIST_ITEM_NUM = "list_item_num";
        /**
         * The Java name says NAME, but the string ends in "title": "collect_video_title".
         */
        public static final String COLLECT_VIDEO_NAME = "collect_video_title";
    }

    /**
     * Device, app, network and time fields. Each STARTTIME and ACTIVATETIME key has a _JNI twin,
     * so one report can carry both values for comparison.
     */
    public static final class common {
        public static final String COMMON_SEQUENCE = "report_sequence";//上报序列号，方便后台确定统计落表事件
        public static final String COMMON_DEVMODEL = "dev_model";//设备型号
        public static final String COMMON_DEVICEID = "devid";//设备ID
        public static final String COMMON_DEVTYPE = "devtype";//apk版本号
        public static final String COMMON_OSVER = "os_ver";//操作系统版本
        public static final String COMMON_APPVER = "app_ver";//应用的版本
        /**
         * The short key "rslt" is the whole string, so search for it as written.
         */
        public static final String COMMON_RESOLUTION = "rslt";//分辨率
        public static final String COMMON_GUID = "guid";//oid给出的一个guid
        public static final String COMMON_STARTTIME = "stick";//启动时间 long
        /**
         * Sent next to "stick"; the two keys differ only by the "_jni" suffix.
         */
        public static final String COMMON_STARTTIME_JNI = "stick_jni";//jni的启动时间 long 方便二者对比
        public static final String COMMON_ACTIVATETIME = "activate_time";//激活时间
        public static final String COMMON_ACTIVATETIME_JNI = "activate_time_jni";//jni的激活时间，方便二者对比
        public static final String COMMON_INSTALLTIME = "install_time";//安装时间
        public static final String COMMON_EVENT_TIME = "event_time";//请求上报的时间
        public static final String COMMON_MAC = "mac";//mac
        public static final String COMMON_IMEI = "imei";//imei
        /**
         * Same "imsi" key as Unicom.IMSI.
         */
        public static final String COMMON_IMSI = "imsi";//imsi
        public static final String COMMON_MARKETID = "market_id";//渠道
        public static final String COMMON_NETTYPE = "net_type";//网络类型
        public static final String COMMON_NETMNC = "mnc";//移动网络码
        public static final String COMMON_NETMCC = "mcc";//移动国家码
        public static final String COMMON_QQ = "qq";//当前登陆的qq号码
        public static final String COMMON_MOBILE_NETWORK_TYPE = "mobile_network_type";//移动网络类型
    }

    /**
     * Holds both keys and value codes. NO_NETWORK "0", NOT_ALLOW_IN_3G "1" and IP_FORBIDEN "2" are
     * values for NETWORK_EXCEPTION_REASON. For example, a failure with no network sends
     * "network_status" with the value "0".
     */
    public static final class download {
        public static final String CURRENT_RECORD = "current_record";//当前下载视频标题
        /**
         * A value, not a key. It pairs with NETWORK_EXCEPTION_REASON, like the next two constants.
         */
        public static final String NOT_ALLOW_IN_3G = "1";//3g网络不允许下载
        public static final String NO_NETWORK = "0";//无网络
        /**
         * The value "2" here means a banned IP. It is not the same as the "2" that NETWORK_TYPE
         * uses for 2G/3G, even though the digits match.
         */
        public static final String IP_FORBIDEN = "2";//违禁IP
        public static final String NETWORK_EXCEPTION_REASON = "network_status";//下载失败具体原因，无网络，3g网禁止，ip封禁
        /**
         * Same "network_type" key as Unicom. Here 2 means 2G/3G and 3 means Wi-Fi.
         */
        public static final String NETWORK_TYPE = "network_type";//网络下载的方式 2：2g/3g 3:wifi

        public static final String LAST_CARD = "last_card";//当前存储卡
        public static final String NEXT_CARD = "next_card";//下一存储卡
        /**
         * The path of a storage card, sent alongside LAST_CARD and NEXT_CARD.
         */
        public static final String CARD_PATH = "card_path";
        public static final String STORAGE_EXCEPTION_REASON = "storage_exception_reason";//切换存储卡原因
        /**
         * This string is STORAGE_EXCEPTION_REASON's own string with "_no_storage" added.
         */
        public static final String STORAGE_EXCEPTION_REASON_NO_STORAGE = "storage_exception_reason_no_storage";
        /**
         * Follows the same pattern as the line above, with "_storage_full" added.
         */
        public static final String STORAGE_EXCEPTION_REASON_STORAGE_FULL = "storage_exception_reason_storage_full";
        public static final String CARDS_NUM = "cards_num";//存储卡个数
        public static final String LAST_DEFINIT = "last_definit";//上次清晰度
        public static final String NEXT_DEFINIT = "next_definit";//下次清晰度
        /**
         * Page names PAGE_DOWNLOADING through PAGE_VIDEODETAIL are plain strings that share one
         * "page_" prefix.
         */
        public static final String PAGE_DOWNLOADING = "page_downloading";
        public static final String PAGE_DOWNLOADED = "page_downloaded";
        public static final String PAGE_DOWNLOAD = "page_download";
        public static final String PAGE_PLAYER = "page_player";
        public static final String PAGE_CACHECHOICE = "page_cachechoice";
        /**
         * The last of the "page_" names; it matches none of the HollyWood activity strings.
         */
        public static final String PAGE_VIDEODETAIL = "page_videodetail";
        public static final String IS_DOWNLOADING_DIRECTOR_CHOOSED = "is_downloading_director_choosed";//是否选择过当前视频下载的清晰度

        public static final String IS_SETTING_CARD = "is_setting_card";//是否设置过存储卡
        public static final String IS_SETTING_CARD_FULL = "is_setting_card_full"; //设置过的存储卡是否已经满了
        /**
         * The string is "STORAGE_EXCEPTION_id" in mixed case. Keys are compared by exact text, so
         * a lowercase version would be a different key.
         */
        public static final String STORAGE_EXCEPTION_ID = "STORAGE_EXCEPTION_id";
        public static final String IS_ALL_STORAGE_FULL = "is_all_storage_full"; //所有的存储卡都满了
        public static final String FULL_STORAGE_PATH = "full_storage_path";//记录满了的存储卡信息
        /**
         * Counts records that were switched to another card; RECORD_STATUS through RECORD_VID
         * describe each record.
         */
        public static final String RECORD_NUM = "record_num";//切换的cp个数（是否切换完全释放）
        public static final String RECORD_STATUS = "record_status";//下载记录
        public static final String RECORD_CARD = "record_card";//下载任务的cp
        public static final String RECORD_CID = "record_cid";//下载任务的cid
        public static final String RECORD_VID = "record_vid";//下载任务的vid
        /**
         * The final status of a record, unlike RECORD_STATUS, which records it while it is being
         * handled.
         */
        public static final String DOWNLOADRECORD_STATUS = "downloadrecord_status";//下载记录最终状态
        public static final String SWITCH_NUM = "switch_num";//切换cp次数
        public static final String SWITCH_RESULT = "switch_result";//切换结果
        public static final String EXCEPTION_CARD = "exception_card"; //出现异常时存储卡的信息

        /**
         * Sent with STORAGE_RESULT_SUCCESS "0" or STORAGE_RESULT_FAILED "1".
         */
        public static final String STORAGE_RESULT = "storage_result";
        /**
         * "1" means failure here. In NETWORK_EXCEPTION_REASON the same digit means that 3G is not
         * allowed, so read a code only against its own key.
         */
        public static final String STORAGE_RESULT_FAILED = "1";
        /**
         * "0" means success for STORAGE_RESULT only.
         */
        public static final String STORAGE_RESULT_SUCCESS = "0";
        public static final String DOWNLOAD_DB_ERROR_PARAM = "download_db_error_param";//下载数据库异常
        /**
         * The codes 1, 2 and 3 in the comment are sent as values; no constants for them are
         * defined here.
         */
        public static final String FOLLOW_MODE = "follow_mode";  //用户选择的模式：1、默认蜂窝网络下载时提醒用户  2、wifi下载 3、蜂窝网络下载 不提醒
        public static final String FAIL_REASON = "fail_reason";//用户无法进行下载的原因   1：手机存储空间不足  2：手机没有存储卡    3:存储卡空间不足
        /**
         * A count, sent only for pauses made on a cellular network, as its comment says.
         */
        public static final String STOP_COUNT = "stop_count";//用来记录用户在蜂窝网络下，暂停了几次任务
        /**
         * A separate key from FAIL_REASON. Its value codes are not defined in this class.
         */
        public static final String ADD_FAIL_REASON = "add_fail_reason";
        /**
         * Same "current_page" key as HollyWood and voice.
         */
        public static final String CURRENT_PAGE = "current_page";
    }

    /**
     * Follow-report keys with generic strings: "vid" and "cid" match xiaomei, and "type" is a bare
     * word.
     */
    public static final class follow {
        public static final String VID = "vid";
        /**
         * "cid" and "vid" are the same strings used by xiaomei and other classes.
         */
        public static final String CID = "cid";
        /**
         * "proid" is a single run-together word.
         */
        public static final String PROID = "proid";
        /**
         * A bare "type" key; the meaning of its values depends on the caller.
         */
        public static final String TYPE = "type";
        /**
         * "pagetype" has no underscore, the same string as xiaomei.PAGETYPE.
         */
        public static final String PAGETYPE = "pagetype";
    }

    /**
     * History keys; the video name goes out as "history_video_name", not as a title key.
     */
    public static final class history {
        /**
         * Shares "list_item_num" with collect, shopping and subscription.
         */
        public static final String LIST_ITEM_NUM = "list_item_num";
        public static final String HISTORY_VIDEO_NAME = "history_video_name";
        /**
         * The result of a cloud sync, separate from any local status key.
         */
        public static final String CLOUD_UPDATE_RESULT = "cloud_update_result";
    }

    /**
     * Timing and speed keys for image downloads. Units are not defined here.
     */
    public static final class imagedownload {
        public static final String DOWNLOAD_TIME = "download_time";
        public static final String DOWNLOAD_SPEED = "download_speed";
    }

    /**
     * Live-channel keys. Every string starts with "live_", so they do not collide with other
     * channel keys.
     */
    public static final class live {
        public static final String LIVE_CHANNEL_ID = "live_channel_id";
        public static final String LIVE_CHANNEL_NAME = "live_channel_name";
        public static final String LIVE_GROUP_TYPE = "live_group_type";

        public static final String LIVE_GAME_COMMENTATOR_VIDEO_ID = "live_game_commentator_video_id";
        public static final String LIVE_GAME_COMMENTATOR_NAME = "live_game_commentator_name";
        /**
         * The Java name ends in QQUID, but the string ends in "_qq".
         */
        public static final String LIVE_GAME_COMMENTATOR_QQUID = "live_game_commentator_qq";
        public static final String LIVE_GAME_VIDEO_ID = "live_game_video_id";
        public static final String LIVE_SPORT_MATCH_ID = "live_sport_match_id";
        public static final String LIVE_SPORT_COMPETITION_ID = "live_sport_competition_id";
        /**
         * The string is spelled "live_foucs_poster_video_id", and receivers match it exactly as
         * written.
         */
        public static final String LIVE_FOCUS_POSTER_VIDEO_ID = "live_foucs_poster_video_id";
    }

    /**
     * Keys for message bubbles and push clicks.
     */
    public static final class messageReminder {
        public static final String BUBBLE_COUNT_USER_ID  ="bubble_count_user_id";//气泡数崩溃时， 用户id
        public static final String CIRCLE_MSG_CLICK_USER_ID = "circle_msg_click_user_id";//用户点击运营下发的头像跳转到我的界面的用户id
        /**
         * Its comment describes a ratio of clicks to total messages, so the caller computes the
         * value before sending it.
         */
        public static final String PUSH_MESSAGE_CLICK_COUNT = "push_message_click_count";//用户收到的消息的点击习惯 --  点击数/消息总数

    }

    /**
     * A single key naming which page showed the user's comments.
     */
    public static final class myComment {
        public static final String LOADER_PAGE = "loader_page"; //我的评论上报展示页面
    }

    /**
     * A single key holding the name of the fragment shown after a page switch.
     */
    public static final class pagerFragment {
        public static final String CURRENT_FRAGMENT_NAME = "current_fragment_name";//页面切换的fragment名字
    }

    /**
     * Player setting keys. Those above PLAYER_DLNA_PLAY_URL have no "player_" prefix in their
     * strings, and the last three do.
     */
    public static final class player {
        public static final String PLAYER_EPISODE_NUM = "episode_num";
        public static final String PLAYER_TRACK_VALUE = "track_value";
        public static final String PLAYER_VOLUME_VALUE = "volume_value";
        public static final String PLAYER_LIGHT_VALUE = "light_value";
        public static final String PLAYER_FORMAT_VALUE = "format_value";
        /**
         * "dlna_device" names the cast target; the play URL and result below use
         * "player_"-prefixed strings.
         */
        public static final String PLAYER_DLNA_DEVICE = "dlna_device";
        public static final String PLAYER_DLNA_PLAY_URL = "player_dlna_play_url";
        public static final String PLAYER_DLNA_PLAY_RET = "player_dlna_play_ret";
        /**
         * Separate from player_quality.PLAY_MODE, which sends "playMode" in camelCase.
         */
        public static final String PLAYER_PLAY_MODE = "player_play_mode";
    }

    /**
     * Playback quality keys in camelCase, unlike most groups in this class.
     */
    public static final class player_quality {
        public static final String VID = "vid";                  //视频vid                    
        public static final String TOTALBUFNUM = "totalBufferingNum";                //总缓冲次数,自开始播放
        public static final String TOTALBUFDUR = "totalBufferingDuration";              //总缓冲时长
        public static final String PLAY_DURATION = "playDuration";                    //播放时长,不计缓冲,不计暂停
        public static final String PLAY_MODE = "playMode";                          //播放模式,(1-边下边播,2-直播,3-其他)
        public static final String PLAY_TYPE = "playType";                         //云端调度类型,1-本地调度，2-云端调度转本地调度，3-云端调度

        /**
         * The string is spelled "totalBuffertingNumAfterDrag". It differs from TOTALBUFNUM's
         * "totalBufferingNum" by more than the suffix, so the two keys cannot be matched by a
         * common prefix.
         */
        public static final String TOTALBUFNUM_AFTDRAG = "totalBuffertingNumAfterDrag";      //拖拽后缓冲次数
        /**
         * Also spelled "Bufferting"; it pairs with TOTALBUFDUR_AFTDRAG's count above.
         */
        public static final String TOTALBUFDUR_AFTDRAG = "totalBuffertingDurationAfterDrag";      //拖拽后缓冲时长
        public static final String FIRST_LOAD_DUR = "firstLoadingDuration";                 //打开页面到可以ready用户操作的时长

        /**
         * The time taken to fetch video info, keyed "getVInfoDuration".
         */
        public static final String GETVINFO_DUR = "getVInfoDuration";
    }

    /**
     * Keys for the popular channel, all prefixed "popular_".
     */
    public static final class popular {
        public static final String POPULAR_CHANNEL_ID = "popular_channel_id";
        public static final String POPULAR_CHANNEL_CHANNEL_NAME = "popular_channel_channel_name";
        public static final String POPULAR_GROUP_MORE_TYPE = "popular_group_more_type";
        /**
         * The Java name says CHANNEL_GROUP_POS, but the string is "popular_group_position".
         */
        public static final String POPULAR_CHANNEL_GROUP_POS = "popular_group_position";
        public static final String POPULAR_GROUP_MORE_ID = "popular_group_more_id";
        public static final String POPULAR_GROUP_MORE_OPENTO = "popular_group_more_opento";
    }

    /**
     * Push message keys. The value codes in the comments are sent as numbers, and no constants for
     * them are defined here.
     */
    public static final class push {
        public static final String PUSH_MSG_TYPE = "msgtype";//消息类型:1.专辑 2.直播
        public static final String PUSH_MSG_STYLE = "msgstyle";//消息样式: 0.普通消息  1.图文消息
        /**
         * The string is "ablum_id", spelled that way, and receivers match it exactly.
         */
        public static final String PUSH_MSG_VIDEO_ID = "ablum_id";//消息型id
        /**
         * Shares the "ablum" spelling with PUSH_MSG_VIDEO_ID.
         */
        public static final String PUSH_MSG_VIDEO_COVER_COUNT = "ablum_count";//上报专辑有几个客户端更新（不包含orsee）
        public static final String PUSH_MSG_ACT_TYPE = "act_type";//点击消息打开动作类型(0：启动应用到首页  1：启动到播放器  2:进行系统浏览器  3：启动在线离线栏目  4:启动专辑详情页  5:启动列表播放器 6直播预告)
    }

    /**
     * Keys for recommendation clicks, banners, topics and drag between channels.
     */
    public static final class recommend {
        public static final String RECOMMEND_CHANNEL_ID = "recommend_channel_id";
        public static final String RECOMMEND_CHANNEL_NAME = "recommend_channel_name";
        /**
         * The Java name includes CHANNEL, but the string is "recommend_group_position".
         */
        public static final String RECOMMEND_CHANNEL_GROUP_POS = "recommend_group_position";
        /**
         * The string "recommend_type_id" leaves out the word channel found in the Java name.
         */
        public static final String RECOMMEND_CHANNEL_ITEM_TYPE_ID = "recommend_type_id";
        public static final String RECOMMEND_CHANNEL_ITEM_ID = "recommend_id";
        public static final String RECOMMEND_CHANNEL_ITEM_EPISODE_ID = "recommend_episode_id";
        public static final String RECOMMEND_CHANNEL_MORE_TYPE = "recommend_more_type";
        public static final String RECOMMEND_GROUP_MORE_TYPE = "recommend_group_more_type";
        public static final String RECOMMEND_GROUP_MORE_ID = "recommend_group_more_id";
        public static final String RECOMMEND_GROUP_MORE_OPENTO = "recommend_group_more_opento";
        public static final String RECOMMEND_MODULE_ID = "recommend_module_id";
        public static final String RECOMMEND_MODULE_NAME = "recommend_module_name";

        public static final String RECOMMEND_HISTORY = "recommend_history";
        public static final String RECOMMEND_BANNER_INDEX = "recommend_banner_index";
        public static final String RECOMMEND_BANNER_NAME = "recommend_banner_name";

        public static final String RECOMMEND_TOPIC_ID = "recommend_topic_id";//推荐页面点击的专题id
        public static final String RECOMMEND_TOPIC_NAME = "recommend_topic_name";//推荐页面点击的专题name

        /**
         * The Java name is spelled CHANNLE, but the string is "recommend_to_channel_id".
         */
        public static final String RECOMMEND_CHANNEL_DRAG_TO_CHANNLE_ID = "recommend_to_channel_id";//推荐项拖动到的频道id
        public static final String RECOMMEND_CHANNEL_DRAG_TO_CHANNLE_NAME = "recommend_to_channel_name";//推荐项拖动到的频道name

        /**
         * The "from" pair uses the CHANNEL spelling in its Java name, unlike the "to" pair above.
         */
        public static final String RECOMMEND_CHANNEL_DRAG_FROM_CHANNEL_ID = "recommend_from_channel_id";//推荐项拖动自的频道id
        public static final String RECOMMEND_CHANNEL_DRAG_FROM_CHANNEL_NAME = "recommend_from_channel_name";//推荐项拖动自的频道name
        public static final String RECOMMEND_PROGRAM_ID = "recommend_program_id";
    }

    /**
     * Unprefixed channel keys, collected apart from recommend's prefixed ones.
     */
    public static final class recommendchannel {
        /**
         * "channel_id" and "channel_name" carry no prefix, and WorldCup sends the same
         * strings.
         */
        public static final String CHANNEL_ID = "channel_id";
        public static final String CHANNEL_NAME = "channel_name";
        /**
         * Unlike CHANNEL_ID, this key is not sent by any other group here.
         */
        public static final String CHANNEL_LIST_ID = "channel_list_id";
        /**
         * "channel_ztid" is sent as written, in short form.
         */
        public static final String CHANNEL_ZTID = "channel_ztid";
    }

    /**
     * Search keys. The hot-word keys do not use a search_ prefix ("hot_key_cnt", "hot_search",
     * "keyword"), while most of the others do.
     */
    public static final class search {
        /**
         * "typeid" has no underscore, unlike "type_id" in HollyWood.
         */
        public static final String TYPEID = "typeid";
        public static final String CLICK_INDEX = "click_index";
        public static final String SEARCH_HOT_COUNT = "hot_key_cnt";
        /**
         * The Java name says HOT_KEY, but the string is "hot_search".
         */
        public static final String SEARCH_HOT_KEY = "hot_search";
        /**
         * The generic "keyword" string differs from SEARCH_HOT_KEY_NAME and SEARCH_KEYWORDS, which
         * are separate keys.
         */
        public static final String SEARCH_HOT_NAME = "keyword";
        public static final String SEARCH_HOT_KEY_NAME = "search_hot_key_name"; //用户搜索的热词
        public static final String SEARCH_RESULT_CATEGORY_ID = "search_result_category_id";  //搜索结果点击标签的id
        public static final String SEARCH_RESULT_CATEGORY_NAME = "search_result_category_name";//搜索点击的标签名称
        public static final String SEARCH_RESULT_CLICK_NAME = "search_result_click_name"; //上报搜索结果点击的内容
        public static final String STAR_NAME = "star_name";//明星姓名
        public static final String STAR_ID = "star_id";//明星id

        public static final String SEARCH_EXCHANGE_TAB_TYPE = "search_exchange_tab_type";//不启用2级页面的标签切换的类型: ikind的值
        public static final String SEARCH_FOOTER_LOAD_PAGE_NUM = "search_footer_load_page_num";//上报首次加载的页面

        public static final String SEARCH_CHANNEL_NAME = "search_channel_name";
        public static final String SEARCH_EDIT_NAME = "search_edit_name";

        public static final String SEARCH_ITEM_KIND = "search_item_kind";

        /**
         * COMPLEX, CLASSIC and COMFIRM are plain words without the key style of the other
         * constants here.
         */
        public static final String COMPLEX = "complex";//综合

        public static final String CLASSIC = "classic";//经典影视

        /**
         * The string is "comfirm", spelled that way.
         */
        public static final String COMFIRM = "comfirm";//搜索确认

        /**
         * "search_keywords" is a separate key from "keyword" and "search_hot_key_name" above.
         */
        public static final String SEARCH_KEYWORDS = "search_keywords";//搜索词
        public static final String SEARCH_SMART_BOX_NAME = "search_smart_box_name";//智能提示框
        public static final String SEARCH_SMART_BOX_FROM = "search_smart_box_from";//智能提示框入口

    }

    /**
     * A single switch key for settings; its values are left to the caller.
     */
    public static final class setting {
        public static final String SWITCH_STATUS = "switch_status";//开关状态
    }

    /**
     * Exception keys for the splash flow; every string starts with "exception_".
     */
    public static final class shanpin {
        public static final String EXCEPTION_PARSESHANPINGCONFIG = "exception_parseshanpingconfig";
        public static final String EXCEPTION_UPDATESHANPINGIMAGES = "exception_updateshanpingimages";
        public static final String EXCEPTION_GETCONFIG = "exception_getconfig";
        /**
         * The reason key is sent with EXCEPTION_REASON_PARAM, which carries any extra detail.
         */
        public static final String EXCEPTION_REASON = "exception_reason";
        public static final String EXCEPTION_REASON_PARAM = "exception_reason_param";
        public static final String EXCEPTION_SHOW_EXCEPTION = "exception_show_exception";//展示闪屏图片发生的异常
        /**
         * The string is "exception_show_no_fitable_image", spelled that way.
         */
        public static final String EXCEPTION_SHOW_NO_FITABLE_IMAGE = "exception_show_no_fitable_image";//未展示闪屏图片的原因


        public static final String EXCEPTION_DOWNLOAD_IMAGE_HTTP_ERROR = "exception_download_image_http_error";//闪屏图片下载http失败异常
        public static final String EXCEPTION_DOWNLOAD_IMAGE_IO_ERROR = "exception_download_image_io_error";//闪频图片下载IO错误
        public static final String EXCEPTION_DOWNLOAD_IMAGE_CREATEFILE_ERROR = "exception_download_image_createfile_error";//闪屏图片下载创建图片文件错误
    }

    /**
     * Generic keys "id", "url" and "duration"; xiaomei also sends "url".
     */
    public static final class shanping {
        /**
         * A bare "id" key that carries nothing to show which report it belongs to.
         */
        public static final String ID = "id";
        public static final String URL = "url";
        public static final String DURATION = "duration";
        /**
         * The only key in this class with an underscore, and it has no spaces around "=".
         */
        public static final String REQUEST_STATUS="request_status";
    }

    /**
     * SHARE_FROM is a key, and the SHARE_FROM_ constants below read as its values. Likewise
     * SHARE_SOURCE_TYPE pairs with the SHARE_TYPE_ values.
     */
    public static final class share {
        public static final String SHARE_FROM = "share_from";
        public static final String SHARE_FROM_VIDEOINFO = "share_from_videoinfo";
        public static final String SHARE_FROM_PLAYER = "share_from_player";
        /**
         * The Java name ends in SETTINT, but the string is "share_from_setting".
         */
        public static final String SHARE_FROM_SETTINT = "share_from_setting";
        public static final String SHARE_FROM_TOPIC = "share_from_topic";
        /**
         * The general share failure code; videoinfo has a separate one.
         */
        public static final String SHARE_FAILED_CODE = "share_failed_code";
        public static final String SHARE_SOURCE_TYPE = "share_source_type";
        public static final String SHARE_TYPE_LIVE = "share_type_live";
        public static final String SHARE_TYPE_TOPIC = "share_type_topic";
        public static final String SHARE_TYPE_EX_VIDEO = "share_type_ex_video";
    }

    /**
     * Shopping keys; the item name goes out as "shopping_video_title".
     */
    public static final class shopping {
        /**
         * Same "list_item_num" key as collect, history and subscription.
         */
        public static final String LIST_ITEM_NUM = "list_item_num";
        public static final String SHOPPING_VIDEO_NAME = "shopping_video_title";
    }

    /**
     * Subscription keys, built like collect, history and shopping.
     */
    public static final class subscription {
        /**
         * The same "list_item_num" string as the other three list groups.
         */
        public static final String LIST_ITEM_NUM = "list_item_num";
        public static final String SUBSCRIPTION_VIDEO_NAME = "subscription_video_title";
    }

    /**
     * Keys for a third-party SDK: its start-up time, its switch, its report time, its config and
     * its failure argument.
     */
    public static final class system {
        public static final String INIT_IRESEARCH_SDK_TIME = "init_iresearch_sdk_time";  //初始化Iresearch sdk时间
        /**
         * The Java name ends in TAT, but the string is "iresearch_sdk_open".
         */
        public static final String IRESEARCH_SDK_OPEN_TAT = "iresearch_sdk_open"; //艾瑞sdk开关参数
        public static final String IRESEARCH_REPORT_TIME = "iresearch_report_time"; //第三方上报时间
        public static final String IRESEARCH_SDK_CONFIG_TAG = "iresearch_sdk_config";
        public static final String IRESEARCH_REPORT_FAIL_ARG = "iresearch_report_fail_arg";
    }

    /**
     * Topic keys, all with a "topic_" prefix except the last one.
     */
    public static final class topic {
        public static final String TOPIC_NAME = "topic_name";
        public static final String TOPIC_ID = "topic_id";
        public static final String TOPIC_ITEM_ID = "topic_item_id";
        public static final String TOPIC_ITEM_EPISODE_ID = "topic_item_episode_id";
        public static final String TOPIC_GROUP_POS = "topic_group_position";
        public static final String TOPIC_MORE_ID = "topic_more_id";
        public static final String TOPIC_MORE_TYPE = "topic_more_type";
        /**
         * Its string has no "topic_" prefix, unlike the other keys in this class.
         */
        public static final String OMG_MTASDK_PARAM_TEST="omg_mtasdk_param_test";
    }

    /**
     * Update keys: success and failure counts, plus two failure-reason keys.
     */
    public static final class update {
        public static final String SUCCESSES_COUNT = "successes_count";
        public static final String FAILURES_COUNT = "failures_count";
        /**
         * The Java name is only numbered; the string "failures_file_tranfer" gives the reason and
         * is spelled that way.
         */
        public static final String FAILURES_REASON_1 = "failures_file_tranfer";
        /**
         * The second reason key, for database errors.
         */
        public static final String FAILURES_REASON_2 = "failures_db_error";
    }

    /**
     * Video-detail keys, mixed with a few value codes such as PL_SRC_TENCENT and PL_SRC_OUTSITE.
     */
    public static final class videoinfo {
        public static final String COMMENT_PAGE = "comment_page";//是否进入评论界面
        public static final String MOVIEID = "movieid";
        public static final String PG_SRC = "pg_src";//当前专辑类型
        public static final String START_PLAY = "start_play";
        public static final String WEB_PLAY = "web_play";//进入外网播放器  点击非专辑  网页播放 永久会员类型  进入播放器的类型
        public static final String CLICK_GO_TO = "click_go_to";
        public static final String CLICK_TO_WEBVIEW = "click_to_webview";
        public static final String CLICK_TO_TENCENT = "click_to_tencent";
        public static final String STAR_CLICK_FROM = "star_click_from";
        public static final String CONTINUE_PLAY = "continue_play";
        public static final String PL_SRC = "pl_src";//当前播放的视频源(1:自有 2:第三方)
        /**
         * A value for PL_SRC, not a key.
         */
        public static final String PL_SRC_TENCENT = "1"; //自有的video
        public static final String PL_SRC_OUTSITE = "2"; //第三方的video
        /**
         * The Java name starts with FROM, but the string starts with "form_": "form_videoinfo".
         */
        public static final String FROM_VIDEOINF = "form_videoinfo";
        public static final String FROM_PLAYER = "from_player";
        /**
         * Also sends "form_", as "form_cachechoice", while FROM_PLAYER sends "from_player".
         */
        public static final String FROM_CACHECHOICE = "form_cachechoice";
        public static final String ADD_DOWNLOADTASK_FROM = "add_downloadtask_from";
        public static final String DEL_DOWNLOADTASK_FROM = "del_downloadtask_from";
        /**
         * The string is "finsh_downloadtast_from", spelled that way.
         */
        public static final String FINSH_DOWNLOADTASH_FROM = "finsh_downloadtast_from";
        public static final String VIDEOINFO_RECOMMEND_CLICK_INDEX = "videoinfo_recommend_click_index";//点击热点追踪推荐按钮
        public static final String VIDEOINFO_RECOMMEND_CLICK_GROUP_INDEX = "videoinfo_recommend_click_group_index";//点击热点追踪推荐按钮分组
        public static final String VIDEOINFO_RECOMMEND_EXPOSURE_LIST = "videoinfo_recommend_exposure_list";//热点追踪推荐列表


        public static final String VIDEOINFO_KIND = "videoinfo_kind";//标识开放问题（up），暂时收起（retract）
        /**
         * The strings use the spelling "visiable", and the type key ends in "typeid" rather than
         * "videotype".
         */
        public static final String FIRST_VISIABLE_VIDEOTYPE = "first_visiable_typeid";//离线缓存页面第一个可见的专辑的行类型
        public static final String FIRST_VISIABLE_VIDEOID = "first_visiable_videoid";//离线缓存页面第一个可见的专辑id
        public static final String FIRST_VISIABLE_EPISODEID = "first_visiable_episodeid";//离线缓存页面第一个可见的专辑视频id

        /**
         * A Qzone-specific key, separate from share.SHARE_FAILED_CODE.
         */
        public static final String SHARE_QZONE_FAILED_CODE = "share_qzone_failed_code";//分享到qq空间失败的错误码
        public static final String SEND_COMMENT_ERRCODE = "send_comment_errcode";//评论失败,返回的错误码

        public static final String CHANGE_EX_SOURCE_SITE = "change_ex_source_site";//第三方视频资源切换来源网站icon点击事件

        public static final String PLAY_BUTTON_STATUS = "play_button_status";//1：开始播放(start_play:继续播放，start_download:从头开始） 2：第一次缓存，3：重新选择缓存 4：打开缓存

        public static final String GROUP_TYPE = "group_type";//点击不同的第三方专辑源网站
        /**
         * Same codes as download.NETWORK_TYPE: 2 for 3G and 3 for Wi-Fi.
         */
        public static final String VIDEOINFO_DOWNLOAD_NET = "videoinfo_download_net";//专辑页点击下载时,当时用的是3g网还是wifi，2为3g网，3为wifi网
    }

    /**
     * Keys for clicks on the video list.
     */
    public static final class videolist {
        public static final String VIDEOLIST_VIDEO_CLICK_CHANNEL_ID = "videolist_video_click_channel_id";
        /**
         * The string ends in "_na", not "_name": "videolist_video_click_channel_na".
         */
        public static final String VIDEOLIST_VIDEO_CLICK_CHANNEL_NAME = "videolist_video_click_channel_na";
    }

    /**
     * Voice keys. The Java names say CANDIATE and ADVISOR, but the strings shorten them to "can"
     * and "adv".
     */
    public static final class voice {
        /**
         * The Java name includes CHANNEL, but the string is "voice_group_position".
         */
        public static final String VOICE_CHANNEL_GROUP_POS = "voice_group_position";
        public static final String VOICE_CHANNEL_ID = "voice_channel_id";
        public static final String VOICE_CHANNEL_NAME = "voice_channel_name";
        public static final String VOICE_CHANNEL_ITEM_TYPE_ID = "voice_type_id";


        public static final String VOICE_GROUP_MORE_TYPE = "voice_group_more_type";
        public static final String VOICE_GROUP_MORE_ID = "voice_group_more_id";
        public static final String VOICE_GROUP_MORE_OPENTO = "voice_group_more_opento";


        /**
         * The string is "voice_can_name"; match it as written, not by the longer Java name.
         */
        public static final String VOICE_CANDIATE_NAME = "voice_can_name"; // 用户投票的候选人名字
        public static final String VOICE_CANDIATE_ID = "voice_can_id"; // 用户投票的候选人id
        public static final String VOICE_CANDIATE_VOTE_ID = "voice_can_vote_id"; // 用户投票的候选人 所属的投票id 打榜ShowId
        public static final String VOICE_ADVISOR_NAME = "voice_adv_name"; // 候选人所属的 打榜经纪人名字
        public static final String VOICE_ADVISOR_ID = "voice_adv_id"; //  候选人所属的 打榜经纪人id
        /**
         * These two keys have no voice_ prefix. "current_page" is shared with download and
         * HollyWood.
         */
        public static final String VOICE_RETURN_VOTE_ID = "vote_id" ;
        /**
         * The same "current_page" string as HollyWood.CURRENT_PAGE and download.CURRENT_PAGE.
         */
        public static final String VOICE_RETURN_CURRENT_PAGE = "current_page";
    }

    /**
     * "cid", "vid" and "url" are the same strings as in follow and shanping.
     */
    public static final class xiaomei {
        /**
         * The same interned "cid" string as AD.CID and follow.CID.
         */
        public static final String CID = "cid";
        /**
         * The same "pagetype" string as follow.PAGETYPE.
         */
        public static final String PAGETYPE = "pagetype";
        /**
         * "columnid" has no underscore, unlike WorldCup's "column_id".
         */
        public static final String COLUMNID = "columnid";

        /**
         * The same "vid" string as follow.VID.
         */
        public static final String VID = "vid";
        /**
         * The same "url" string as shanping.URL.
         */
        public static final String URL = "url";
    }
}

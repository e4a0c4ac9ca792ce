/*
 * Defines only public static final String constants: the keys and event names put into report
 * data, a few host names and one digit string. Nothing here runs; callers copy these values into
 * what they send, so changing a value changes the key the receiving side sees. Several pairs
 * differ only by an underscore, a url_ prefix or letter case, and one pair holds identical text,
 * so choose a field by its value, not by its name.
 */
package com.tencent.edu.module.utils;

/**
 * 上报时用到的 key 字段和事件名的字符串定义
 */

public final class ExtraUtils {
    /**
     * 上报时用到的key字段 "contentid"
     */
    public static final String contentIdKey = "contentid";
    /**
     * 上报时用到的key字段，页面 "page"
     */
    public static final String pageKey = "page";
    /**
     * 上报时用到的key字段，说明是 模块字段 "module"
     */
    public static final String moduleKey = "module";
    /**
     * 上报时用到的key字段，说明是 位置字段 "position"
     */
    public static final String positionKey = "position";
    /**
     * 上报时用到的key字段，说明是 "json"
     */
    public static final String jsonKey = "json";
    /**
     * 上报时用到的key字段，说明是 "from"
     */
    public static final String fromKey = "from";
    /**
     * 上报时用到的key字段，说明是 "session_path"
     */
    public static final String sessionPathKey = "session_path";
    /**
     * 上报时用到的key字段，说明是 "sourcefrom"
     */
    public static final String sourceFromKey = "sourcefrom";
    /**
     * 上报时用到的key字段 "contenttype"
     */
    public static final String contentTypeKey = "contenttype";
    /**
     * 上报时用到的key字段，说明是 "cd_position"
     */
    public static final String cdPositionKey = "cd_position";
    /**
     * 上报时用到的key字段，说明是 "counts"
     */
    public static final String countsKey = "counts";
    /**
     * 上报时用到的key字段，会话id "newsessionid"
     */
    public static final String newSessionIdKey = "newsessionid";
    /**
     * 上报时用到的key字段 "platform"
     */
    public static final String platformKey = "platform";
    /**
     * 上报时用到的key字段，AB测试用到的testid
     */
    public static final String testIdKey = "testid";
    /**
     * 上报时用到的key字段，埋点用到的hookid
     */
    public static final String hookIdKey = "hookid";
    /**
     * 上报时用到的key字段，"pushid"
     */
    public static final String pushIdKey = "pushid";
    /**
     * 上报时用到的key字段，"sourcetype"
     */
    public static final String sourceTypeKey = "sourcetype";
    /**
     * 上报时用到的事件 曝光 "exposure"
     */
    public static final String exposureEvent = "exposure";
    /**
     * 上报时用到的事件 关闭 "close"
     */
    public static final String closeEvent = "close";
    /**
     * 上报时用到的事件 拖动 "drag"
     */
    public static final String dragEvent = "drag";
    /**
     * 上报时用到的事件 点击 "click"
     */
    public static final String clickEvent = "click";
    /**
     * 上报时的字段，耗时 "costTime"
     */
    public static final String costTimeKey = "costTime";
    /**
     * 上报时的字段，页面的uuid。
     */
    public static final String pageUuidKey = "pageUUID";
    /**
     * 上报时的字段，时间戳。
     */
    public static final String timestampKey = "timestamp";
    /**
     * 上报时的字段，页面离开的时间戳。
     */
    public static final String leaveTimestampKey = "leavetimestamp";
    /**
     * 上报时的字段，"fordurationtimestamp"。
     */
    public static final String forDurationTimestampKey = "fordurationtimestamp";
    /**
     * 上报时用到的key字段，materialid
     */
    public static final String materialIdKey = "materialid";
    /**
     * 上报时用到的key字段，"attend_taskid"
     */
    public static final String attendTaskIdKey = "attend_taskid";
    /**
     * 上报时用到的key字段，pageViewDuration 页面停留时长
     */
    public static final String pageViewDurationKey = "pageview_dur";
    /**
     * 上报用到的事件，"pagepaint"
     */
    public static final String pagePaintEvent = "pagepaint";
    /**
     * 上报用到的事件，pageView 页面浏览的事件
     */
    public static final String pageViewEvent = "pageView";
    /**
     * 上报用到的事件，分享 "share"
     */
    public static final String shareEvent = "share";
    /**
     * 上报用到的key字段，"pageload_toappear_time"
     */
    public static final String pageLoadToAppearTimeKey = "pageload_toappear_time";
    /**
     * 上报用到的key字段，URL 匹配上报
     */
    public static final String urlSessionFlowIdKey = "url_session_flowid";
    /**
     * 上报用到的key字段，URL 匹配上报
     */
    public static final String urlMaterialIdKey = "url_materialid";
    /**
     * 上报用到的key字段，URL 匹配上报
     */
    public static final String urlHookIdKey = "url_hookid";
    /**
     * 上报用到的key字段，URL 匹配上报
     */
    public static final String urlTestIdKey = "url_testid";
    /**
     * Held as the string "3" rather than an int, so it can go straight into string-valued report
     * data; compare it with equals, not by parsing.
     */
    public static final String valueThree = "3";
    /**
     * 上报用到的key字段，强制上报
     */
    public static final String forceReportKey = "force_report";
    /**
     * 算法上报点
     */
    public static final String algorithmKey = "algorithm";
    /**
     * 主域名
     */
    public static final String mainHost = "lessons.example";
    /**
     * Like mainHost these are bare hosts with no scheme or path, and all three values differ, so a
     * check meant to accept any of them has to test each one.
     */
    public static final String mobileHostM = "m.lessons.example";
    public static final String mobileAppHost = "app.lessons.example";

    /**
     * 福利的字段
     */
    public static final String welfareTermKey = "welfare_term";
    /**
     * Each constant from here on is a plain key or tag whose text is exactly its literal, mostly
     * lower case joined by underscores.
     */
    public static final String fastLiveIntroductionKey = "fastlive_introduction";
    public static final String selectedChatKey = "selected_chat";
    public static final String chatRoomKey = "chatroom";
    public static final String questionChatKey = "question_chat";
    public static final String questionChatMarkKey = "question_chat_mark";
    public static final String adRequestKey = "ad_request";
    /**
     * "termid" and "courseid" have no underscore, unlike "attend_taskid" above; taskIdKey below
     * follows the same no-underscore form.
     */
    public static final String termIdKey = "termid";
    public static final String courseIdKey = "courseid";
    public static final String adBackKey = "ad_back";
    public static final String skipKey = "skip";
    public static final String sourceKey = "source";
    public static final String durationKey = "duration";
    /**
     * Holds the same text "from" as fromKey, so a map that receives both keeps only the last value
     * put under that key.
     */
    public static final String fromTagKey = "from";
    public static final String playFromH5Key = "play_from_h5";
    public static final String impressionIdKey = "impressionid";
    public static final String nativeHashCodeKey = "native_hashcode";
    public static final String pageViewTimeCostKey = "page_view_timecost";
    public static final String actionBarRightViewKey = "actionbarrightview";
    public static final String joinQqGroupPopKey = "join_qqgroup_pop";
    public static final String vidKey = "vid";
    public static final String joinWxGroupPopKey = "join_wxgroup_pop";
    public static final String fileIdKey = "fileid";
    public static final String joinQqGroupJoinKey = "join_qqgroup_join";
    public static final String videoNameKey = "videoname";
    public static final String joinWxGroupJoinKey = "join_wxgroup_join";
    public static final String taskIdKey = "taskid";
    public static final String joinQqGroupEntryKey = "join_qqgroup_entry";
    public static final String taskNameKey = "taskname";
    public static final String joinWxGroupEntryKey = "join_wxgroup_entry";
    public static final String videoStartPosKey = "videostartpos";
    public static final String playPosKey = "playpos"; // 播放位置
    public static final String playStateKey = "playstate"; // 当前播放状态
    public static final String urlKey = "url";
    public static final String mediaInfoPacketKey = "media_info_packet";
    public static final String wangkaKey = "wangka";
    /**
     * "sessionid" is a different key from newSessionIdKey's "newsessionid", so writing one does
     * not fill the other.
     */
    public static final String sessionIdKey = "sessionid";
    /**
     * Written in camel case as "isFromPush", unlike fromPushKey's "from_push" two lines below; the
     * two are separate keys.
     */
    public static final String isFromPushKey = "isFromPush"; // 是否从 Push 跳转过来
    public static final String seeCourseDetailKey = "see_coursedetail";
    public static final String fromPushKey = "from_push";
    public static final String addFriendPopNotNoticeKey = "addfriend_pop_notnotice";
    public static final String detailFromKey = "detail_from";
    /**
     * Uses a hyphen, "remind-set", so it cannot be built from the other keys by an underscore
     * naming rule.
     */
    public static final String remindSetKey = "remind-set";
    /**
     * These three repeat moduleKey, positionKey and pageKey with a url_ prefix, in line with the
     * url_hookid and url_testid keys above.
     */
    public static final String urlModuleKey = "url_module";
    public static final String urlPositionKey = "url_position";
    public static final String urlPageKey = "url_page";
    /**
     * "sessionpath" without the underscore is a distinct key from sessionPathKey's "session_path".
     */
    public static final String sessionPathAltKey = "sessionpath";
    /**
     * The _red suffix makes these separate keys from settingsKey and messageKey further down.
     */
    public static final String settingsRedKey = "settings_red";
    public static final String messageRedKey = "message_red";
    public static final String messageKey = "message";
    public static final String statusKey = "status";
    /**
     * Distinct from timestampKey, leaveTimestampKey and forDurationTimestampKey; none of these
     * constants fixes the unit of the value stored under it.
     */
    public static final String actionTimestampKey = "actiontimestamp";
    public static final String settingsKey = "settings";
}

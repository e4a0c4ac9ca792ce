/*
 * Collects the string keys used to look up configuration values through CSCMgr, with one static
 * nested class per configuration group. In the two groups read in this document, DLNAConfig and
 * QCloudVodAppId, the first constant is passed as the configuration name and the others as subkeys
 * within it. Only the quoted values matter at lookup time, so a Java field can be renamed freely,
 * while editing a quoted value changes which stored entry is read.
 */
package com.tencent.edu.kernel.csc.config;

/**
 * Every member is a public static final String set to a literal, so each is a compile-time
 * constant copied into the classes that use it; changing a value means recompiling those callers
 * too.
 */
public class CSC {
    // 远程日志功能
    public static class LogTypeConfig {
        /**
         * logType and androidLogType appear to follow the group-then-key pattern that DLNAConfig
         * uses: a group value first, then the keys inside it.
         */
        public static final String logType = "log_type";
        public static final String androidLogType = "android_log_type";
    }

    public static class FirstFramePreload {
        public static final String firstFramePreload = "first_frame_preload";
        public static final String androidPreloadEnable = "android_preload_enable";
    }

    public static class ShortVideoWind {
        public static final String shortVideoWind = "short_video_wind";
        public static final String eventActivate = "event_activate";
    }

    // tiny包的操作配置项
    public static class TinyCSControl {

        public static final String tinyAndroid = "tiny_android"; // Tiny包开关，主开关
        public static final String tinyVerMinAndroid = "tiny_ver_min_android";

        public static final String tinyRequest = "tiny_request"; // tiny发送请求开关
        public static final String tinyPushMsg = "tiny_push_msg";

        /**
         * These gray_match_uin_* strings are exactly the same as two constants in Flutter, so a
         * lookup with one of them is told apart only by the group name passed alongside it.
         */
        public static final String grayMatchUinLastIndex = "gray_match_uin_last_index"; // uin的尾数
        public static final String grayMatchUinPenultIndex = "gray_match_uin_penult_index";// uin的尾数
        public static final String grayForceTinyLoginIndex = "gray_force_tiny_login_index";// 强制Tiny登录

        public static final String loginByTiny = "login_by_tiny"; // tiny登录开关
        public static final String logByTinyGrayIndex = "log_by_tiny_gray_index";
        public static final String tinyChannelCodeRelogin = "tiny_channel_code_relogin";
    }

    // flutter 控制
    public static class Flutter {
        public static final String flutter = "flutter";
        public static final String degradeIndex = "degrade_index";
        /**
         * Equal in value to the TinyCSControl constants of the same names, yet separately
         * declared, so editing one class leaves the other unchanged.
         */
        public static final String grayMatchUinLastIndex = "gray_match_uin_last_index";
        public static final String grayMatchUinPenultIndex = "gray_match_uin_penult_index";
        public static final String degradeCategory = "degrade_category";
        public static final String grayMatchUinCategory = "gray_match_uin_category";
        public static final String degradeBuildFingerprint = "degrade_build_fingerprint";
        public static final String grayMatchUinLastCourse = "gray_match_uin_last_course";
        public static final String grayMatchUinPenultCourse = "gray_match_uin_penult_course";
        public static final String degradeCourse = "degrade_course";
    }

    // 控制错误页面
    public static class ErrorMsg {
        /**
         * errorMsgDesc and errorMsgDescKey differ only by underscores, "errormsgdesc" versus
         * "error_msg_desc", so they are two separate keys and swapping them reads a different
         * entry.
         */
        public static final String errorMsgDesc = "errormsgdesc";
        public static final String errorMsgDescKey = "error_msg_desc";
        public static final String code = "code";
        public static final String msg = "msg";
    }

    // 控制ipv6
    public static class WifiSupportIPV6 {
        /**
         * The two values differ only in letter case; Java string equality is case-sensitive, so
         * they are distinct keys and neither can stand in for the other.
         */
        public static final String wifiEnableIpv6 = "wifi_enable_ipv6";
        public static final String wifiEnableIpv6Upper = "WIFI_ENABLE_IPV6";
    }

    // 控制腾讯云预解析网络域名ipv6
    public static class HttpDNSIPV6 {
        /**
         * Values here mix styles, with a lower-case group and a camel-case key ending "IPV6", so
         * copy them exactly rather than normalising case.
         */
        public static final String httpdnsIpv6 = "httpdns_ipv6";
        public static final String enableHttpDnsIpv6 = "enableHttpDnsIPV6";
    }

    // 控制腾讯云预解析网络域名
    public static class HttpDNS {
        public static final String httpdns = "httpdns";
        /**
         * "enableHttpDNS" capitalises DNS, while the IPV6 key above uses "enableHttpDns"; the two
         * spellings must be kept as they are.
         */
        public static final String enableHttpDns = "enableHttpDNS";
    }

    public static class DLNAConfig {
        /**
         * DLNACscConfigMgr passes these two values to CSCMgr.queryBoolean to read its enable flag.
         */
        public static final String dlnaConfig = "dlna_config";
        public static final String enableDlna = "enableDlna";
    }

    // 控制腾讯云VOD AppId配置
    public static class QCloudVodAppId {
        /**
         * QCloudVodAppIdMgr reads vodAppId with queryInt and enableMultiDownload with
         * queryBoolean, both under vod_config.
         */
        public static final String vodConfig = "vod_config";
        public static final String vodAppId = "vodAppId";
        public static final String enableMultiDownload = "enableMultiDownload";
    }

    // 控制页面上报
    public static class PageReportMap {
        /**
         * Unlike most values in this class, "pagereport_map" and "pagename" do not separate every
         * word with an underscore.
         */
        public static final String pageReportMap = "pagereport_map";
        public static final String pageName = "pagename";
    }

    public static class NextCourseMap {
        public static final String nextTasklistCourseLink = "next_tasklist_course_link";
        public static final String courseMap = "course_map";
    }

    public static class InterestColors {
        public static final String interestguideColor = "interestguide_color";
        public static final String interestColors = "interest_colors";
    }

    /**
     * Several groups reuse short key names such as enable, func, version, list and gray; these
     * only stay distinct when paired with their own group value.
     */
    public static class FluencyMonitor {
        public static final String fluencyMonitor = "fluency_monitor";
        public static final String enable = "enable";
        public static final String func = "func";
        public static final String version = "version";
    }

    public static class MemoryMonitor {
        public static final String memoryMonitor = "memory_monitor";
        public static final String threshold = "threshold";
        public static final String probability = "probability";
        public static final String interval = "interval";
        public static final String maxReportNum = "max_report_num";
    }

    public static class EnterpriseFeedBackConfig {
        public static final String customerFeedback = "customer_feedback";
        public static final String gray = "gray";
    }

    public static class MineListConfig {
        public static final String mineListConfig = "mine_list_config";
        public static final String list = "list";
    }

    public static class HandupRoleParam {
        /**
         * "handuproleparam" is written in lower case with no separators; its keys speaker and
         * audience sit inside that group.
         */
        public static final String handupRoleParam = "handuproleparam";
        public static final String speaker = "speaker";
        public static final String audience = "audience";
    }

    /**
     * The filter keys come in four header-and-section pairs: start time, price, course content and
     * course package.
     */
    public static class CourseFilterConfig {
        public static final String courselistFilter = "courselist_filter";

        public static final String starttimeSectionHeader = "starttimesectionheader";
        public static final String starttimeSection = "starttimesection";

        public static final String priceSectionHeader = "pricesectionheader";
        public static final String priceSection = "pricesection";

        public static final String coursecontentSectionHeader = "coursecontentsectionheader";
        public static final String coursecontentSection = "coursecontentsection";

        public static final String coursepackageSectionHeader = "coursepackagesectionheader";
        public static final String coursepackageSection = "coursepackagesection";
    }

    public static class CourseList {
        public static final String courselist = "courselist";
        /**
         * 机构课数量
         */
        public static final String institutionCount = "institution_count";
    }

    public static class AudioVideoSetting {
        public static final String avSetting = "av_setting";
        public static final String notNotifyRecord = "not_notify_record";
    }

    public static class CustomWording {
        public static final String customWording = "custom_wording";
        public static final String examDontSupport = "exam_dont_support";
        public static final String analysisDontSupport = "analysis_dont_support";
    }


    public static class PlayWording {
        public static final String playWording = "play_wording";
        public static final String wordings = "wordings";
    }


    public static class Splash {
        public static final String splash = "splash";
        public static final String beginTime = "begin_time";
        public static final String endTime = "end_time";
        public static final String showInterval = "show_interval";
        public static final String splashUrl = "splash_url";
    }

    // 码率设置
    public static class SlowNetDectector {
        public static final String networkDetect = "network_detect";
        public static final String curRate = "cur_rate";
        public static final String time = "time";
        public static final String avgeRate = "avge_rate";
        public static final String curRtt = "cur_rtt";
    }


    /**
     * Holds the single group value misc followed by many unrelated keys.
     */
    public static class Misc {
        public static final String misc = "misc";
        // used to limit find path deep
        public static final String userActionPathDeep = "user_action_path_deep";
        public static final String enableRecommandUser = "enable_recommand_user";
        public static final String dclogIsClose = "dclog_is_close";
        public static final String dclogUploadNum = "dclog_upload_num";
        public static final String dclogIntervalTime = "dclog_interval_time";
        public static final String dclogWhiteList = "dclog_white_list";
        public static final String marqueeIsClose = "marquee_is_close";

        public static final String grayMatchCategoryClose = "gray_match_category_close";

        // 强制推送开关
        public static final String enableReliablePush = "enable_reliable_push";
        public static final String forbidFetchPushInfo = "forbid_fetch_push_info";
        public static final String contractTeacher = "contract_teacher";
        public static final String contractTeacherMiniProgramType = "contract_teacher_mini_program_type";

        public static final String enableOpenXgPullUp = "enable_open_xg_pull_up";
        public static final String enablePersonalAndCreatorEntrance = "enable_personal_and_creator_entrance";
        public static final String urlLocal304 = "url_local_304";
        public static final String tdwReport = "tdw_report";
    }
}

/*
 * Integer action codes of the kind JniReport.setBehaveAction accepts; that method counts each code
 * in mBehaveMap, and convertBehaveList later writes the counts out as "code_count" pairs. All the
 * constants are static, so they are read without creating an instance, and the constructor only
 * keeps a reference to a JniReport. Codes are grouped into numeric ranges by screen. A few codes
 * in the player and video-detail ranges share a value, so their counts merge.
 */
package com.tencent.qqlive.mediaplayer.report;

public class JniReport$BehaveId
{
    /**
     * Value 182 sits inside the video-detail range 170-189 rather than with any cache-related
     * group.
     */
    public static final int ADD_CACHE_LIST_COUNT = 182;
    /**
     * Channel codes occupy 190-207 and channel-list codes 210-214. The constants are sorted by
     * name, not by value, so a free value has to be checked against the whole file.
     */
    public static final int CHANNEL_AMERICAN_TV = 195;
    public static final int CHANNEL_CAR = 206;
    public static final int CHANNEL_CARTON = 192;
    public static final int CHANNEL_DOCUMENTARY = 199;
    public static final int CHANNEL_ENGLISH_TV = 207;
    public static final int CHANNEL_ENTERTAINMENT = 200;
    public static final int CHANNEL_FASHION = 205;
    public static final int CHANNEL_FINANCE = 203;
    public static final int CHANNEL_GAME = 204;
    public static final int CHANNEL_HOLLYWOOD = 196;
    public static final int CHANNEL_LIST_PAGE_GET_NUM = 214;
    public static final int CHANNEL_LIST_POPULAR = 210;
    public static final int CHANNEL_LIST_RATING = 212;
    public static final int CHANNEL_LIST_SORT_POP_WIDOW = 213;
    public static final int CHANNEL_LIST_UPDTAT = 211;
    public static final int CHANNEL_LIVE = 198;
    public static final int CHANNEL_MICRO_LECTURE = 197;
    public static final int CHANNEL_MOVIE = 191;
    public static final int CHANNEL_MUSIC = 201;
    public static final int CHANNEL_NEWS = 194;
    public static final int CHANNEL_SPORTS = 202;
    public static final int CHANNEL_TV = 190;
    public static final int CHANNEL_VARIETY = 193;
    /**
     * Download sources use 140 and 141, next to WEIBO_SHARE at 142 and PUSH_MESSAGE at 143.
     */
    public static final int DOWNLOAD_FROM_DETAILSPAGE = 140;
    public static final int DOWNLOAD_FROM_PLAYER = 141;
    /**
     * Navigation tabs use 111-114, directly after RECOMMEND_HISTORY at 110.
     */
    public static final int NAVIGATION_HOT = 112;
    public static final int NAVIGATION_PERSONAL = 114;
    public static final int NAVIGATION_RECOMMEND = 111;
    public static final int NAVIGATION_SEARCH = 113;
    /**
     * Player actions run from 150 to 173. The definition choices at 169-173 overlap the
     * video-detail codes defined further down.
     */
    public static final int PLAYER_BACK = 161;
    public static final int PLAYER_CANCEL_COLLECT = 165;
    public static final int PLAYER_COLLECT = 163;
    /**
     * Several player and detail codes share values: 173 is both PLAYER_DEFINITION_1080P and
     * VIDEOINFO_DOWNLOAD, and 170, 171 and 172 are both the 270P, 360P and 720P definitions and
     * VIDEOINFO_PLAY, VIDEOINFO_WEB_PLAY and VODEOINFO_GO2VIP_PLAYER. setBehaveAction keys only on
     * the integer, so each of these pairs adds to a single count.
     */
    public static final int PLAYER_DEFINITION_1080P = 173;
    public static final int PLAYER_DEFINITION_180P = 169;
    public static final int PLAYER_DEFINITION_270P = 170;
    public static final int PLAYER_DEFINITION_360P = 171;
    public static final int PLAYER_DEFINITION_720P = 172;
    public static final int PLAYER_DEFINITION_HD = 155;
    public static final int PLAYER_DEFINITION_MENU = 154;
    public static final int PLAYER_DEFINITION_MSD = 156;
    public static final int PLAYER_DLNA = 152;
    public static final int PLAYER_DOWNLOAD = 159;
    public static final int PLAYER_DRAG = 162;
    public static final int PLAYER_EPISODE_LIST = 160;
    public static final int PLAYER_MORE_MENU = 157;
    public static final int PLAYER_PAUSE = 151;
    public static final int PLAYER_PLAY = 150;
    public static final int PLAYER_SHARE_MOBILE_QQ = 167;
    public static final int PLAYER_SHARE_QQZONE = 168;
    public static final int PLAYER_SHARE_WEIBO = 158;
    public static final int PLAYER_SHARE_WEIXIN = 164;
    public static final int PLAYER_SHARE_WEIXIN_FRIEND = 166;
    public static final int PLAYER_VOLUME = 153;
    public static final int PUSH_MESSAGE = 143;
    /**
     * Recommendation codes: banners use 51-56, content rows use 60-76, and history sits apart at
     * 110.
     */
    public static final int RECOMMEND_AMERICAN = 65;
    public static final int RECOMMEND_BANNER_FIVE = 55;
    public static final int RECOMMEND_BANNER_FOUR = 54;
    public static final int RECOMMEND_BANNER_ONE = 51;
    public static final int RECOMMEND_BANNER_SIX = 56;
    public static final int RECOMMEND_BANNER_THREE = 53;
    public static final int RECOMMEND_BANNER_TWO = 52;
    public static final int RECOMMEND_CAR = 75;
    public static final int RECOMMEND_CARTOON = 62;
    public static final int RECOMMEND_DAY_NEWS = 64;
    public static final int RECOMMEND_DOCUMENTARY = 68;
    public static final int RECOMMEND_ENGLISH_TV = 76;
    public static final int RECOMMEND_ENTERTAINMENT = 69;
    public static final int RECOMMEND_FASHION = 74;
    public static final int RECOMMEND_FINANCE = 72;
    public static final int RECOMMEND_GAME = 73;
    public static final int RECOMMEND_HISTORY = 110;
    public static final int RECOMMEND_HOLLYWOOD = 66;
    public static final int RECOMMEND_MICRO_LECTURE = 67;
    public static final int RECOMMEND_MUSIC = 70;
    public static final int RECOMMEND_SPORTS = 71;
    public static final int RECOMMEND_TV = 60;
    public static final int RECOMMEND_VARIETY = 63;
    public static final int RECOMMENT_HOT_MOVIE = 61;
    /**
     * Search codes use 230-232.
     */
    public static final int SEARCH_BUTTON = 230;
    public static final int SEARCH_KEY_WORDS = 231;
    public static final int SEARCH_SUCCESS = 232;
    /**
     * Settings codes use 107-109, 120-139 and 144-147. Each toggle setting has a pair of codes:
     * ON2OFF takes the even code and OFF2ON the odd one above it. For example, DLNA uses 130 and
     * 131, and resume-download uses 138 and 139.
     */
    public static final int SETTING_APP_ABOUT = 146;
    public static final int SETTING_APP_RECOMMEND = 126;
    public static final int SETTING_APP_USER_HELP = 129;
    public static final int SETTING_AUTO_SKIP_OFF2ON = 133;
    public static final int SETTING_AUTO_SKIP_ON2OFF = 132;
    public static final int SETTING_CLEAR = 127;
    public static final int SETTING_COLLECT = 109;
    public static final int SETTING_DLNA_OFF2ON = 131;
    public static final int SETTING_DLNA_ON2OFF = 130;
    public static final int SETTING_DOWNLOAD = 123;
    public static final int SETTING_DOWNLOAD_OFF2ON = 135;
    public static final int SETTING_DOWNLOAD_ON2OFF = 134;
    public static final int SETTING_FEEDBACK = 128;
    public static final int SETTING_GO2LOGIN = 120;
    public static final int SETTING_GO2LOGOUT = 121;
    public static final int SETTING_HISTORY = 122;
    public static final int SETTING_HOLLYWOOD = 147;
    public static final int SETTING_MULTISCREEN = 107;
    public static final int SETTING_PUSH_MSG_OFF2ON = 137;
    public static final int SETTING_PUSH_MSG_ON2OFF = 136;
    public static final int SETTING_RESUME_DOWNLOAD_OFF2ON = 139;
    public static final int SETTING_RESUME_DOWNLOAD_ON2OFF = 138;
    public static final int SETTING_SHOPPING = 124;
    public static final int SETTING_SUBSCRIPTION = 108;
    public static final int SETTING_UPDATE = 125;
    public static final int SETTING_UPDATE_CANCEL = 145;
    public static final int SETTING_UPDATE_SURE = 144;
    /**
     * Topic sharing uses 600-604, well apart from the video-detail share codes at 183-184 and
     * 374-376.
     */
    public static final int TOPIC_SHARE_TO_MOBILE_QQ = 603;
    public static final int TOPIC_SHARE_TO_QQZONE = 604;
    public static final int TOPIC_SHARE_TO_QQ_BLOG = 602;
    public static final int TOPIC_SHARE_TO_WEIXIN = 601;
    public static final int TOPIC_SHARE_TO_WEIXIN_FRIEND = 600;
    /**
     * Video-detail codes are split across two blocks: 170-189 for playback, tabs, downloads and
     * early share targets, and 370-376 for collect, update notices and the later share targets.
     */
    public static final int VIDEOINFO_CANCEL_COLLECT = 371;
    public static final int VIDEOINFO_CANCEL_UPDATE_INFORM = 373;
    public static final int VIDEOINFO_COLLECT = 370;
    public static final int VIDEOINFO_DOWNLOAD = 173;
    public static final int VIDEOINFO_DOWN_CANCEL = 181;
    public static final int VIDEOINFO_DOWN_DEFINITION_MSD = 179;
    public static final int VIDEOINFO_DOWN_DEFINTIION_HD = 180;
    public static final int VIDEOINFO_EPISODE_CARTOON_GROUP = 177;
    public static final int VIDEOINFO_EPISODE_TV_GROUP = 176;
    public static final int VIDEOINFO_GO_BACK = 175;
    public static final int VIDEOINFO_PLAY = 170;
    public static final int VIDEOINFO_SEND_COMMENT = 189;
    public static final int VIDEOINFO_SHARE = 174;
    public static final int VIDEOINFO_SHARE_TO_BLOG = 183;
    public static final int VIDEOINFO_SHARE_TO_MOBILE_QQ = 375;
    public static final int VIDEOINFO_SHARE_TO_QQZONE = 376;
    public static final int VIDEOINFO_SHARE_TO_WEIXIN = 184;
    public static final int VIDEOINFO_SHARE_TO_WEIXIN_FRIEND = 374;
    public static final int VIDEOINFO_TAB_COMMENT = 187;
    public static final int VIDEOINFO_TAB_DESC = 186;
    public static final int VIDEOINFO_TAB_EPISODE = 185;
    public static final int VIDEOINFO_TAB_RECOMMEND = 188;
    public static final int VIDEOINFO_UPDATE_INFORM = 372;
    public static final int VIDEOINFO_VARIETY_OLD_PAGE_COUNT = 178;
    public static final int VIDEOINFO_WEB_PLAY = 171;
    public static final int VODEOINFO_GO2VIP_PLAYER = 172;
    public static final int WEIBO_SHARE = 142;
    final JniReport report;
    
    public JniReport$BehaveId(JniReport report)
    {
    	this.report = report;
    }
}

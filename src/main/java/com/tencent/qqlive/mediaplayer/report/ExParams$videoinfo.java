package com.tencent.qqlive.mediaplayer.report;

public final class ExParams$videoinfo {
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
    public static final String PL_SRC_TENCENT = "1"; //自有的video
    public static final String PL_SRC_OUTSITE = "2"; //第三方的video
    /**
     * FROM_VIDEOINF and FROM_CACHECHOICE send "form_", while FROM_PLAYER sends "from_", and each
     * string is matched exactly.
     */
    public static final String FROM_VIDEOINF = "form_videoinfo";
    public static final String FROM_PLAYER = "from_player";
    public static final String FROM_CACHECHOICE = "form_cachechoice";
    public static final String ADD_DOWNLOADTASK_FROM = "add_downloadtask_from";
    public static final String DEL_DOWNLOADTASK_FROM = "del_downloadtask_from";
    /**
     * The value reads "finsh_downloadtast_from"; renaming it would create a new key.
     */
    public static final String FINSH_DOWNLOADTASH_FROM = "finsh_downloadtast_from";
    public static final String VIDEOINFO_RECOMMEND_CLICK_INDEX = "videoinfo_recommend_click_index";//点击热点追踪推荐按钮
    public static final String VIDEOINFO_RECOMMEND_CLICK_GROUP_INDEX = "videoinfo_recommend_click_group_index";//点击热点追踪推荐按钮分组
    public static final String VIDEOINFO_RECOMMEND_EXPOSURE_LIST = "videoinfo_recommend_exposure_list";//热点追踪推荐列表


    public static final String VIDEOINFO_KIND = "videoinfo_kind";//标识开放问题（up），暂时收起（retract）
    /**
     * The value spells "visiable" and ends in "typeid", not "videotype".
     */
    public static final String FIRST_VISIABLE_VIDEOTYPE = "first_visiable_typeid";//离线缓存页面第一个可见的专辑的行类型
    public static final String FIRST_VISIABLE_VIDEOID = "first_visiable_videoid";//离线缓存页面第一个可见的专辑id
    public static final String FIRST_VISIABLE_EPISODEID = "first_visiable_episodeid";//离线缓存页面第一个可见的专辑视频id

    /**
     * A Qzone-specific key, separate from ExParams$share.SHARE_FAILED_CODE.
     */
    public static final String SHARE_QZONE_FAILED_CODE = "share_qzone_failed_code";//分享到qq空间失败的错误码
    public static final String SEND_COMMENT_ERRCODE = "send_comment_errcode";//评论失败,返回的错误码

    public static final String CHANGE_EX_SOURCE_SITE = "change_ex_source_site";//第三方视频资源切换来源网站icon点击事件

    public static final String PLAY_BUTTON_STATUS = "play_button_status";//1：开始播放(start_play:继续播放，start_download:从头开始） 2：第一次缓存，3：重新选择缓存 4：打开缓存

    public static final String GROUP_TYPE = "group_type";//点击不同的第三方专辑源网站
    /**
     * Same codes as ExParams$download.NETWORK_TYPE: 2 for 3G and 3 for Wi-Fi.
     */
    public static final String VIDEOINFO_DOWNLOAD_NET = "videoinfo_download_net";//专辑页点击下载时,当时用的是3g网还是wifi，2为3g网，3为wifi网
}

/*
 * Names of SharedPreferences files and keys used across the app: a general data file, a
 * short-video file, and table and key names for certificate and comment dialogs.
 */
package com.tencent.edu.common.misc;

public class SharedPrefsConstants {
    /**
     * Name of the general data file; SharedPrefsMgr stores interest ids here under a key that
     * includes the account id.
     */
    public final static String eduNormalDataFile = "edu_normal_data";
    public final static String a2Ticket = "edu_a2_ticket";
    public final static String checkPermission = "check_permission";
    // 是否绑定手机号
    public final static String isBindTelephone = "is_bind_telephone";
    // 已绑定手机号
    public final static String bindTelephoneNumber = "bind_telephone_number";
    // 兴趣选择的id
    public final static String interestSelectIds = "interest_select_ids";
    // 是否有短视频tab收藏过视频
    public final static String hasCollectedSvedio = "has_collected_svedio";
    // 是否展示过有收藏短视频时，底部弹窗的引导
    public final static String hasShowGuideSvedio = "has_show_guide_svedio";
    // IM sdk鉴权时使用的token
    public final static String imsdkUserSig = "imsdk_user_sig";
    // IM SDK获取鉴权token的时间记录
    public final static String imsdkUserSigLastRequestTime = "imsdk_user_sig_last_request_time";

    // 短视频相关
    public final static String eduShortVideoFile = "edu_short_video";
    // 短视频缓存列表
    public final static String shortVideoList = "short_video_list";
    // 是否展示过开屏视频
    public final static String hasShowSplashVideo = "has_show_splash_video";
    //app留存用户
    public final static String appUserRemain = "app_user_remain";

    //新版证书弹窗，表名
    public final static String tableShowNewCert = "table_show_new_cert";
    //新版证书弹窗，展示字段
    public final static String keyShowNewCert = "key_show_new_cert";

    /**
     * A table name for the comment dialog, named like tableShowNewCert but with no matching key
     * constant here.
     */
    public final static String tableShowCommentDialog = "table_show_comment_dialog";
}

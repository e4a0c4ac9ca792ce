/*
 * Gathers event ids for the short-video lite form of the video info page. These cover screen-mode
 * switches, play and return, description tags and sharing, group and item clicks in the
 * more-videos area, follows and watch lists, comment actions and results, follow, subscribe and
 * favorite toggles, download definitions and play-view ad ids. Many names and values are spelled
 * differently, so code that looks up a reported string must copy the value rather than rebuild it
 * from the name.
 */
package com.tencent.qqlive.mediaplayer.report;

public final class EventId$videoinfo {

    /** 短视频精简版 begin */
    // 短视频精简版切换竖屏全屏
    public static final String VIDEOINFO_COVER_SHOW = "videoinfo_cover_show";
    // 短视频精简版竖屏全屏切换小屏
    public static final String VIDEOINFO_OPEN_SHOW = "videoinfo_open_show";
    // 短视频精简版全屏播放
    public static final String VIDEOINFO_PLAY_FULL_MODE = "videoinfo_play_full_mode";
    // 短视频精简版点击播放按钮
    public static final String VIDEOINFO_PLAY_BUTTON = "videoinfo_play_button";
    // 短视频精简版全屏播放返回
    public static final String VIDEOINFO_RETURN = "videoinfo_return";
    // 短视频精简版点击简介分享
    public static final String VIDEOINFO_SHARE = "videoinfo_share";
    // 短视频精简版点击简介标签
    public static final String VIDEOINFO_DESCRIPTION = "videoinfo_description";

    // 短视频精简版修改分享合集
    public static final String VIDEOINFO_GOTO_QQMUSIC = "videoinfo_goto_qqmusic";
    // 短视频精简版修改分享合集
    public static final String VIDEOINFO_GOTO_AUN_QUESTION = "videoinfo_goto_aun_question";

    // 短视频精简版未读分集视频
    public static final String VIDEOINF_SKIM_VIDEO = "videoinfo_skim_video";

    // 短视频精简版分享取消次数
    public static final String VIDEOINFO_SHARE_DIALOG_CANCEL = "videoinfo_share_dialog_cancel";
    // 短视频精简版同步原站
    public static final String VIDEOINFO_SYN_BLOG_ON = "videoinfo_syn_blog_on";
    /**
     * The off half of the sync-to-blog pair above.
     */
    public static final String VIDEOINFO_SYN_BLOG_OFF = "videoinfo_syn_blog_off";

    // 短视频精简版前往分享的来源页跳播放官网
    public static final String AUTO_SCREEN_ROTATION = "auto_screen_rotation";// 自动旋转模式
    /**
     * Counts single taps while rotation is locked, next to the auto-rotation id.
     */
    public static final String LOCK_SCREEN_ROTATION_CLICK = "lock_screen_rotation_click"; // 锁屏模式下屏幕单击次数

    // 短视频精简版视频简介
    public static final String VIDEOINFO_BRIEF_GROUP = "videoinfo_brief_group";// 推荐：子频道下的组

    /**
     * Star taps come in two ids, one for activity videos within a group and one for the group
     * itself.
     */
    public static final String VIDEOINFO_BRIEF_ACTIVITY_STAR_CLICK = "videoinfo_brief_activity_star_click"; // 组下活动视频的星点击

    public static final String VIDEOINFO_BRIEF_STAR_CLICK = "videoinfo_brief_star_click"; // 组下的星点击

    // 短视频精简版更多视频中
    public static final String VIDEOINFO_EPISODE = "videoinfo_episode"; // 更多视频中分集片花横标点击次数
    /**
     * Each block comes as a pair: a group id for the block and a list id for taps inside it.
     */
    public static final String VIDEOINFO_EPISODE_LIST_GROUP = "videoinfo_episode_list_group";// 组
    public static final String VIDEOINFO_EPISODE_LIST_CLICK = "videoinfo_episode_list_click"; // 组内分集列表点击

    /**
     * This value starts with vidoeinfo and the next value starts with videoinof, so both must be
     * matched as written.
     */
    public static final String VIDEOINFO_EPISODE_ACTIVITY_CLICK = "vidoeinfo_episode_activity_click";// 更多视频中分集片花横标点击次数
    public static final String VIDEOINFO_SEASON_ACTIVITY_CLICK = "videoinof_season_activity_click";// 更多视频中分季活动点击数
    public static final String VIDEOINFO_VARIETY_SEASON_GROUP = "videoinfo_variety_season_group";// 更多视频中分季组
    public static final String VIDEOINFO_SEASON_LIST_CLICK = "videoinfo_season_list_click"; // 更多视频中分季列表点击
    /**
     * The name says VARIETY_HIGHLIGHT_GROUP, but the value is videoinfo_highlight_group, without
     * variety.
     */
    public static final String VIDEOINFO_VARIETY_HIGHLIGHT_GROUP = "videoinfo_highlight_group";// 更多视频中综艺高亮精彩组
    public static final String VIDEOINFO_HIGHLIGHT_LIST_CLICK = "videoinfo_highlight_list_click";// 更多视频中综艺高亮组里面item点击
    /**
     * The name spells HIGHLIGTH while the value spells highlight.
     */
    public static final String VIDEOINFO_HIGHLIGTH_ACTIVITY_CLICK = "videoinfo_highlight_activity_click";// 更多视频中综艺高亮精彩大图点击数
    /**
     * This name uses VIDEOINOF while its value uses videoinfo, and the next constant reverses
     * both. Choose by the value you need to emit, not by how the name reads.
     */
    public static final String VIDEOINOF_FEATURE_ACTIVITY_CLICK = "videoinfo_feature_activity_click";// 更多视频中综艺高亮精彩大图点击数
    public static final String VIDEOINFO_FEATURE_ACTIVITY_CLICK = "videoinof_feature_activity_click";// 更多视频中综艺高亮精彩大图点击数
    public static final String VIDEOINFO_VARIETY_FEATURE_GROUP = "videoinfo_variety_feature_group"; // 综艺精彩花絮组点击
    public static final String VIDEOINFO_FEATURE_LIST_CLICK = "videoinfo_feature_list_click";// 更多视频中综艺精彩花絮组里面item点击
    /**
     * Several ids in this class share the comment about item clicks in the feature group,
     * including the recommend-list ids below, yet each one reports its own value.
     */
    public static final String VIDEOINFO_FEATURE_ITEM_CLICK = "videoinfo_feature_item_click";// 更多视频中综艺精彩花絮组里面item点击
    public static final String VIDEOINFO_PLAY_RANK_GROUP_CLICK = "videoinfo_play_rank_group_click"; // 综艺播放排行话题组点击
    public static final String VIDEOINFO_PLAY_RANK_ITEM_CLICK = "videoinfo_play_rank_item_click"; // 综艺播放排行话题item点击
    /**
     * This value has no videoinfo_ prefix, and acticity is spelled as written.
     * CHUNXIANG_ACTICITY_CLICK below follows the same form.
     */
    public static final String PLAY_RANK_ACTICITY_CLICK = "play_rank_acticity_click";
    public static final String VIDEOINFO_FEATURE_ACTIVITY_ITEM_CLICK = "videoinfo_feature_activity_item_click";// 更多视频中综艺精彩花絮组里面item点击
    public static final String VIDEOINFO_CHUNXIANG_GROUP_CLICK = "videoinfo_chunxiang_group_click"; // 综艺喷饭现场话题组点击
    public static final String VIDEOINFO_CHUNXIANG_ITEM_CLICK = "videoinfo_chunxiang_item_click"; // 综艺喷饭现场话题item点击
    public static final String CHUNXIANG_ACTICITY_CLICK = "chunxiang_acticity_click";
    /**
     * An exposure id rather than a click id: it counts when the second activity recommendation is
     * displayed.
     */
    public static final String VIDEOINFO_SECOND_ACTIVITY_RECOMMEND_EXPOSURE = "videoinfo_second_activity_recommend_exposure";

    public static final String VIDEOINFO_ITEM_RECOMMEND_GROUP = "videoinfo_item_recommend_group";// 更多视频中单项推荐组
    public static final String VIDEOINFO_ITEM_RECOMMEND_LIST_CLICK = "videoinfo_item_recommend_list_click";// 更多视频中综艺精彩花絮组里面item点击

    /**
     * The grid recommend group reuses the comment of the item recommend group above but has its
     * own value.
     */
    public static final String VIDEOINFO_GRID_RECOMMEND_GROUP = "videoinfo_grid_recommend_group";// 更多视频中单项推荐组
    public static final String VIDEOINFO_GRID_RECOMMEND_LIST_CLICK = "videoinfo_grid_recommend_list_click";// 更多视频中综艺精彩花絮组里面item点击

    public static final String VIDEOINFO_KANDAN_GROUP = "videoinfo_kandan_group";// 更多视频中看单组
    public static final String VIDEOINFO_KANDAN_LIST_CLICK = "videoinfo_kandan_list_click";// 更多视频中看单列表点击

    /**
     * Records that the header data was null, kept apart from the user-action ids around it.
     */
    public static final String VIDEOINFO_HEADER_DATA_NULL = "videoinfo_header_data_null";
    public static final String VIDEOINFO_HLISTVIEW_SCROLL = "videoinfo_hlistview_scroll";
    // 短视频精简版更多视频中栏目列表
    public static final String VIDEOINFO_EPISODE_PREVUE_GROUP = "videoinfo_episode_prevue_group";// 片花预览组
    public static final String VIDEOINFO_ITEM_FOLLOW_LIST_CLICK = "videoinfo_item_follow_list_click"; // 单项跟播
    /**
     * These watch-list ids lack the videoinfo_ prefix: kandan_enter and kandan_item_click.
     */
    public static final String KANDAN_ENTER = "kandan_enter"; // 进入看单
    public static final String KANDAN_ITEM_CLICK = "kandan_item_click"; // 看单／相关条目
    /**
     * Activity-click ids for the big-image entries of the kandan, grid recommend and item
     * recommend blocks.
     */
    public static final String VIDEOINFO_KANDAN_ACTIVITY_CLICK = "videoinfo_kandan_activity_click";// 看单精彩大图
    public static final String VIDEOINFO_GRID_RECOMMEND_ACTIVITY_CLICK = "videoinfo_grid_recommend_activity_click";// 更多视频中单项推荐组
    public static final String VIDEOINFO_ITEM_RECOMMEND_ACTIVITY_CLICK = "videoinfo_item_recommend_activity_click";// 更多视频中单项推荐组
    public static final String VIDEOINFO_RECOMMEND = "videoinfo_recommend"; // 底部推荐

    // 短视频精简版更多视频中评论
    public static final String VIDEOINFO_COMMENT_SUBMIT = "videoinfo_comment_submit"; // 评论按钮
    public static final String VIDEOINFO_COMMENT_UP = "videoinfo_comment_up"; // 赞
    public static final String VIDEOINFO_COMMENT_COPY = "videoinfo_comment_copy"; // 复制
    public static final String VIDEOINFO_COMMENT_REPORT = "videoinfo_comment_report"; // 举报
    /**
     * Reply is reported as videoinfo_comment_replay, spelled replay in both name and value.
     */
    public static final String VIDEOINFO_COMMENT_REPLAY = "videoinfo_comment_replay"; // 回复
    public static final String VIDEOINFO_COMMENT_INPUT_VIEW = "videoinfo_comment_input_view";// 输入评论打开软键盘
    public static final String VIDEOINFO_COMMENT_BUT_TO_SEND = "videoinfo_comment_but_to_send";// 输入评论点击发送按钮
    /**
     * A second like id, for the like image, kept apart from VIDEOINFO_COMMENT_UP above.
     */
    public static final String VIDEOINFO_COMMENT_UP_IMG = "videoinfo_comment_up_img";// 赞

    // 短视频精简版加载更多
    public static final String VIDEOINFO_COMMENT_LOAD_MORE = "videoinfo_comment_load_more"; // 加载更多
    public static final String VIDEOINFO_COMMENT_SUBMIT_SUC = "videoinfo_comment_submit_suc";// 发送评论成功
    /**
     * The value ends in faliled, so match it exactly when reading submit failures.
     */
    public static final String VIDEOINFO_COMMENT_SUBMIT_FAILED = "videoinfo_comment_submit_faliled";// 发送评论失败

    // 短视频精简版分享结果
    public static final String VIDEOINFO_SEND_COMMENT_SUC = "videoinfo_send_comment_suc"; // 发送评论提交成功
    /** 短视频精简版 end */

    public static final String XIAOMEI_LOGIN_CLICK = "xiaomei_login_click";
    /**
     * The xiaomei pair has no videoinfo_ prefix.
     */
    public static final String XIAOMEI_RECOMMEND_ITEM_CLICK = "xiaomei_recommend_item_click";

    public static final String VIDEOINFO_RECOMMEND_CLICK = "videoinfo_recommend_click";// 视频简介推荐点击
    /**
     * This exposure id pairs with the recommend click above, giving shown and tapped counts for
     * the same recommendations.
     */
    public static final String VIDEOINFO_RECOMMEND_EXPOSURE = "videoinfo_recommend_exposure";// 视频简介推荐曝光

    /**
     * Follow, subscription and favorite toggles each get an add id and a del id.
     */
    public static final String VIDEOINFO_ADD_FOLLOW = "videoinfo_add_follow";// 添加跟播
    public static final String VIDEOINFO_DEL_FOLLOW = "videoinfo_del_follow";// 删除跟播
    /**
     * Both subscription values keep the subscrition spelling used in their names.
     */
    public static final String VIDEOINFO_ADD_SUBSCRITION = "videoinfo_add_subscrition";// 添加关注
    public static final String VIDEOINFO_DEL_SUBSCRITION = "videoinfo_del_subscrition";// 删除关注
    public static final String VIDEOINFO_ADD_COLLECT = "videoinfo_add_collect";// 添加收藏
    /**
     * The name spells COOLECT, but the value is videoinfo_del_collect.
     */
    public static final String VIDEOINFO_DEL_COOLECT = "videoinfo_del_collect";// 删除收藏

    /**
     * Counts taps on the back-to-top control.
     */
    public static final String VIDEOINFO_BACK_TOP_CLICK = "videoinfo_back_top_click";

    /**
     * Download-definition ids, with hd here and msd on the next line. The names use DOWN and the
     * values use download.
     */
    public static final String VIDEOINFO_DOWN_DEFINTIION_HD = "videoinfo_download_definition_hd";
    public static final String VIDEOINFO_DOWN_DEFINITION_MSD = "videoinfo_download_definition_msd";

    /**
     * EXCHANGE_PLAYVIEW 类型的广告，位于播放页 视频播放列表的位置index 视频播放列表中视频的guid 视频播放列表的名称list_name 视频播放列表详情页来自listtype的source_from
     */
    public static final String H5_JUMP_CHANGE_LOGIN = "h5_jump_change_login";

    // 广告的类型
    public static final String EX_PLAYVIEW_SHARE = "ex_playview_share";

    // 广告的类型
    public static final String EX_PLAYVIEW_PLAY = "ex_playview_play";

    // 广告的类型
    public static final String EX_PLAYVIEW_RETURN = "ex_playview_return";

    // 广告的类型
    public static final String EX_PLAYVIEW_SOURCE_FROM = "ex_playview_source_from";

    // 广告位于视频播放列表的位置index
    public static final String EX_PLAYVIEW_SOURCE_LISL_CHANGE = "ex_playview_source_lisl_change";
}

/*
 * Supplies event ids for a World Cup feature: top-page and module clicks, follow toggles, sharing
 * by match phase, tag and video clicks, knockout guesses, comments and guess sharing. Every value
 * starts with world_cup_ except SPORT_LIVE_PLAY_COUNT, whose value is sport_live_play_counter.
 */
package com.tencent.qqlive.mediaplayer.report;

public final class EventId$WorldCup {

	/**
	 * 世界杯活动各模块点击数
	 */
	public static final String WORLDCUP_TOP_PAGE_CLICK = "world_cup_top_page_click";
	/**
	 * Each module-click value is world_cup_module_click_ followed by the module, so a new module
	 * takes one more constant in the same pattern.
	 */
	public static final String WORLDCUP_MODULE_CLICK_SCORE_BOARD = "world_cup_module_click_score_board";
	public static final String WORLDCUP_MODULE_CLICK_TOP_SCORER = "world_cup_module_click_top_scorer";
	public static final String WORLDCUP_MODULE_CLICK_MATCH_LIST = "world_cup_module_click_match_list";
	public static final String WORLDCUP_MODULE_CLICK_TEAM_DETAIL = "world_cup_module_click_team_detail";
	public static final String WORLDCUP_MODULE_CLICK_PLAYER_DETAIL = "world_cup_module_click_player_detail";
	public static final String WORLDCUP_MODULE_CLICK_SPORT_DETAIL = "world_cup_module_click_sport_detail";
	public static final String WORLDCUP_MODULE_CLICK_HOME_COLLECTION = "world_cup_module_click_home_collection";
	public static final String WORLDCUP_MODULE_CLICK_GUESS = "world_cup_module_click_guess";
	public static final String WORLDCUP_MODULE_CLICK_HOME = "world_cup_module_click_home";
	public static final String WORLDCUP_MODULE_CLICK_FOCUS = "world_cup_module_click_focus";

	/**
	 * 世界杯活动关注比赛, 取消关注点击数
	 */
	public static final String WORLDCUP_ATTEND_CLICK_MATCH_LIST = "world_cup_attend_click_match_list";
	/**
	 * Each of the two follow-toggle values ends with the page the toggle came from, either the
	 * match list or sport detail.
	 */
	public static final String WORLDCUP_ATTEND_CLICK_SPORT_DETAIL = "world_cup_attend_click_sport_detail";

	/**
	 * 世界杯赛事分享时间戳
	 */
	public static final String WORLDCUP_SHARE_PRE_MATCH = "world_cup_share_pre_match";
	/**
	 * Sharing is split by match phase into pre, in and post, with one id for each phase.
	 */
	public static final String WORLDCUP_SHARE_IN_MATCH = "world_cup_share_in_match";
	public static final String WORLDCUP_SHARE_POST_MATCH = "world_cup_share_post_match";

	/**
	 * 世界杯活动赛事Tag点击数
	 */
	public static final String WORLDCUP_TAG_CLICK_HOME = "world_cup_tag_click_home";
	public static final String WORLDCUP_TAG_CLICK_TEAM_DETAIL = "world_cup_tag_click_team_detail";
	/**
	 * The two sport-detail tag ids end in 2_player and 2_team. This separates taps that lead to a
	 * player from taps that lead to a team.
	 */
	public static final String WORLDCUP_TAG_CLICK_SPORT_DETAIL_2_PLAYER = "world_cup_tag_click_sport_detail_2_player";
	public static final String WORLDCUP_TAG_CLICK_PLAYER_DETAIL = "world_cup_tag_click_player_detail";
	public static final String WORLDCUP_TAG_CLICK_SPORT_DETAIL_2_TEAM = "world_cup_tag_click_sport_detail_2_team";

	/**
	 * 世界杯比赛详情视频页点击
	 */
	public static final String WORLDCUP_VIDEO_CLICK_NEWS_MATCH = "world_cup_video_click_news_match";
	/**
	 * Player-event clicks and pre-match related-video clicks each get their own id, apart from
	 * news-match clicks.
	 */
	public static final String WORLDCUP_VIDEO_CLICK_PLAYER_EVENT = "world_cup_video_click_player_event";
	public static final String WORLDCUP_VIDEO_CLICK_PRE_MATCH_RELATED_VIDEO = "world_cup_video_click_pre_match_related_video";

	/**
	 * 世界杯淘汰赛竞猜视图点击次数
	 */
	public static final String WORLDCUP_KNOCK_OUT_CLICK_COUNT = "world_cup_knock_out_click_count";

	/**
	 * 热点-子Tab-比赛详情页节目单比赛页点击次数
	 */
	public static final String SPORT_LIVE_PLAY_COUNT = "sport_live_play_counter";

	/** 世界杯焦点图评论发表 */
	public static final String WORLDCUP_COMMENT = "world_cup_comment";
	/** 世界杯焦点图分享上报 */
	public static final String WORLDCUP_GUESS_SHARE_COUNT = "world_cup_guess_share_count";

	/** 世界杯赛前竞猜点击比赛列表页实况按钮上报 */
	public static final String WORLDCUP_JOIN_GUESS_PRE_MATCH = "world_cup_join_guess_pre_match";
}

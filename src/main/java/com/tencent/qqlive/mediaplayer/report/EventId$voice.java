/*
 * Lists ids for a voice feature: group and focus taps, CANDIATE and advisor photo taps, CANDIATE
 * votes, vote sharing and returning to the vote chair.
 */
package com.tencent.qqlive.mediaplayer.report;

public final class EventId$voice {
    public static final String VOICE_GROUP_CLICK = "voice_group_click";

    public static final String VOICE_FOCUS_CLICK = "voice_focus_click";

    /**
     * The values shorten the names, putting can_ and adv_ where the names have CANDIATE and
     * ADVISOR.
     */
    public static final String VOICE_CANDIATE_PHOTO_CLICK = "voice_can_photo_click";

    public static final String VOICE_ADVISOR_PHOTO_CLICK = "voice_adv_photo_click";

    public static final String CANDIATE_VOTE_CLICK = "can_vote_click";

    public static final String VOICE_VOTE_SHARE_CLICK = "voice_vote_share_click";

    public static final String VOICE_RETURN_VOTE_CHAIR_CLICK = "voice_return_vote_chair_click";
}

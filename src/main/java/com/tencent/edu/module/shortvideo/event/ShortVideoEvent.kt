package com.tencent.edu.module.shortvideo.event

/**
 * Carried by the short-video events "event_update_collect", "event_update_like" (the video's
 * collect or like state and count) and "event_update_followed" (the follow state of a creator), so
 * every view showing the same video or creator updates together.
 */
class ShortVideoEvent(
    val mFileId: String = "",
    val mIsCollect: Boolean = false,
    val mCollectNum: Int = 0,
    val mIsLike: Boolean = false,
    val mLikeNum: Int = 0,
    val isFollowed: Boolean = false,
    val creatorId: Long = 0L
) {
    constructor(isFollowed: Boolean, creatorId: Long) : this("", isFollowed = isFollowed, creatorId = creatorId)

    /** The creator is the first of the ids (0 when there is none). */
    constructor(isFollowed: Boolean, creatorIds: LongArray?) :
            this(isFollowed, if (creatorIds == null || creatorIds.isEmpty()) 0L else creatorIds[0])
}

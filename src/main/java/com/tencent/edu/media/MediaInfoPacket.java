/*
 * Groups one or more MediaInfo items for a single task together with course, lesson, payment and
 * tracking details, and keeps a cursor into that list. PlayList moves the cursor through
 * locateInfo and locateStart, nextMediaInfo advances it, and currentInfo reads it. Packets compare
 * equal by a non-empty taskId, so PlayList.putPacket can replace an existing packet for the same
 * task.
 */
package com.tencent.edu.media;

import android.text.TextUtils;

import com.tencent.edu.utils.AssertUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用于解析和组装统一的信息时使用
 */
public class MediaInfoPacket implements Serializable {

    public static final int MEDIA_TYPE_SVIDEO = 1;
    public static final int MEDIA_TYPE_ZZS_VIDEO = 2;
    public static final int MEDIA_TYPE_COURSE_VIDEO = 3;
    public static final int MEDIA_TYPE_SERIES_VIDEO = 4;

    public String impressionId;
    public String taskId;
    public String courseId;
    public String termId;
    public String courseName;
    public String lessonName;
    public String contentId;
    public String coverUrl;
    public boolean isNeedPay;
    public boolean isPayed;
    public boolean isEnjoyStudyCardCourse;
    public String taskName;
    public int lessonId;
    public String copyRight;
    public long mBeginTime; //task begin time 单位秒
    public int source;
    public String contentType;
    public String agencyName;
    public String termName;
    public int lastWatchPos;
    public boolean defendRecord;//VIP防录屏 0:无防录屏 1:有防录屏
    public int waterMask;//VIP是否叠加水印 0:不支持 1:支持
    public int previewDuration;//视频最大试看时长
    public String mTrace;//视频的trace
    public String module;//来源模块，test_lesson，header
    public String page;//来源页

    public int mediaType = MEDIA_TYPE_COURSE_VIDEO;

    private boolean mIsShortVideoType;

    private final ArrayList<MediaInfo> mMediaInfoList = new ArrayList<>();
    //变速比
    public float mRatio = 1f;
    private int mCurrentPosition;

    /**
     * Finds an item with the same media id, moves the cursor there and stores the given instance
     * in its place, so the caller's newer settings replace the old entry. Returns false and leaves
     * the cursor alone when no item matches.
     */
    boolean locateInfo(MediaInfo mediaInfo) {
        int index = mMediaInfoList.indexOf(mediaInfo);
        if (index >= 0) {
            mCurrentPosition = index;
            mMediaInfoList.set(index, mediaInfo);
            return true;
        }
        return false;
    }

    public MediaInfoPacket(MediaInfo mediaInfo) {
        mMediaInfoList.add(AssertUtils.assertNonNull(mediaInfo));
        mCurrentPosition = 0;
    }

    public MediaInfoPacket(List<MediaInfo> mediaInfoList) {
        // Items are copied into this packet's own list, so later changes to the caller's list do
        // not affect it.
        AssertUtils._assert(mediaInfoList.size() > 0, "infoList size < 0");
        mMediaInfoList.addAll(mediaInfoList);
        mCurrentPosition = 0;
    }

    public MediaInfo currentInfo() {
        return mCurrentPosition < mMediaInfoList.size() ? mMediaInfoList.get(mCurrentPosition) : null;
    }


    @Override
    public boolean equals(Object obj) {
        //NOTE: 使用taskId表示唯一的packet
        if (!TextUtils.isEmpty(taskId) && obj != null && obj instanceof MediaInfoPacket) {
            final MediaInfoPacket packet1 = (MediaInfoPacket) obj;
            return TextUtils.equals(taskId, packet1.taskId);
        }
        return super.equals(obj);
    }

    public MediaInfo[] getMediaInfoArray() {
        MediaInfo[] mediaInfos = new MediaInfo[mMediaInfoList.size()];
        return mMediaInfoList.toArray(mediaInfos);
    }

    public float getPlaySpeedRatio() {
        return mRatio;
    }

    @Override
    public int hashCode() {
        if (!TextUtils.isEmpty(taskId)) {
            return taskId.hashCode();
        } else {
            return super.hashCode();
        }
    }

    public boolean isEnd() {
        // True when the cursor is on the last item, for example position 2 with 3 items.
        return mCurrentPosition == mMediaInfoList.size() - 1;
    }

    public boolean isShortVideoType() {
        return mIsShortVideoType;
    }

    public boolean isTaskBegin(long time) {
        // 当前时间(毫秒)已到达任务开始时间
        return time >= (mBeginTime * 1000);
    }

    /**
     * Linear scan that returns the first item whose media id equals vid and moves the cursor
     * there; it returns null and keeps the cursor when none matches.
     */
    public MediaInfo locateInfo(String vid) {
        MediaInfo targetInfo = null;
        int size = mMediaInfoList.size();
        for (int i = 0; i < size; i++) {
            MediaInfo info = mMediaInfoList.get(i);
            if (TextUtils.equals(info.getMediaId(), vid)) {
                targetInfo = info;
                mCurrentPosition = i;
                break;
            }
        }

        return targetInfo;
    }

    void locateStart() {
        mCurrentPosition = 0;
    }

    /**
     * Wraps to 0 after the last item: with 3 items at position 2 it returns item 0, and a
     * single-item packet always returns its only item.
     */
    MediaInfo nextMediaInfo() {
        if (mCurrentPosition + 1 < mMediaInfoList.size()) {
            mCurrentPosition += 1;
        } else {
            mCurrentPosition = 0;
        }
        return mCurrentPosition < mMediaInfoList.size() ? mMediaInfoList.get(mCurrentPosition) : null;
    }

    public void setIsShortVideoType(boolean isShortVideoType) {
        mIsShortVideoType = isShortVideoType;
    }

    public int size() {
        return mMediaInfoList.size();
    }
}

/*
 * Describes one playable item: its VOD source type and media id, media kind and definition choice,
 * its start position and speed, course and term ids, and QCloud and direct paths. Instances come
 * from Builder, which requires a definition and a media type, and remain mutable through setters
 * afterward. Equality and hash use only the media id, which lets PlayList and MediaInfoPacket find
 * an item by id through indexOf. setPlayPosition resets positions that are negative or within 3000
 * of a known duration to zero.
 */
package com.tencent.edu.media;

import android.text.TextUtils;

import com.tencent.edu.eduvodsdk.EduVodDataSourceType;
import com.tencent.edu.utils.AssertUtils;
import com.tencent.edu.utils.EduLog;

import java.io.Serializable;
import java.util.List;

/**
 * 执行播放时的媒资信息
 */
public class MediaInfo implements  Serializable{

    private static final String TAG = "edu_MediaInfo";

    public static final int SOURCE_VIDEO_RECORD_QCLOUD_UNENCRYPTED = 3;

    private EduVodDataSourceType mVodType;
    private String mMediaId;
    private MediaType mMediaType;
    private boolean mIsLocalVideo;

    // 播放相关属性
    private DefinitionInfo mDefinitionInfo;
    /**
     * Set only through setDefinitionInfoList; Builder leaves it null.
     */
    private List<DefinitionInfo> mDefinitionInfoList;
    private float mPlaySpeedRatio;
    private long mPlayPosition;

    // 其他业务相关属性
    private String mCourseId;
    private String mTermId;
    private String mMediaName;
    private long mDuration;

    private String mQCloudAbsolutePath;
    private int mQCloudVideoType;
    private String mDirectPlayPath;

    /**
     * 是否是短视频
     */
    private boolean mIsShortVideoType;

    /**
     * Private so that instances are made through Builder, which fills in the remaining fields.
     */
    private MediaInfo(EduVodDataSourceType vodType, String mediaId) {
        mVodType = vodType;
        mMediaId = mediaId;
    }

    public EduVodDataSourceType getVodType() {
        return mVodType;
    }

    public String getMediaId() {
        return mMediaId;
    }

    public MediaType getMediaType() {
        return mMediaType;
    }

    /**
     * 是否是本地视频
     *
     * @return true 本地视频，反之亦之
     */
    public boolean isLocalVideo() {
        return mIsLocalVideo;
    }

    /**
     * 获取定义信息
     *
     * @return definition for play
     */
    public DefinitionInfo getDefinitionInfo() {
        return mDefinitionInfo;
    }

    public List<DefinitionInfo> getDefinitionInfoList() {
        return mDefinitionInfoList;
    }

    public float getPlaySpeedRatio() {
        return mPlaySpeedRatio;
    }

    public long getPlayPosition() {
        return mPlayPosition;
    }

    public String getQCloudAbsolutePath() {
        return mQCloudAbsolutePath;
    }


    @Override
    public boolean equals(Object obj) {
        //equal if MediaId is the same object
        //add for income packet push into PlayList
        if (obj instanceof MediaInfo && obj != null) {
            final MediaInfo info = (MediaInfo) obj;
            return TextUtils.equals(mMediaId, info.mMediaId);
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Derived from the media id alone to agree with equals, so it needs a non-null media id.
        return mMediaId.hashCode();
    }

    public String getCourseId() {
        return mCourseId;
    }

    public String getDirectPlayPath() {
        return mDirectPlayPath;
    }

    public long getDuration() {
        return mDuration;
    }

    public String getName() {
        return mMediaName;
    }

    public int getQCloudVideoType() {
        return mQCloudVideoType;
    }

    public String getTermId() {
        return mTermId;
    }

    public boolean isShortVideoType() {
        return mIsShortVideoType;
    }

    public void setCourseId(String courseId) {
        mCourseId = courseId;
    }

    public void setDefinitionInfo(DefinitionInfo defInfo) {
        // Unlike the other setters, this one passes its value through AssertUtils.assertNonNull,
        // as build does.
        mDefinitionInfo = AssertUtils.assertNonNull(defInfo);
    }

    public void setDefinitionInfoList(List<DefinitionInfo> definitionInfoList) {
        mDefinitionInfoList = definitionInfoList;
    }

    public void setDirectPlayPath(String directPlayPath) {
        this.mDirectPlayPath = directPlayPath;
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public void setIsLocalVideo(boolean isLocalVideo) {
        this.mIsLocalVideo = isLocalVideo;
    }

    public void setIsShortVideoType(boolean isShortVideoType) {
        mIsShortVideoType = isShortVideoType;
    }

    public void setMediaId(String mediaId) {
        mMediaId = mediaId;
    }

    public void setMediaType(MediaType mediaType) {
        this.mMediaType = mediaType;
    }

    public void setName(String name) {
        mMediaName = name;
    }

    // 位置为负或接近视频结尾时，重置播放位置为0
    public void setPlayPosition(long playPosition) {
        // Reads mDuration, so setDuration must come first for the near-end check to apply; with
        // duration 0 only the negative check runs.
        if (playPosition < 0) {
            EduLog.w(TAG, "setPlayPosition error playPosition < 0");
            mPlayPosition = 0;
        } else if (mDuration > 0 && Math.abs(playPosition - mDuration) < 3000) {
            EduLog.w(TAG,"setPlayPosition error playPosition(%d) < mDuration(%d)" ,playPosition ,mDuration);
            mPlayPosition = 0;
        } else {
            mPlayPosition = playPosition;
        }
    }

    public void setPlaySpeedRatio(float ratio) {
        mPlaySpeedRatio = ratio;
    }

    public void setQCloudAbsolutePath(String path) {
        mQCloudAbsolutePath = path;
    }

    public void setTermId(String termId) {
        mTermId = termId;
    }

    public void setVodType(EduVodDataSourceType vodType) {
        mVodType = vodType;
    }

    @Override
    public String toString() {
        return "[mediaId:" + mMediaId + " definition:" + mDefinitionInfo.getDefinition() + "]";
    }

    /**
     * Collects fields and creates a MediaInfo in build. The definition list, QCloud path and
     * short-video flag are not part of the Builder, so they stay at their defaults until set on
     * the result.
     */
    public static class Builder {
        private EduVodDataSourceType vodType;
        private String mediaId;
        private boolean isLocalVideo;

        // 播放相关属性
        private DefinitionInfo definitionInfo;
        private float playSpeedRatio;
        private long playPosition;
        private String courseId;
        private String termId;
        private String mediaName;
        private int duration;
        private MediaType mediaType;
        private int qCloudVideoType;
        private String directPlayPath;

        public Builder(EduVodDataSourceType vodType, String mediaId) {
            this.vodType = vodType;
            this.mediaId = mediaId;
            // TVK sources are only logged as unsupported; construction continues.
            if (vodType == EduVodDataSourceType.EduVodDataSourceTypeTVK) {
                EduLog.e(TAG, "init tvk but not support now");
            }
        }

        public MediaInfo build() {
            MediaInfo info = new MediaInfo(vodType, mediaId);
            // Definition and media type are the two required fields, both checked with
            // AssertUtils.assertNonNull.
            info.mDefinitionInfo = AssertUtils.assertNonNull(definitionInfo);
            info.mMediaType = AssertUtils.assertNonNull(mediaType);
            info.mIsLocalVideo = isLocalVideo;
            // Copied directly, bypassing the negative and near-end normalisation that
            // MediaInfo.setPlayPosition applies.
            info.mPlayPosition = playPosition;
            info.mPlaySpeedRatio = playSpeedRatio;
            info.mCourseId = courseId;
            info.mTermId = termId;
            info.mMediaName = mediaName;
            // The int duration is widened to the long field.
            info.mDuration = duration;
            info.mQCloudVideoType = qCloudVideoType;
            info.mDirectPlayPath = directPlayPath;
            return info;
        }

        public Builder setCourseId(String courseId) {
            this.courseId = courseId;
            return this;
        }

        public Builder setDefinitionInfo(DefinitionInfo defInfo) {
            definitionInfo = defInfo;
            return this;
        }

        public Builder setDirectPlayPath(String directPlayPath) {
            this.directPlayPath = directPlayPath;
            return this;
        }

        public Builder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        public Builder setIsLocalVideo(boolean isLocalVideo) {
            this.isLocalVideo = isLocalVideo;
            return this;
        }

        public Builder setMediaName(String name) {
            mediaName = name;
            return this;
        }

        public Builder setMediaType(MediaType mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        public Builder setPlayPosition(long pos) {
            this.playPosition = pos;
            return this;
        }

        public Builder setPlaySpeedRatio(float ratio) {
            playSpeedRatio = ratio;
            return this;
        }

        public Builder setQCloudVideoType(int type) {
            this.qCloudVideoType = type;
            return this;
        }

        public Builder setTermId(String termId) {
            this.termId = termId;
            return this;
        }

        public Builder setVid(String vid) {
            // Replaces the media id given to the constructor.
            mediaId = vid;
            return this;
        }
    }
}

package com.tencent.edu.arm.player;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * Media metadata as the native player reports it: a Bundle with format values and one Bundle per
 * stream under "streams".
 */
public class ARMMediaMeta {
    public static final String KEY_FORMAT = "format";
    public static final String KEY_DURATION_US = "duration_us";
    public static final String KEY_START_US = "start_us";
    public static final String KEY_BITRATE = "bitrate";
    public static final String KEY_VIDEO_STREAM = "video";
    public static final String KEY_AUDIO_STREAM = "audio";
    public static final String KEY_STREAMS = "streams";
    public static final String KEY_TYPE = "type";
    public static final String KEY_CODEC_NAME = "codec_name";
    public static final String KEY_WIDTH = "width";
    public static final String KEY_HEIGHT = "height";
    public static final String KEY_SAMPLE_RATE = "sample_rate";
    public static final String KEY_LANGUAGE = "language";

    public Bundle mMediaMeta;
    public String mFormat;
    public long mDurationUS;
    public long mStartUS;
    public long mBitrate;
    public final ArrayList<IjkStreamMeta> mStreams = new ArrayList<>();
    public IjkStreamMeta mVideoStream;
    public IjkStreamMeta mAudioStream;

    /**
     * One stream of the media.
     */
    public static class IjkStreamMeta {
        public Bundle mMeta;
        public final int mIndex;
        public String mType;
        public String mLanguage;
        public String mCodecName;
        public long mBitrate;
        public int mWidth;
        public int mHeight;
        public int mSampleRate;

        public IjkStreamMeta(int index) {
            mIndex = index;
        }
    }

    /**
     * Returns null for a null bundle.
     */
    public static ARMMediaMeta parse(Bundle mediaMeta) {
        if (mediaMeta == null) {
            return null;
        }
        ARMMediaMeta meta = new ARMMediaMeta();
        meta.mMediaMeta = mediaMeta;
        meta.mFormat = mediaMeta.getString(KEY_FORMAT);
        meta.mDurationUS = parseLong(mediaMeta.getString(KEY_DURATION_US));
        meta.mStartUS = parseLong(mediaMeta.getString(KEY_START_US));
        meta.mBitrate = parseLong(mediaMeta.getString(KEY_BITRATE));
        int videoIndex = (int) parseLong(mediaMeta.getString(KEY_VIDEO_STREAM, "-1"));
        int audioIndex = (int) parseLong(mediaMeta.getString(KEY_AUDIO_STREAM, "-1"));
        ArrayList<Bundle> streams = mediaMeta.getParcelableArrayList(KEY_STREAMS);
        if (streams != null) {
            int index = 0;
            for (Bundle streamBundle : streams) {
                if (streamBundle == null) {
                    index++;
                    continue;
                }
                IjkStreamMeta stream = new IjkStreamMeta(index);
                stream.mMeta = streamBundle;
                stream.mType = streamBundle.getString(KEY_TYPE);
                stream.mLanguage = streamBundle.getString(KEY_LANGUAGE);
                stream.mCodecName = streamBundle.getString(KEY_CODEC_NAME);
                stream.mBitrate = parseLong(streamBundle.getString(KEY_BITRATE));
                stream.mWidth = (int) parseLong(streamBundle.getString(KEY_WIDTH));
                stream.mHeight = (int) parseLong(streamBundle.getString(KEY_HEIGHT));
                stream.mSampleRate = (int) parseLong(streamBundle.getString(KEY_SAMPLE_RATE));
                if (index == videoIndex) {
                    meta.mVideoStream = stream;
                } else if (index == audioIndex) {
                    meta.mAudioStream = stream;
                }
                meta.mStreams.add(stream);
                index++;
            }
        }
        return meta;
    }

    private static long parseLong(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

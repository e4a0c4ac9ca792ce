/*
 * Result of a single recording lookup: a numeric file id, an mDk string and a list of
 * TranscodeItem entries. RecVideoRequest rewrites the entries' URLs in place with an auth token
 * before handing the object to callers. Results built on the play-URL paths set only the transcode
 * list, so the file id stays 0 and mDk stays null.
 */
package com.tencent.edu.eduvodsdk.Internal;

import com.tencent.edu.eduvodsdk.qcloud.qcloud.TranscodeItem;

import java.util.List;

public class RecVideoInfo {
    private long mFileId;
    private String mDk;
    private List<TranscodeItem> mVideoInfos;

    public String getDk() {
        return mDk;
    }

    public long getFileId() {
        return mFileId;
    }

    public List<TranscodeItem> getVideoInfos() {
        return mVideoInfos;
    }

    public void setDk(String dk) {
        this.mDk = dk;
    }

    public void setFileId(long fileId) {
        this.mFileId = fileId;
    }

    public void setVideoInfos(List<TranscodeItem> transcodeItemList) {
        this.mVideoInfos = transcodeItemList;
    }

    @Override
    public String toString() {
        return "RecVideoInfo{" +
                "mFileId=" + mFileId +
                ", mDk='" + mDk + '\'' +
                ", mVideoInfos=" + mVideoInfos +
                '}';
    }
}

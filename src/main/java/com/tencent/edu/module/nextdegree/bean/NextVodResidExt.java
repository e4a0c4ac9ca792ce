/*
 * Gson target for residExt JSON with keys txcloud, vid and times; TaskInfo reads txcloud and vid
 * to pick a video id.
 */
package com.tencent.edu.module.nextdegree.bean;

import com.google.gson.annotations.SerializedName;

/**
 * ResidExt to get some value
 */

public class NextVodResidExt {

    /**
     * TaskInfo compares this with 1. When equal, vid from here becomes the video id; any other
     * value, including 0 for an absent key, makes it use resIdList.
     */
    @SerializedName("txcloud")
    private int txcloud;

    @SerializedName("vid")
    private String vid;

    @SerializedName("times")
    private int times;

    public int getTimes() {
        return times;
    }

    public int getTxcloud() {
        return txcloud;
    }

    public String getVid() {
        return vid;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public void setTxcloud(int txcloud) {
        this.txcloud = txcloud;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    @Override
    public String toString() {
        return "NextVodResidExt{" +
            "times=" + times +
            ", txcloud=" + txcloud +
            ", vid='" + vid + '\'' +
            '}';
    }
}

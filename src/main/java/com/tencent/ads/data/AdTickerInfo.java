package com.tencent.ads.data;

import java.io.Serializable;

/**
 * One ad point of a video: where in the video (seconds) an ad plays and for how long; kept with the video's saved
 * ad play info.
 */
public class AdTickerInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private int position;
    private int duration;

    public AdTickerInfo(int position, int duration) {
        this.position = position;
        this.duration = duration;
    }

    public int getPosition() {
        return position;
    }

    public int getDuration() {
        return duration;
    }

    @Override
    public String toString() {
        return "AdTickerInfo{position=" + position + ", duration=" + duration + "}";
    }
}

/*
 * Mutable holder with a single field, the VodPlayerCommonView, which is read and replaced through
 * its getter and setter.
 */
package com.tencent.edu.module.floatmedia.bean;

import com.tencent.edu.module.vodplayer.widget.VodPlayerCommonView;

public class SeriesVideoBean {

    private VodPlayerCommonView playerView;

    public VodPlayerCommonView getPlayerView() {
        return playerView;
    }

    public void setPlayerView(VodPlayerCommonView playerView) {
        this.playerView = playerView;
    }
}

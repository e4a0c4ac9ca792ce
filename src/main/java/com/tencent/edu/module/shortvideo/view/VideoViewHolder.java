/*
 * Recycler holder for one short-video page, which looks up the cover image, the ShortVideoBusView
 * controller and the container that hosts a player. The player view is not created here: a caller
 * attaches it with setShortPlayerView and releases it with resetPlayerView.
 */
package com.tencent.edu.module.shortvideo.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.edu.R;
import com.tencent.edu.common.base.recycler.BaseRecyclerHolder;
import com.tencent.edu.module.shortvideo.ShortVideoBusView;
import com.tencent.edu.module.shortvideo.playerview.ShortVideoPlayerView;

public class VideoViewHolder extends BaseRecyclerHolder {

    ImageView coverView;
    ShortVideoBusView controllerView;
    ViewGroup containerView;

    private ShortVideoPlayerView shortVideoPlayerView;

    public VideoViewHolder(View itemView) {
        super(itemView);
        coverView = (ImageView) getView(R.id.iv_cover);
        controllerView = (ShortVideoBusView) getView(R.id.controllerView);
        containerView = (ViewGroup) getView(R.id.rl_container);
    }

    public ViewGroup getContainerView() {
        return containerView;
    }

    public ShortVideoPlayerView getShortVideoPlayerView() {
        return shortVideoPlayerView;
    }

    /**
     * Removes the player from the container if it has a parent, then calls unInit and drops the
     * reference, so a second call does nothing.
     */
    public void resetPlayerView() {
        if (shortVideoPlayerView != null && shortVideoPlayerView.getParent() != null) {
            containerView.removeView(shortVideoPlayerView);
        }
        if (shortVideoPlayerView != null) {
            shortVideoPlayerView.unInit();
            shortVideoPlayerView = null;
        }
    }

    public void setShortPlayerView(ShortVideoPlayerView playerView) {
        shortVideoPlayerView = playerView;
    }

}

/*
 * Pairs a TXCloudVideoView with the user id and source type it shows and with a first-frame render
 * listener. setUser binds the pair, and findUserViewIndex and isUser test a request against it.
 * The show, hide and detach methods act on the view only while it is still held.
 */
package com.tencent.edulivesdk.trtc;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.edulivesdk.adapt.IEduLive;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Description: 封装内容：1.videoView 2.userId 3.srcType 4.首帧回调
 */

public class TRTCVideoView {

    private static final String TAG = "EduLive.TRtcVideoView";
    private TXCloudVideoView videoView;
    private String uin;
    private int srcType;
    private IEduLive.OnVideoFrameRenderListener firstFrameListener;

    public TRTCVideoView(TXCloudVideoView videoView) {
        this.videoView = videoView;
    }

    /**
     * 查找UserView位置
     */
    public boolean findUserViewIndex(String uin, int srcType) {

        // A null or empty uin never matches, even when the stored uin is also empty.
        if (TextUtils.isEmpty(uin)) {
            return false;
        }

        if (!uin.equals(this.uin)) {
            return false;
        }

        if (srcType != this.srcType) {
            return false;
        }

        return true;
    }

    public IEduLive.OnVideoFrameRenderListener getFirstFrameListener() {
        return firstFrameListener;
    }

    public int getSrcType() {
        return srcType;
    }

    public String getUin() {
        return this.uin;
    }

    public TXCloudVideoView getVideoView() {
        return this.videoView;
    }

    public void hideVideoView() {
        if (this.videoView != null) {
            this.videoView.setVisibility(View.GONE);
        }
    }

    /**
     * Matches on the user only and ignores srcType. TextUtils.equals treats two nulls as equal, so
     * isUser(null) is true before setUser.
     */
    public boolean isUser(String uin) {

        return TextUtils.equals(uin, this.uin);
    }

    /**
     * Drops the reference without detaching the view; removeVideoViewFromParent detaches it first.
     * After either call, showVideoView and hideVideoView do nothing.
     */
    public void onDestroy() {

        this.videoView = null;
    }

    public void removeVideoViewFromParent() {
        if (this.videoView != null && this.videoView.getParent() != null) {
            ((ViewGroup) this.videoView.getParent()).removeView(this.videoView);
        }
        this.videoView = null;
    }

    public void setFirstFrameListener(IEduLive.OnVideoFrameRenderListener firstFrameListener) {

        this.firstFrameListener = firstFrameListener;
    }

    public void setUser(String uin, int srcType) {
        this.uin = uin;
        this.srcType = srcType;
    }

    public void showVideoView() {
        if (this.videoView != null) {
            this.videoView.setVisibility(View.VISIBLE);
        }
    }
}

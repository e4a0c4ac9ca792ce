/*
 * Keeps a portrait prompt view and an optional landscape prompt view in step during video
 * playback. Each message is written to both views, and then the one that does not match the
 * current screen mode is hidden. On an orientation switch, the visible prompt can therefore move
 * to the other view, which already holds the text.
 */
package com.tencent.edu.module.course.detail.top;

import android.view.View;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.module.course.util.AudioUtil;

public class VodMutePromptsMgr {

    private static final String TAG = "VodMutePromptsMgr";

    private boolean mIsFullScreenNow = false;
    //播放视频的小弹窗
    private MutePromptsView portraitMuteView; //竖屏
    private MutePromptsView landscapeMuteView; //横屏

    public VodMutePromptsMgr(View container) {
        // The portrait view is used without null checks in the show and switch methods, so the
        // container must contain it; the landscape view is optional.
        portraitMuteView = (MutePromptsView) container.findViewById(R.id.vod_muter_view);
        landscapeMuteView = (MutePromptsView) container.findViewById(R.id.vod_mute_landscape_view);
        if (landscapeMuteView != null) {
            landscapeMuteView.fitNotchScreen();
        }
    }

    public void setMuteViewVisible(boolean visible) {
        if (portraitMuteView != null) {
            portraitMuteView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void showSpecificMuteViewForVod(int volume) {
        if (!AudioUtil.instance.isLowVolume(volume)) {
            // These hides pass false, so they neither publish a state change nor re-allow the
            // study card.
            portraitMuteView.setVisibility(View.GONE, false);
            if (landscapeMuteView != null) {
                landscapeMuteView.setVisibility(View.GONE, false);
            }
        } else {
            if (landscapeMuteView != null) {
                landscapeMuteView.setVolume(volume);
            }
            portraitMuteView.setVolume(volume);
            LogUtils.i(TAG, "showSpecificMuteView mIsFullScreenNow: " + mIsFullScreenNow);
            if (mIsFullScreenNow) {
                // The view matching the screen mode stays shown. Passing false keeps the
                // study-card block set by setText in place, since the other view is still visible.
                portraitMuteView.setVisibility(View.GONE, false);
            } else {
                if (landscapeMuteView != null) {
                    landscapeMuteView.setVisibility(View.GONE, false);
                }
            }
        }
    }

    public void showTipsView(String content, long duration) {
        LogUtils.i(TAG, "showTipsView mIsFullScreenNow: " + mIsFullScreenNow);
        portraitMuteView.setText(content, duration);
        if (landscapeMuteView != null) {
            landscapeMuteView.setText(content, duration);
        }
        if (mIsFullScreenNow) {
            portraitMuteView.setVisibility(View.GONE, false);
        } else {
            if (landscapeMuteView != null) {
                landscapeMuteView.setVisibility(View.GONE, false);
            }
        }
    }

    public void switchScreenOrientationForVod(boolean fullscreen) {
        LogUtils.d(TAG, "switchScreenOrientation fullScreen: " + fullscreen);
        mIsFullScreenNow = fullscreen;
        if (fullscreen) {
            // Only a visible prompt is moved. Showing it in the other view restarts that view's
            // hide timer with its last stored duration.
            if (portraitMuteView.getVisibility() != View.VISIBLE) {
                return;
            }
            portraitMuteView.setVisibility(View.GONE, false);
            if (landscapeMuteView != null) {
                landscapeMuteView.setVisibility(View.VISIBLE, false);
            }
        } else {
            if (landscapeMuteView == null || landscapeMuteView.getVisibility() != View.VISIBLE) {
                return;
            }
            portraitMuteView.setVisibility(View.VISIBLE, false);
            landscapeMuteView.setVisibility(View.GONE, false);
        }
    }

}

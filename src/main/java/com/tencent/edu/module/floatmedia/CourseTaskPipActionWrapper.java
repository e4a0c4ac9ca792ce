/*
 * Wraps a course-task video in a draggable floating view inside a parent layout the caller
 * supplies, and forwards close, resume and reporting to a listener. Callers set the video info and
 * the listener, then call attachToFloatWindow. The close button, close, dismiss, stop and resume
 * all end in releaseView, which clears the showing flag that isPlaying returns. destroy also
 * uninitialises the player and drops the video info.
 */
package com.tencent.edu.module.floatmedia;

import android.content.Context;
import android.view.ViewGroup;

import com.tencent.edu.R;
import com.tencent.edu.module.course.detail.widget.DragFloatView;
import com.tencent.edu.module.floatmedia.bean.CourseTaskPipVideoInfo;
import com.tencent.edu.module.vodplayer.widget.VodPlayerCommonView;

public class CourseTaskPipActionWrapper {
    private DragFloatView dragView;
    private CourseTaskPipVideoInfo videoInfo;
    private IPipManagerActionListener actionListener;
    private boolean showing;

    public CourseTaskPipActionWrapper() {
    }

    /**
     * Runs only from the window's own close button. It pauses with true, where stop passes false,
     * and tells the listener the close came from a tap.
     */
    private void onFloatClosed() {

        if (videoInfo != null) {
            videoInfo.getPlayerView().pausePlayer(true);
        }

        releaseView();

        if (actionListener != null) {
            actionListener.onPipClose(true);
        }
    }

    private void reportEvent(String bossId) {
        if (actionListener != null) {
            actionListener.onReportEvent(bossId, videoInfo);
        }
    }

    /**
     * A second call only resets showing, because dragView is set to null after its child views are
     * removed.
     */
    protected void releaseView() {
        showing = false;
        if (dragView != null) {
            dragView.removeAllView();
            dragView = null;
        }
    }

    public void attachToFloatWindow(Context context, ViewGroup parent, int moveRange) {
        if (videoInfo == null || videoInfo.getPlayerView() == null) {
            return;
        }

        VodPlayerCommonView playerView = videoInfo.getPlayerView();
        playerView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        dragView = new DragFloatView(context, parent);

        // Prefers the size the player reports now and caches it in videoInfo. If the player
        // reports 0, the cached value is used. If that is also 0, the size falls back to 1280 wide
        // by 720 high, and the fallback is not cached. Example: player height 0 and cached 540
        // gives 540.
        int videoHeight = playerView.getVideoHeight();
        if (videoHeight != 0) {
            videoInfo.setVideoHeight(videoHeight);
        } else if (videoInfo.getVideoHeight() == 0) {
            videoHeight = 720;
        } else {
            videoHeight = videoInfo.getVideoHeight();
        }

        int videoWidth = playerView.getVideoWidth();
        if (videoWidth != 0) {
            videoInfo.setVideoWidth(videoWidth);
        } else if (videoInfo.getVideoWidth() == 0) {
            videoWidth = 1280;
        } else {
            videoWidth = videoInfo.getVideoWidth();
        }

        dragView.addViewWithPosition(playerView, videoWidth, videoHeight, moveRange);
        // Each tap reports its event first and then acts. A close tap pauses the player and calls
        // onPipClose(true).
        dragView.setOnCloseListener(view -> {
            reportEvent("close");
            onFloatClosed();
        });
        dragView.setContentClickListener(view -> {
            reportEvent("click");
            resume();
        });

        // Hides the player's control overlay and mute button while it sits in the small window.
        playerView.getPlayerActionView().hideControlView();
        playerView.getPlayerActionView().setMuteViewVisible(false);
        showing = true;
        reportEvent("exposure");
    }

    public void close() {
        releaseView();
        if (actionListener != null) {
            actionListener.onPipClose(false);
        }
    }

    public void destroy() {
        releaseView();
        if (videoInfo != null) {
            videoInfo.getPlayerView().unInit();
        }
        videoInfo = null;
    }

    protected void dismiss() {
        releaseView();
        if (actionListener != null) {
            actionListener.onPipClose(false);
        }
    }

    public CourseTaskPipVideoInfo getPipVideoInfo() {
        return videoInfo;
    }

    public boolean isPlaying() {
        return showing;
    }

    /**
     * Without video info nothing is released or reported. Otherwise the listener is asked to
     * resume before the floating view is removed.
     */
    public void resume() {
        if (videoInfo == null) {
            return;
        }

        if (actionListener != null) {
            actionListener.onPipResume();
        }
        releaseView();
    }

    public void setPipActionListener(IPipManagerActionListener listener) {
        actionListener = listener;
    }

    public void setVideoInfo(CourseTaskPipVideoInfo info) {
        videoInfo = info;
    }

    public void stop() {
        if (videoInfo != null) {
            videoInfo.getPlayerView().pausePlayer(false);
        }
        releaseView();

        if (actionListener != null) {
            actionListener.onPipClose(false);
        }
    }

    public interface IPipManagerActionListener {
        void onPipClose(boolean tapClose);

        void onPipResume();

        void onReportEvent(String bossId, CourseTaskPipVideoInfo videoInfo);
    }
}

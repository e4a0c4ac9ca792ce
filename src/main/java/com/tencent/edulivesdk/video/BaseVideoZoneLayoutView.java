/*
 * Hosts one GLVideoView inside a GLRootView content pane and forwards video settings to it.
 * initGlView must run first: it creates the video view hidden, adds it as a child and installs
 * this group as the root's content pane. Until then most setters do nothing, because they check
 * videoView for null. setRemoteHasVideo and setBackground bind a renderer by user id and index and
 * show the view, while closeVideoView hides it and clears rendering. Each layout pass and offset
 * change stretches the video view over the whole group, and onDestroy releases the pane and drops
 * both views.
 */
package com.tencent.edulivesdk.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.av.opengl.GraphicRendererMgr;
import com.tencent.av.opengl.ui.GLRootView;
import com.tencent.av.opengl.ui.GLView;
import com.tencent.av.opengl.ui.GLViewGroup;
import com.tencent.av.opengl.utils.Utils;
import com.tencent.edu.utils.EduLog;
import com.tencent.edulivesdk.adapt.IEduLive;

/**
 * 视频画布
 */
public abstract class BaseVideoZoneLayoutView extends GLViewGroup {
    private static final String TAG = "EduLive.BaseVideoZoneLayoutView";
    /**
     * Host surface, set to null by onDestroy and removeGlRootViewFromParent, after which the show,
     * hide, pause and resume calls do nothing.
     */
    GLRootView glRootView;
    /**
     * Together with userId, this identifies the stream shown here and is compared by
     * findUserViewIndex.
     */
    private int userIndex;
    private String userId = "";

    /**
     * Kept so layoutVideoView can reapply it on every layout, which also covers a colour set
     * before the video view exists.
     */
    private int backgroundColor = Color.BLACK;
    GLVideoView videoView;
    private Context context;

    private GraphicRendererMgr rendererMgr;

    View.OnTouchListener videoZoneTouchListener;

    /**
     * Only stores its collaborators, and no views are created until initGlView.
     */
    public BaseVideoZoneLayoutView(Context context, GLRootView glRootView, GraphicRendererMgr rendererMgr) {
        this.context = context;
        this.glRootView = glRootView;
        this.rendererMgr = rendererMgr;
    }

    /**
     * Returns -1 when initGlView has not run yet or after onDestroy.
     */
    public int getVideoRotation() {
        if (videoView != null) {
            return videoView.getRotation();
        }
        return -1;
    }

    public GLVideoView getVideoView() {
        return videoView;
    }

    public boolean getVideoViewMirror() {
        if (videoView != null) {
            return videoView.isMirror();
        }
        return false;
    }

    public void hideGlView() {
        EduLog.w(TAG, "hideGlView mGlRootView GONE");
        if (glRootView != null) {
            glRootView.setVisibility(View.GONE);
        }
    }

    public void initGlView() {
        // The video view receives the application context rather than the stored context.
        videoView = new GLVideoView(context.getApplicationContext(), rendererMgr);
        // GLView visibility: 0 visible, 1 invisible
        videoView.setVisibility(GLView.INVISIBLE);
        addView(videoView);
        glRootView.setContentPane(BaseVideoZoneLayoutView.this);
    }

    public boolean isVideoFullscreen() {
        if (videoView != null) {
            return videoView.isFullscreen();
        }
        return false;
    }

    public boolean isVideoPortrait() {
        if (videoView != null) {
            return videoView.isPortrait();
        }
        return false;
    }

    /**
     * Removes the children before flushing and clearing the renderer. It then clears the root's
     * touch listener and content pane so the root keeps no reference to this group.
     */
    public void onDestroy() {
        removeAllView();

        if (videoView != null) {
            videoView.flush();
            videoView.clearRender();
        }
        if (glRootView != null) {
            glRootView.setOnTouchListener(null);
            glRootView.setContentPane(null);
        }
        glRootView = null;
        videoView = null;
    }

    public void onPause() {
        if (glRootView != null) {
            glRootView.onPause();
        }
    }

    public void onResume() {
        if (glRootView != null) {
            glRootView.onResume();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs after the superclass layout so the video view always matches the group's current
        // size.
        layoutVideoView();
    }

    /**
     * A null or empty identifier never matches, even though userId starts empty. For example, with
     * userId "a" and userIndex 2, only ("a", 2) returns true.
     */
    public boolean findUserViewIndex(String identifier, int index) {
        if (TextUtils.isEmpty(identifier)) {
            return false;
        }
        return identifier.equals(userId) && (index == userIndex);
    }

    public void removeGlRootViewFromParent() {
        if (glRootView != null && glRootView.getParent() != null) {
            EduLog.w(TAG, "removeGlRootViewFromParent mGlRootView " + glRootView + " remove from parent " + glRootView.getParent());
            ((ViewGroup) glRootView.getParent()).removeView(glRootView);
        }
        // Set to null even when the root had no parent.
        glRootView = null;
    }

    /**
     * Binds the renderer for softIdentifier and index and shows the bitmap. bigBitmap is passed on
     * as the need-render-video flag, and when it is false the loading indicator is also turned
     * off.
     */
    public void setBackground(String softIdentifier, int index, Bitmap bitmap, boolean bigBitmap) {
        if (videoView == null) return;
        videoView.setVisibility(GLView.VISIBLE);
        videoView.setRender(softIdentifier, index);
        videoView.setBackground(bitmap);
        videoView.setNeedRenderVideo(bigBitmap);
        if (!bigBitmap) {
            videoView.enableLoading(false);
        }
    }

    public void setFirstFrameListener(IEduLive.OnVideoFrameRenderListener listener) {
        if (videoView != null) {
            videoView.setFirstFrameListener(listener);
        }
    }

    public void setForceNotCut(boolean force) {
        videoView.setForceNotCut(force);
    }

    /**
     * The offsets are ignored, so this only repeats the full-size layout.
     */
    public void setOffset(int xOffset, int yOffset) {
        layoutVideoView();
    }

    public void setRemoteHasVideo(final String userID, int index, boolean remoteHasVideo, boolean isFromPc) {
        // On GL version 1 it returns before recording userID and index, so the zone keeps its
        // previous identity.
        if (Utils.getGLVersion(context) == 1) {
            return;
        }
        userId = userID;
        userIndex = index;
        if (remoteHasVideo) {
            EduLog.e(TAG, "setRemoteHasVideo");
            if (videoView != null) {
                videoView.setRender(userID, index);
                videoView.setIsPC(isFromPc);
                videoView.setMirror(videoView.isMirror());
                videoView.setNeedRenderVideo(true);
                videoView.setVisibility(GLView.VISIBLE);
            }
        } else {
            // With no video, the view is hidden and reset, but the new userId and userIndex stay
            // recorded.
            closeVideoView();
        }
    }

    /**
     * Records identity only and binds no renderer, unlike setRemoteHasVideo.
     */
    public void setUser(String userId, int index) {
        this.userId = userId;
        this.userIndex = index;
    }

    public void setVideoFullscreen(boolean fullscreen) {
        if (videoView != null) {
            videoView.setFullscreen(fullscreen);
        }
    }

    public void setVideoPortrait(boolean videoPortrait) {
        if (videoView != null) {
            videoView.setPortrait(videoPortrait);
        }
    }

    public void setVideoRotation(int rotation) {
        if (videoView != null) {
            videoView.setRotation(rotation);
        }
    }

    public void setVideoViewBackground(int background) {
        // Stored first so later layouts keep applying the colour.
        backgroundColor = background;
        if (videoView != null) {
            videoView.setBackgroundColor(background);
        }
    }

    public void setVideoViewMirror(boolean mirror) {
        if (videoView != null) {
            videoView.setMirror(mirror);
        }
    }

    public void setVideoZoneOnTouchListener(View.OnTouchListener listener) {
        videoZoneTouchListener = listener;
    }

    @Override
    public void setZOrder(int zOrder) {
        if (videoView != null) {
            videoView.setZOrder(zOrder);
        }
    }

    public void showGlView() {
        EduLog.w(TAG, "showGlView mGlRootView setVisible");
        if (glRootView != null) {
            glRootView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Needs both views, and toggles them together. INVISIBLE keeps the root's layout space,
     * whereas hideGlView uses GONE.
     */
    public void showVideoView(boolean show) {
        if (glRootView == null || videoView == null) {
            return;
        }
        glRootView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        videoView.setVisibility(show ? GLView.VISIBLE : GLView.INVISIBLE);
        EduLog.w(TAG, "showVideoView " + "set mGlRootView set mGlVideoView visible %s", show);
    }

    /**
     * Turns off rendering, loading and the PC flag before clearing the renderer, then lays the
     * view out again.
     */
    private void closeVideoView() {
        EduLog.w(TAG, "closeVideoView");
        if (videoView == null) {
            return;
        }
        videoView.setVisibility(GLView.INVISIBLE);
        videoView.setNeedRenderVideo(false);
        videoView.enableLoading(false);
        videoView.setIsPC(false);
        videoView.clearRender();
        layoutVideoView();
    }

    /**
     * Uses the current width and height, which are 0 before the first layout. For example, a
     * 1280x720 group gives video bounds (0, 0, 1280, 720). The background colour is reapplied on
     * each pass.
     */
    private void layoutVideoView() {
        int measuredWidth = getWidth();
        int measuredHeight = getHeight();
        EduLog.w(TAG, "layoutVideoView." + "width:" + measuredWidth + ",height:" + measuredHeight);
        if (videoView != null) {
            videoView.layout(0, 0, measuredWidth, measuredHeight);
            videoView.setBackgroundColor(backgroundColor);
        }
        // Runs even when there is no video view.
        invalidate();
    }
}

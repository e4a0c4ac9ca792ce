/*
 * Hosts one GL video view inside a GL root view and drives what it shows. Construction builds the
 * video view hidden, makes this group the root's content pane, and installs gesture and touch
 * handling. Remote video state and background calls then bind the view to a user and source and
 * show or hide it. Every layout stretches the view over the whole group. Lifecycle calls are
 * forwarded to the root view; onDestroy detaches everything and drops both references, after which
 * the null checks turn most methods into no-ops.
 */
package com.tencent.edu.module.audiovideo.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.tencent.av.opengl.GraphicRendererMgr;
import com.tencent.av.opengl.ui.GLRootView;
import com.tencent.av.opengl.ui.GLViewGroup;
import com.tencent.av.opengl.utils.Utils;
import com.tencent.edu.common.utils.LogUtils;

public class VideoZoneLayoutView extends GLViewGroup {
    final static String LOG_TAG = "ScreenShareLayout";
    private Context context = null;
    private GraphicRendererMgr rendererMgr = null;

    GLRootView rootView = null;
    GLVideoView videoView = null;
    View.OnTouchListener touchListener;

    boolean supportScale = true; //是否支持缩放

    VideoGestureHandler gestureHandler;
    /**
     * Built during field initialisation, so it already exists when initGlView passes it to the
     * gesture handler.
     */
    private VideoGestureHandler.VideoZoneGestureListener gestureListener = new ZoneGestureListenerImpl(this);

    public VideoZoneLayoutView(Context context, GLRootView rootView, GraphicRendererMgr rendererMgr) {
        this.context = context;
        this.rootView = rootView;
        this.rendererMgr = rendererMgr;
        initGlView();
    }

    void initGlView() {
        LogUtils.d(LOG_TAG, "initQQGlView");
        // The video view starts invisible and becomes visible only once a remote video or a
        // background is set. Setting this group as the root's content pane is what attaches it to
        // the GL root view.
        videoView =
                new GLVideoView(context.getApplicationContext(), rendererMgr);
        videoView.setVisibility(INVISIBLE);
        addView(videoView);
        rootView.setContentPane(this);
        gestureHandler = new VideoGestureHandler(gestureListener);
        setOnTouchListener(new ZoneTouchListener(this));
    }
    public void setVideoZoneOnTouchListener(View.OnTouchListener listener) {
        this.touchListener = listener;
    }
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        LogUtils.d(LOG_TAG, "onLayout|left: " + left + ", top: " + top + ", right: " + right + ", bottom: " + bottom);
        layoutVideoView(false);
    }

    public void setSupportScale(boolean supportScale) {
        this.supportScale = supportScale;
        if ((!this.supportScale) && videoView != null) {
            // Turning scaling off also undoes any zoom already applied, by passing a scale factor
            // of 1f to the video view.
            videoView.setScale(0, 0, 1f);
        }
    }

    public void setFirstFrameListener(GLVideoView.OnVideoFrameRenderListener listener) {
        if (videoView != null) {
            videoView.setFirstFrameListener(listener);
        }
    }

    public void showGlView() {
        if (rootView != null) {
            rootView.setVisibility(View.VISIBLE);
        }
    }

    public void hideGlView() {
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
        }
    }

    public void onResume() {
        if (rootView != null) {
            rootView.onResume();
        }
    }

    public void onPause() {
        if (rootView != null) {
            rootView.onPause();
        }
    }

    public void onDestroy() {
        // Children are removed and rendering cleared before the root view is detached. Afterwards
        // rootView and videoView are null, so later lifecycle and state calls do nothing.
        removeAllView();
        if (videoView != null) {
            videoView.flush();
            videoView.clearRender();
        }
        if (rootView != null) {
            rootView.setOnTouchListener(null);
            rootView.setContentPane(null);
        }
        rootView = null;
        videoView = null;
    }

    public void setRemoteHasVideo(final String uin, final int videoSrc, final boolean hasVideo, boolean isPC) {
        LogUtils.d(LOG_TAG, "setRemoteHasVideo uin: " + uin + ", videoSrcType: " + videoSrc + ", isPC: " + isPC);
        // nothing is rendered on GL version 1
        if (Utils.getGLVersion(context) != 1) {
            // With video, the view is bound to this user and source, unmirrored, shown and asked
            // to report its first rendered frame. Without video, that report is cancelled before
            // the view is reset and hidden.
            if (hasVideo) {
                if (videoView != null) {
                    videoView.setRender(uin, videoSrc);
                    videoView.setIsPC(isPC);
                    videoView.setMirror(false);
                    videoView.setVisibility(VISIBLE);
                    videoView.setNeedTriggerFirstFrame(true);
                }
            } else {
                if (videoView != null) {
                    videoView.setNeedTriggerFirstFrame(false);
                }
                closeVideoView();
            }
        }
    }

    public void setOffset(int topOffset, int bottomOffset) {
        LogUtils.d(LOG_TAG, "setOffset topOffset: " + topOffset + ", bottomOffset: " + bottomOffset);
        // The offsets are only logged; the view is laid out again to the full bounds, as on any
        // layout.
        layoutVideoView(true);
    }

    public void setBackground(String uin, int videoSrc, Bitmap bitmap, boolean needVideoRender) {
        LogUtils.d(LOG_TAG, "setBackground openId: " + uin + ", videoSrcType: " + videoSrc + ", needRenderVideo: " + needVideoRender);
        if (videoView != null) {
            videoView.setVisibility(VISIBLE);
            videoView.setRender(uin, videoSrc);
            videoView.setBackground(bitmap);
            videoView.setNeedRenderVideo(needVideoRender);
            // With video rendering off, loading is disabled; with it on, the loading state is left
            // unchanged.
            if (!needVideoRender) {
                videoView.enableLoading(false);
            }
        }
    }

    private void layoutVideoView(boolean isOffset) {
        LogUtils.d(LOG_TAG, "layoutVideoView vertical: " + isOffset);
        if (videoView != null) {
            int width = getWidth();
            int height = getHeight();
            // Whatever flag is passed, the video view fills the group from its top-left corner
            // over an opaque black background.
            videoView.layout(0, 0, width, height);
            videoView.setBackgroundColor(0xff000000);
            invalidate();
        }
    }

    private void closeVideoView() {
        LogUtils.d(LOG_TAG, "closeVideoView");
        if(videoView != null) {
            // Returns the view to hidden, video rendering on, loading off, not a PC source and no
            // bound render, then lays it out again.
            videoView.setVisibility(INVISIBLE);
            videoView.setNeedRenderVideo(true);
            videoView.enableLoading(false);
            videoView.setIsPC(false);
            videoView.clearRender();
            layoutVideoView(false);
        }
    }

}

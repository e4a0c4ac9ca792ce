package com.tencent.edulivesdk.video;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.av.opengl.GraphicRendererMgr;
import com.tencent.av.opengl.ui.GLView;
import com.tencent.edulivesdk.adapt.IEduLive;

/**
 * The GL view that shows one user's video stream: which user and stream it renders, how (rotation,
 * mirror, scale and offset, full screen or portrait, cut or not) and what it shows before the
 * first frame (background bitmap, loading). The frames themselves come from the renderer manager.
 */
public class GLVideoView extends GLView {

    private final Context context;
    private final GraphicRendererMgr rendererMgr;
    private String userId;
    private int streamType;
    private boolean isPC;
    private boolean mirror;
    private boolean fullscreen;
    private boolean portrait;
    private boolean forceNotCut;
    private boolean needRenderVideo;
    private boolean loading;
    private int rotation;
    private float scaleX;
    private float scaleY;
    private float scale = 1f;
    private Bitmap background;
    private boolean firstFrameRendered;
    private IEduLive.OnVideoFrameRenderListener firstFrameListener;

    public GLVideoView(Context context, GraphicRendererMgr rendererMgr) {
        this.context = context;
        this.rendererMgr = rendererMgr;
    }

    /**
     * Renders the given user's stream from now on.
     */
    public void setRender(String userId, int streamType) {
        boolean sameUser = userId == null ? this.userId == null : userId.equals(this.userId);
        if (!sameUser || streamType != this.streamType) {
            firstFrameRendered = false;
        }
        this.userId = userId;
        this.streamType = streamType;
    }

    public String getUserId() {
        return userId;
    }

    public int getStreamType() {
        return streamType;
    }

    /**
     * Stops rendering any stream.
     */
    public void clearRender() {
        userId = null;
        streamType = 0;
        firstFrameRendered = false;
        needRenderVideo = false;
    }

    /**
     * Drops the frame kept for redrawing.
     */
    public void flush() {
        background = null;
    }

    public void setBackground(Bitmap bitmap) {
        background = bitmap;
    }

    public Bitmap getBackground() {
        return background;
    }

    public void setNeedRenderVideo(boolean needRenderVideo) {
        this.needRenderVideo = needRenderVideo;
    }

    public boolean isNeedRenderVideo() {
        return needRenderVideo;
    }

    public void enableLoading(boolean enable) {
        loading = enable;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setFirstFrameListener(IEduLive.OnVideoFrameRenderListener listener) {
        firstFrameListener = listener;
    }

    /**
     * Called for each frame drawn: the listener hears of every frame, and of the first one of the
     * current stream once; loading ends then.
     */
    public void onFrameRendered() {
        IEduLive.OnVideoFrameRenderListener listener = firstFrameListener;
        if (!firstFrameRendered) {
            firstFrameRendered = true;
            loading = false;
            if (listener != null) {
                listener.onFirstFrame(userId, streamType);
            }
        }
        if (listener != null) {
            listener.onRenderFrame(userId, streamType);
        }
    }

    public void setForceNotCut(boolean forceNotCut) {
        this.forceNotCut = forceNotCut;
    }

    public boolean isForceNotCut() {
        return forceNotCut;
    }

    public void setIsPC(boolean isPC) {
        this.isPC = isPC;
    }

    public boolean isPC() {
        return isPC;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public boolean isMirror() {
        return mirror;
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    public void setPortrait(boolean portrait) {
        this.portrait = portrait;
    }

    public boolean isPortrait() {
        return portrait;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public int getRotation() {
        return rotation;
    }

    /**
     * Offset (x, y) and zoom of the video inside the view; (0, 0, 1) shows it whole.
     */
    public void setScale(float x, float y, float scale) {
        this.scaleX = x;
        this.scaleY = y;
        this.scale = scale;
    }

    public float getScale() {
        return scale;
    }
}

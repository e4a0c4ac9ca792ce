/*
 * Builds a VideoZoneLayoutView on a GLRootView and the shared GraphicRendererMgr instance, and
 * forwards lifecycle and render start or stop calls to it. The constructor creates the layout view
 * and shows its GL view straight away, so every other method can use it. prepareRender and
 * cancelRender differ only in the third argument they pass to setRemoteHasVideo.
 */
package com.tencent.edu.module.audiovideo.video;

import android.content.Context;

import com.tencent.av.opengl.GraphicRendererMgr;
import com.tencent.av.opengl.ui.GLRootView;
import com.tencent.edu.kernel.AppRunTime;

public class VideoRenderMgr {
    private GLRootView glRootView;
    private GraphicRendererMgr rendererMgr;
    private VideoZoneLayoutView layoutView;

    public VideoRenderMgr(GLRootView glRootView) {
        this.glRootView = glRootView;
        initLayoutView();
    }

    public GraphicRendererMgr getRenderMgr() {
        return rendererMgr;
    }

    private void initLayoutView() {
        // The application context is used rather than an activity context.
        Context context = AppRunTime.getInstance().getApplication().getApplicationContext();
        // The renderer manager comes from getInstance, and the same object is passed to the layout
        // view and returned by getRenderMgr.
        rendererMgr = GraphicRendererMgr.getInstance();
        layoutView = new VideoZoneLayoutView(context, glRootView, rendererMgr);
        layoutView.showGlView();
    }

    public void setFirstFrameListener(GLVideoView.OnVideoFrameRenderListener listener) {
        layoutView.setFirstFrameListener(listener);
    }

    public VideoZoneLayoutView getVideoZoneLayoutView() {
        return this.layoutView;
    }

    /**
     * onResume, onPause and onDestroy only delegate, so the host must call them from its own
     * lifecycle.
     */
    public void onResume() {
        layoutView.onResume();
    }

    public void onPause() {
        layoutView.onPause();
    }

    public void onDestroy() {
        layoutView.onDestroy();
    }

    /**
     * 准备渲染
     *
     * @param identifier 渲染的唯一id
     * @param videoSrcType 要渲染的视频源类型
     */
    public void prepareRender(String identifier, int videoSrcType) {
        // The third argument is true here and false in cancelRender; the fourth is true in both.
        layoutView.setRemoteHasVideo(identifier, videoSrcType, true, true);
    }

    /**
     * 取消渲染
     *
     * @param identifier 要取消渲染的唯一id
     * @param videoSrcType 要取消渲染的视频源类型
     */
    public void cancelRender(String identifier, int videoSrcType) {
        layoutView.setRemoteHasVideo(identifier, videoSrcType, false, true);
    }

}

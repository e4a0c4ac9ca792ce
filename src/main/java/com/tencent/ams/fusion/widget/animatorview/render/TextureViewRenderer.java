/*
 * Supplies SurfaceRenderer with canvases drawn from a TextureView's SurfaceTexture.
 * setSurfaceTexture must run first: it wraps the texture in a Surface and records a dirty rect
 * covering the full size. After that, lockCanvas locks that region and releaseCanvas posts the
 * drawn frame. Before that call, lockCanvas returns null and releaseCanvas does nothing.
 */
package com.tencent.ams.fusion.widget.animatorview.render;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

/**
 * 使用TextureView来渲染动画
 */
public class TextureViewRenderer extends SurfaceRenderer<TextureView> {

    private Rect rect;  // 需要改变的区域上下左右
    private Surface surface;  // 绘制到哪一个表面

    /**
     * @param textureView 要绘制的TextureView
     */
    public TextureViewRenderer(TextureView textureView) {
        super(textureView);
    }

    public void setSurfaceTexture(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        rect = new Rect(0, 0, width, height);
    }

    @Override
    protected void releaseCanvas(Canvas canvas) {
        if (surface == null) {
            return;
        }
        surface.unlockCanvasAndPost(canvas);
    }

    @Override
    protected Canvas lockCanvas() {
        if (surface == null) {
            return null;
        }
        // 在图层画布上，锁定指定的区域并返回目标图层画布对象
        return surface.lockCanvas(rect);
    }

}

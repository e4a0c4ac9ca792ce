package com.tencent.ams.fusion.widget.animatorview.render;

import android.graphics.Canvas;
import android.view.View;

/**
 * Draws frames on a view's surface: a frame is drawn on the canvas that lockCanvas gives, then releaseCanvas posts
 * it.
 */
public abstract class SurfaceRenderer<T extends View> {
    protected final T view;

    protected SurfaceRenderer(T view) {
        this.view = view;
    }

    public T getView() {
        return view;
    }

    protected abstract Canvas lockCanvas();

    protected abstract void releaseCanvas(Canvas canvas);

    /** Draws one frame; nothing when there is no canvas to draw on. */
    public void render(FrameDrawer drawer) {
        Canvas canvas = lockCanvas();
        if (canvas == null) {
            return;
        }
        try {
            drawer.drawFrame(canvas);
        } finally {
            releaseCanvas(canvas);
        }
    }

    /** Draws a frame on a canvas. */
    public interface FrameDrawer {
        void drawFrame(Canvas canvas);
    }
}

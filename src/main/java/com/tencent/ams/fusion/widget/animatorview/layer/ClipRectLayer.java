/*
 * Draws nothing itself; it cuts a rectangle out of the canvas clip so that anything drawn
 * afterwards on that canvas skips that area. The cut lasts as long as the canvas clip state does,
 * so it only affects drawing that follows it. A bottom-aligned variant recomputes the rectangle
 * from the bound view's height on every draw.
 */
package com.tencent.ams.fusion.widget.animatorview.layer;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;
import android.os.Build;

import com.tencent.ams.fusion.widget.animatorview.AnimatorLog;

public class ClipRectLayer extends AnimatorLayer {
    private Rect rect = new Rect();

    /**
     * A null rect is logged, and the layer keeps an empty rect with no position or size.
     */
    public ClipRectLayer(Rect rect) {
        if (rect != null) {
            this.rect = rect;
            setLeft(rect.left);
            setTop(rect.top);
            setWidth(rect.width());
            setHeight(rect.height());
        } else {
            AnimatorLog.error("BrokenLayer", "rect must be not null");
        }
    }

    /**
     * The bottom position depends on a bound view; without setView, getTop falls back to the top
     * from the rect.
     */
    public ClipRectLayer(Rect rect, int bottomMargin) {
        this(rect);
        setAlignType(AlignType.ALIGN_BOTTOM);
        setBottomMargin(bottomMargin);
    }

    private void clipCanvas(Canvas canvas, Rect rect) {
        if (canvas != null && rect != null) {
            // clipOutRect exists from API 26; older versions get the same result from clipRect
            // with the DIFFERENCE op.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                canvas.clipOutRect(rect);
            } else {
                canvas.clipRect(rect, Region.Op.DIFFERENCE);
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // The bottom-aligned case builds a new rect from getLeft, getTop and the size on each
        // draw; otherwise the constructor rect is used unchanged.
        if (getAlignType() == AlignType.ALIGN_BOTTOM) {
            Rect clipRect = new Rect();
            clipRect.left = (int) getLeft();
            clipRect.right = clipRect.left + getWidth();
            clipRect.top = (int) getTop();
            clipRect.bottom = clipRect.top + getHeight();
            clipCanvas(canvas, clipRect);
        } else {
            clipCanvas(canvas, rect);
        }
    }

    @Override
    public void onProgress(float progress) {}

    /**
     * Offset, scale, rotation and alpha are ignored, so animators cannot move, resize or fade the
     * clipped area.
     */
    @Override
    public void setOffset(float offsetX, float offsetY) {}

    @Override
    public void setScale(float scaleX, float scaleY, float pivotX, float pivotY, float alpha) {}

    @Override
    public void setRotationAndPivot(float rotation, float pivotX, float pivotY) {}

    @Override public void setAlpha(int alpha) {}
}

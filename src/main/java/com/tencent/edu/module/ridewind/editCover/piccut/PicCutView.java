package com.tencent.edu.module.ridewind.editCover.piccut;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Crops a cover out of a picture: a 16:9 frame stays in the middle while the picture is dragged
 * and pinched behind it; cutPic returns the part of the picture inside the frame.
 */
public class PicCutView extends View {
    private static final float FRAME_RATIO = 16f / 9f;
    private static final float FRAME_WIDTH_PART = 0.9f;

    private final Matrix matrix = new Matrix();
    private final Paint maskPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF frame = new RectF();
    private final ScaleGestureDetector scaleDetector;
    private Bitmap picture;
    private float lastX;
    private float lastY;
    private boolean layoutDone = false;

    public PicCutView(Context context) {
        this(context, null);
    }

    public PicCutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setColor(0x99000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                keepFrameCovered();
                invalidate();
                return true;
            }
        });
    }

    public void setPic(Bitmap bitmap) {
        picture = bitmap;
        layoutDone = false;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutDone = false;
    }

    private void fitPicture() {
        float frameWidth = getWidth() * FRAME_WIDTH_PART;
        float frameHeight = frameWidth / FRAME_RATIO;
        float left = (getWidth() - frameWidth) / 2f;
        float top = (getHeight() - frameHeight) / 2f;
        frame.set(left, top, left + frameWidth, top + frameHeight);
        matrix.reset();
        if (picture != null) {
            float scale = Math.max(frameWidth / picture.getWidth(), frameHeight / picture.getHeight());
            matrix.postScale(scale, scale);
            matrix.postTranslate(frame.centerX() - picture.getWidth() * scale / 2f,
                    frame.centerY() - picture.getHeight() * scale / 2f);
        }
        layoutDone = true;
    }

    /**
     * Scales up and moves the picture so that it always fills the frame.
     */
    private void keepFrameCovered() {
        if (picture == null) {
            return;
        }
        RectF bounds = new RectF(0, 0, picture.getWidth(), picture.getHeight());
        matrix.mapRect(bounds);
        if (bounds.width() < frame.width() || bounds.height() < frame.height()) {
            float scale = Math.max(frame.width() / bounds.width(), frame.height() / bounds.height());
            matrix.postScale(scale, scale, frame.centerX(), frame.centerY());
            bounds.set(0, 0, picture.getWidth(), picture.getHeight());
            matrix.mapRect(bounds);
        }
        float dx = 0;
        float dy = 0;
        if (bounds.left > frame.left) {
            dx = frame.left - bounds.left;
        } else if (bounds.right < frame.right) {
            dx = frame.right - bounds.right;
        }
        if (bounds.top > frame.top) {
            dy = frame.top - bounds.top;
        } else if (bounds.bottom < frame.bottom) {
            dy = frame.bottom - bounds.bottom;
        }
        matrix.postTranslate(dx, dy);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (picture == null || getWidth() == 0) {
            return;
        }
        if (!layoutDone) {
            fitPicture();
        }
        canvas.drawBitmap(picture, matrix, null);
        canvas.drawRect(0, 0, getWidth(), frame.top, maskPaint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), maskPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, maskPaint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, maskPaint);
        canvas.drawRect(frame, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    keepFrameCovered();
                    invalidate();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * The part of the picture inside the frame, at the picture's own resolution; null without a
     * picture.
     */
    public Bitmap cutPic() {
        if (picture == null || getWidth() == 0) {
            return null;
        }
        if (!layoutDone) {
            fitPicture();
        }
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return null;
        }
        RectF source = new RectF(frame);
        inverse.mapRect(source);
        int left = Math.max(0, Math.round(source.left));
        int top = Math.max(0, Math.round(source.top));
        int width = Math.min(picture.getWidth() - left, Math.round(source.width()));
        int height = Math.min(picture.getHeight() - top, Math.round(source.height()));
        if (width <= 0 || height <= 0) {
            return null;
        }
        return Bitmap.createBitmap(picture, left, top, width, height);
    }
}

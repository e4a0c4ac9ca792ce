package com.tencent.edu.module.chat.view.item.bubble;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * A rounded rectangle with a triangular arrow on one side, filled with a colour or a bitmap.
 * The arrow takes arrowWidth (left/right) or arrowHeight (top/bottom) out of the rectangle.
 */
public class BubbleDrawable extends Drawable {

    public enum ArrowLocation {
        LEFT(0), RIGHT(1), TOP(2), BOTTOM(3);

        private final int value;

        ArrowLocation(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Maps the bb_arrow_loc attribute value; unknown values give LEFT.
         */
        public static ArrowLocation mapIntToValue(int value) {
            for (ArrowLocation location : values()) {
                if (location.value == value) {
                    return location;
                }
            }
            return LEFT;
        }
    }

    public enum BubbleType {
        COLOR, BITMAP
    }

    private final RectF rect;
    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float arrowWidth;
    private final float arrowHeight;
    private final float angle;
    private final float arrowPosition;
    private final boolean arrowCenter;
    private final ArrowLocation arrowLocation;
    private final BubbleType bubbleType;
    private final Bitmap bubbleBitmap;

    private BubbleDrawable(Builder builder) {
        this.rect = builder.rect != null ? builder.rect : new RectF();
        this.arrowWidth = builder.arrowWidth;
        this.arrowHeight = builder.arrowHeight;
        this.angle = builder.angle;
        this.arrowPosition = builder.arrowPosition;
        this.arrowCenter = builder.arrowCenter;
        this.arrowLocation = builder.arrowLocation != null ? builder.arrowLocation : ArrowLocation.LEFT;
        this.bubbleType = builder.bubbleType;
        this.bubbleBitmap = builder.bubbleBitmap;
        paint.setColor(builder.bubbleColor);
        buildPath();
    }

    private void buildPath() {
        RectF body = new RectF(rect);
        switch (arrowLocation) {
            case LEFT:
                body.left += arrowWidth;
                break;
            case RIGHT:
                body.right -= arrowWidth;
                break;
            case TOP:
                body.top += arrowHeight;
                break;
            case BOTTOM:
                body.bottom -= arrowHeight;
                break;
        }
        path.reset();
        path.addRoundRect(body, angle, angle, Path.Direction.CW);

        Path arrow = new Path();
        if (arrowLocation == ArrowLocation.LEFT || arrowLocation == ArrowLocation.RIGHT) {
            float top = arrowCenter ? (body.height() - arrowHeight) / 2 + body.top : body.top + arrowPosition;
            float edge = arrowLocation == ArrowLocation.LEFT ? body.left : body.right;
            float tip = arrowLocation == ArrowLocation.LEFT ? rect.left : rect.right;
            arrow.moveTo(edge, top);
            arrow.lineTo(tip, top + arrowHeight / 2);
            arrow.lineTo(edge, top + arrowHeight);
        } else {
            float left = arrowCenter ? (body.width() - arrowWidth) / 2 + body.left : body.left + arrowPosition;
            float edge = arrowLocation == ArrowLocation.TOP ? body.top : body.bottom;
            float tip = arrowLocation == ArrowLocation.TOP ? rect.top : rect.bottom;
            arrow.moveTo(left, edge);
            arrow.lineTo(left + arrowWidth / 2, tip);
            arrow.lineTo(left + arrowWidth, edge);
        }
        arrow.close();
        path.op(arrow, Path.Op.UNION);
    }

    @Override
    public void draw(Canvas canvas) {
        if (bubbleType == BubbleType.BITMAP && bubbleBitmap != null) {
            BitmapShader shader = new BitmapShader(bubbleBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            Matrix matrix = new Matrix();
            matrix.setRectToRect(new RectF(0, 0, bubbleBitmap.getWidth(), bubbleBitmap.getHeight()), rect,
                    Matrix.ScaleToFit.FILL);
            shader.setLocalMatrix(matrix);
            paint.setShader(shader);
        } else {
            paint.setShader(null);
        }
        canvas.drawPath(path, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) rect.width();
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) rect.height();
    }

    public static class Builder {
        public static final float DEFAULT_ARROW_WIDTH = 25;
        public static final float DEFAULT_ARROW_HEIGHT = 25;
        public static final float DEFAULT_ANGLE = 20;
        public static final float DEFAULT_ARROW_POSITION = 50;
        public static final int DEFAULT_BUBBLE_COLOR = 0xffffffff;

        private RectF rect;
        private float arrowWidth = DEFAULT_ARROW_WIDTH;
        private float arrowHeight = DEFAULT_ARROW_HEIGHT;
        private float angle = DEFAULT_ANGLE;
        private float arrowPosition = DEFAULT_ARROW_POSITION;
        private int bubbleColor = DEFAULT_BUBBLE_COLOR;
        private boolean arrowCenter;
        private ArrowLocation arrowLocation = ArrowLocation.LEFT;
        private BubbleType bubbleType = BubbleType.COLOR;
        private Bitmap bubbleBitmap;

        public Builder rect(RectF rect) {
            this.rect = rect;
            return this;
        }

        public Builder arrowWidth(float arrowWidth) {
            this.arrowWidth = arrowWidth;
            return this;
        }

        public Builder arrowHeight(float arrowHeight) {
            this.arrowHeight = arrowHeight;
            return this;
        }

        public Builder angle(float angle) {
            this.angle = angle;
            return this;
        }

        public Builder arrowPosition(float arrowPosition) {
            this.arrowPosition = arrowPosition;
            return this;
        }

        public Builder bubbleColor(int bubbleColor) {
            this.bubbleColor = bubbleColor;
            bubbleType(BubbleType.COLOR);
            return this;
        }

        public Builder bubbleBitmap(Bitmap bubbleBitmap) {
            this.bubbleBitmap = bubbleBitmap;
            bubbleType(BubbleType.BITMAP);
            return this;
        }

        public Builder arrowLocation(ArrowLocation arrowLocation) {
            this.arrowLocation = arrowLocation;
            return this;
        }

        public Builder bubbleType(BubbleType bubbleType) {
            this.bubbleType = bubbleType;
            return this;
        }

        public Builder arrowCenter(boolean arrowCenter) {
            this.arrowCenter = arrowCenter;
            return this;
        }

        public BubbleDrawable build() {
            return new BubbleDrawable(this);
        }
    }
}

package com.tencent.edu.module.chat.view.item.bubble;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tencent.edu.R;

/**
 * ImageView that shows its picture cut to a bubble shape (BubbleView attributes).
 */
public class BubbleImageView extends ImageView {
    private float arrowWidth = BubbleDrawable.Builder.DEFAULT_ARROW_WIDTH;
    private float arrowHeight = BubbleDrawable.Builder.DEFAULT_ARROW_HEIGHT;
    private float angle = BubbleDrawable.Builder.DEFAULT_ANGLE;
    private float arrowPosition = BubbleDrawable.Builder.DEFAULT_ARROW_POSITION;
    private boolean arrowCenter;
    private BubbleDrawable.ArrowLocation arrowLocation = BubbleDrawable.ArrowLocation.LEFT;

    public BubbleImageView(Context context) {
        this(context, null);
    }

    public BubbleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BubbleView);
            arrowWidth = a.getDimension(R.styleable.BubbleView_bb_arrowWidth, arrowWidth);
            arrowHeight = a.getDimension(R.styleable.BubbleView_bb_arrowHeight, arrowHeight);
            angle = a.getDimension(R.styleable.BubbleView_bb_angle, angle);
            arrowPosition = a.getDimension(R.styleable.BubbleView_bb_arrow_pos, arrowPosition);
            arrowLocation = BubbleDrawable.ArrowLocation.mapIntToValue(a.getInt(R.styleable.BubbleView_bb_arrow_loc, 0));
            arrowCenter = a.getBoolean(R.styleable.BubbleView_bb_arrow_at_center, false);
            a.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (!(drawable instanceof BitmapDrawable) || getWidth() <= 0 || getHeight() <= 0) {
            super.onDraw(canvas);
            return;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        if (bitmap == null) {
            super.onDraw(canvas);
            return;
        }
        new BubbleDrawable.Builder()
                .rect(new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                        getHeight() - getPaddingBottom()))
                .arrowLocation(arrowLocation)
                .angle(angle)
                .arrowWidth(arrowWidth)
                .arrowHeight(arrowHeight)
                .arrowPosition(arrowPosition)
                .arrowCenter(arrowCenter)
                .bubbleBitmap(bitmap)
                .build()
                .draw(canvas);
    }
}

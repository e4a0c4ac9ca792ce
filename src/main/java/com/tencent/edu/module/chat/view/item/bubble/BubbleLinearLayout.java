package com.tencent.edu.module.chat.view.item.bubble;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tencent.edu.R;

/**
 * LinearLayout drawn on a bubble (BubbleView attributes); padding on the arrow side grows by the
 * arrow size.
 */
public class BubbleLinearLayout extends LinearLayout {
    private BubbleDrawable bubble;
    private float arrowWidth = BubbleDrawable.Builder.DEFAULT_ARROW_WIDTH;
    private float arrowHeight = BubbleDrawable.Builder.DEFAULT_ARROW_HEIGHT;
    private float angle = BubbleDrawable.Builder.DEFAULT_ANGLE;
    private float arrowPosition = BubbleDrawable.Builder.DEFAULT_ARROW_POSITION;
    private int bubbleColor = BubbleDrawable.Builder.DEFAULT_BUBBLE_COLOR;
    private boolean arrowCenter;
    private BubbleDrawable.ArrowLocation arrowLocation = BubbleDrawable.ArrowLocation.LEFT;

    public BubbleLinearLayout(Context context) {
        this(context, null);
    }

    public BubbleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BubbleView);
            arrowWidth = a.getDimension(R.styleable.BubbleView_bb_arrowWidth, arrowWidth);
            arrowHeight = a.getDimension(R.styleable.BubbleView_bb_arrowHeight, arrowHeight);
            angle = a.getDimension(R.styleable.BubbleView_bb_angle, angle);
            arrowPosition = a.getDimension(R.styleable.BubbleView_bb_arrow_pos, arrowPosition);
            bubbleColor = a.getColor(R.styleable.BubbleView_bb_color, bubbleColor);
            arrowLocation = BubbleDrawable.ArrowLocation.mapIntToValue(a.getInt(R.styleable.BubbleView_bb_arrow_loc, 0));
            arrowCenter = a.getBoolean(R.styleable.BubbleView_bb_arrow_at_center, false);
            a.recycle();
        }
        int left = getPaddingLeft();
        int right = getPaddingRight();
        int top = getPaddingTop();
        int bottom = getPaddingBottom();
        switch (arrowLocation) {
            case LEFT:
                left += arrowWidth;
                break;
            case RIGHT:
                right += arrowWidth;
                break;
            case TOP:
                top += arrowHeight;
                break;
            case BOTTOM:
                bottom += arrowHeight;
                break;
        }
        setPadding(left, top, right, bottom);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            bubble = new BubbleDrawable.Builder()
                    .rect(new RectF(0, 0, w, h))
                    .arrowLocation(arrowLocation)
                    .angle(angle)
                    .arrowWidth(arrowWidth)
                    .arrowHeight(arrowHeight)
                    .arrowPosition(arrowPosition)
                    .arrowCenter(arrowCenter)
                    .bubbleColor(bubbleColor)
                    .build();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (bubble != null) {
            bubble.draw(canvas);
        }
        super.dispatchDraw(canvas);
    }
}

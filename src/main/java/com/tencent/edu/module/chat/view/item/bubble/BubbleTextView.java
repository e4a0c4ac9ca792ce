/*
 * Draws a TextView's text over a coloured speech-bubble background with an arrow on one side. The
 * constructors read arrow size, corner angle, arrow position, colour, side and centring from
 * BubbleView XML attributes, then widen the padding on the arrow's side so the text clears the
 * arrow. Every layout pass and positive size change rebuilds the bubble drawable to fill the
 * view's whole bounds, and onDraw paints it underneath the text.
 */
package com.tencent.edu.module.chat.view.item.bubble;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.edu.R;

public class BubbleTextView extends TextView{
    /**
     * Rebuilt from the fields below on each layout; it stays null until the first layout or
     * positive size change, and until then onDraw draws the text alone.
     */
    private BubbleDrawable bubble;
    private float arrowWidth;
    private float arrowHeight;
    private BubbleDrawable.ArrowLocation arrowLocation;
    private int bubbleColor;
    private float arrowPosition;
    private boolean arrowCenter;
    private float angle;
    public BubbleTextView(Context context) {
        super(context);
        initAttributes(null);
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public BubbleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    /**
     * With null attrs every field keeps its Java default (0, false, null), so the bubble gets zero
     * arrow size and no arrow side; values are read only here, so later changes to a field never
     * re-run the padding step.
     */
    private void initAttributes(AttributeSet attrs) {
        if (null != attrs) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.BubbleView);
            arrowWidth = a.getDimension(R.styleable.BubbleView_bb_arrowWidth, BubbleDrawable.Builder.DEFAULT_ARROW_WIDTH);
            arrowHeight = a.getDimension(R.styleable.BubbleView_bb_arrowHeight, BubbleDrawable.Builder.DEFAULT_ARROW_HEIGHT);
            angle = a.getDimension(R.styleable.BubbleView_bb_angle, BubbleDrawable.Builder.DEFAULT_ANGLE);
            arrowPosition = a.getDimension(R.styleable.BubbleView_bb_arrow_pos, BubbleDrawable.Builder.DEFAULT_ARROW_POSITION);
            bubbleColor = a.getColor(R.styleable.BubbleView_bb_color, BubbleDrawable.Builder.DEFAULT_BUBBLE_COLOR);
            // Integer from XML, 0 when the attribute is unset; mapIntToValue turns it into the
            // arrow side.
            int index = a.getInt(R.styleable.BubbleView_bb_arrow_loc, 0);
            arrowLocation = BubbleDrawable.ArrowLocation.mapIntToValue(index);
            arrowCenter = a.getBoolean(R.styleable.BubbleView_bb_arrow_at_center, false);
            // Recycled only after every read, since the TypedArray must not be used afterwards.
            a.recycle();
        }
        // Runs on both paths so padding is widened once per construction; a second call would add
        // the arrow size again on top of the already widened padding.
        applyArrowPadding();
    }

    private void refreshBubble() {
        updateBubble(getWidth(), getHeight());
    }

    /**
     * The bubble covers the view's own coordinates from (0,0) to (width,height), not its position
     * inside the parent.
     */
    private void updateBubble(int width, int height) {
        createBubble(0, width, 0, height);
    }

    private void createBubble(int left, int right, int top, int bottom) {
        RectF rect = new RectF(left, top, right, bottom);
        bubble = new BubbleDrawable.Builder()
                .rect(rect)
                .arrowLocation(this.arrowLocation)
                .bubbleType(BubbleDrawable.BubbleType.COLOR)
                .angle(angle)
                .arrowHeight(this.arrowHeight)
                .arrowWidth(this.arrowWidth)
                .bubbleColor(this.bubbleColor)
                .arrowPosition(this.arrowPosition)
                .arrowCenter(this.arrowCenter)
                .build();
    }

    /**
     * Adds the arrow's depth to the side it sits on: width for LEFT or RIGHT, height for TOP or
     * BOTTOM. The int += float compound assignment truncates, so a left padding of 8 with
     * arrowWidth 10.6 becomes 18.
     */
    private void applyArrowPadding() {
        int paddingLeft = this.getPaddingLeft();
        int paddingRight = this.getPaddingRight();
        int paddingTop = this.getPaddingTop();
        int paddingBottom = this.getPaddingBottom();
        // no arrow location is set when the view is created without attributes
        if (arrowLocation != null) {
            switch (arrowLocation) {
                case LEFT:
                    paddingLeft += arrowWidth;
                    break;
                case RIGHT:
                    paddingRight += arrowWidth;
                    break;
                case TOP:
                    paddingTop += arrowHeight;
                    break;
                case BOTTOM:
                    paddingBottom += arrowHeight;
                    break;
            }
        }

        this.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    @Override
    public void layout(int l, int t, int r, int b) {
        // super.layout runs first so getWidth and getHeight already report the new bounds when the
        // bubble is rebuilt.
        super.layout(l, t, r, b);
        refreshBubble();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bubble != null) {
            // Painted before super.onDraw so the text lands on top of the bubble.
            bubble.draw(canvas);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = widthMeasureSpec;
        int h = heightMeasureSpec;
        super.onMeasure(w, h);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Zero-sized frames are skipped, which would only give an empty bubble rectangle.
        if (w > 0 && h > 0) {
            updateBubble(w, h);
        }
    }
}

/*
 * Draws a single-state, pill-shaped filter chip: a white fill, a grey rounded outline with 14dp
 * corners, and a black label centred and shortened with "..." when it is too wide. Width is
 * whatever fixedWidth holds and height is 36dp. getCustomWidth gives a width that fits the label
 * plus side padding; a caller can pass that value as fixedWidth through the label constructor.
 */
package com.tencent.edu.module.categorydetail.coursefilter.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;

import com.tencent.edu.common.utils.PixelUtil;

import org.jetbrains.annotations.NotNull;

public class RoundFilterItem extends Button {

    /**
     * Starts empty, so onDraw can measure the label even when only an AttributeSet constructor
     * ran.
     */
    private String label = "";
    private Paint borderPaint;
    private Paint textPaint;

    /**
     * The pixel width reported by onMeasure. It stays 0 unless the label constructor sets it.
     */
    private int fixedWidth;

    public RoundFilterItem(Context context) {
        super(context);
        initView();
    }

    public RoundFilterItem(Context context, @NotNull String label, int fixedWidth) {
        super(context);
        this.label = label;
        setContentDescription(label);
        this.fixedWidth = fixedWidth;
        initView();
    }

    public RoundFilterItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    public RoundFilterItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        setGravity(Gravity.CENTER);
        //border
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(PixelUtil.sp2px(12));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = measureWidth(widthMeasureSpec);
        int h = PixelUtil.dp2px(36);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //背景全白，防止半穿透或透明背景情况下，背景透底
        canvas.drawColor(Color.WHITE);

        //边框
        borderPaint.setColor(0xffBBBBBB);
        borderPaint.setStyle(Paint.Style.STROKE);
        int s = PixelUtil.dp2px(4);
        RectF rectF = new RectF(s, s, getWidth() - s, getHeight() - s);
        // With a 36dp height and a 4dp inset the rect is 28dp tall, so a 14dp radius turns both
        // ends into half-circles.
        canvas.drawRoundRect(rectF, PixelUtil.dp2px(14), PixelUtil.dp2px(14), borderPaint);

        //文字
        textPaint.setColor(0xff000000);
        float textWidth = textPaint.measureText(label);
        // The text gets the view width less two insets per side.
        int avaliableWidth = getWidth() - s * 4;
        String displayText = label;
        if (textWidth > avaliableWidth) {
            int count = textPaint.breakText(label, true, avaliableWidth, null);
            displayText = label.substring(0, count) + "...";
            if (textPaint.measureText(displayText) > avaliableWidth) {
                // Dropping a character to make room for "..." is floored at 0, so substring never
                // gets a negative end.
                count = Math.max(count - 1, 0);
                displayText = label.substring(0, count) + "...";
            }
            // 截断后的文字仅用于绘制，当前文字保持不变
        }
        textWidth = textPaint.measureText(displayText);
        float drawPointX = (getWidth() - textWidth) / 2.0f;
        // The baseline sits at the inset plus half of 36dp, regardless of the view's real height.
        float drawPointY = s + PixelUtil.dp2px(36) / 2.0f;
        canvas.drawText(displayText, drawPointX, drawPointY, textPaint);

        super.onDraw(canvas);
    }

    private int measureHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        int result = 64;
        if (specMode == MeasureSpec.EXACTLY) {
            // We were told how big to be
            result = specSize;
        } else {
            result = getPaddingTop() + getPaddingBottom() + getMeasuredHeight();
            if (specMode == MeasureSpec.AT_MOST) {
                // Respect AT_MOST value if that was what is called for by
                // measureSpec
                result = Math.min(specSize, result);
            }
        }
        return result;
    }

    private int measureWidth(int measureSpec) {
        // The parent spec is ignored entirely; a fixedWidth of 0 measures the view as zero wide.
        return fixedWidth;
    }

    public int getCustomWidth() {
        // This is the label width in the 12sp text paint plus 20dp on each side. For example, a
        // 100px label at 2x density gives 100 + 80 = 180.
        return (int) (textPaint.measureText(label) + PixelUtil.dp2px(20 * 2));
    }

    public void setText(String text) {
        if (text == null) {
            text = "";
        }
        label = text;
        setContentDescription(text);
        // invalidate redraws the new label. No layout is requested, so the measured width stays at
        // fixedWidth.
        invalidate();
    }
}

/*
 * Draws a fixed-height, pill-shaped filter chip by hand: a white fill, then either a grey outline
 * or a translucent fill with a coloured outline, then the label centred and shortened with "..."
 * when it is too wide. The label and the selection flag are plain fields. setIsSelected stores the
 * flag and invalidates, and onDraw reads both on each pass. Height always comes from itemHeightDp,
 * while width follows the parent's measure spec.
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

public class FilterItem extends Button {

    private String label;
    private Paint bgPaint;
    private Paint textPaint;
    private int itemHeightDp = 36;
    /**
     * This view's own selection flag, read by isSelected and onDraw; View's built-in selected
     * state is never changed by it.
     */
    private boolean selected;

    public FilterItem(Context context) {
        super(context);
        initView();
    }

    public FilterItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FilterItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        setIsSelected(false);
        setGravity(Gravity.CENTER);
        //border
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(PixelUtil.sp2px(12));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the parent spec, but heightMeasureSpec is ignored: height is always
        // itemHeightDp (36dp) converted to pixels.
        int w = measureWidth(widthMeasureSpec);
        int h = PixelUtil.dp2px(itemHeightDp);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //背景全白，防止半穿透或透明背景情况下，背景透底
        canvas.drawColor(Color.WHITE);

        //背景
        if(isSelected()){
            bgPaint.setColor(0x1F23B8FF);
            bgPaint.setStyle(Paint.Style.FILL);
        }else{
            bgPaint.setColor(0xffBBBBBB);
            bgPaint.setStyle(Paint.Style.STROKE);
            bgPaint.setStrokeWidth(1);
        }
        // s is a 4dp inset. The shape sits s inside every edge, and the label gets a further s on
        // each side.
        int s = PixelUtil.dp2px(4);
        RectF rectF = new RectF(s, s, getWidth()-s, getHeight()-s);
        // The corner radius is half of (height minus one inset). At 2x density the view is 72px
        // tall and s = 8, so the rect spans y 8..64 (56px) and the radius is 32, at least half the
        // rect height, so the ends come out fully round.
        int h = (getHeight()-s)/2;
        canvas.drawRoundRect(rectF,h, h, bgPaint);
        //选中
        if(isSelected()){
            bgPaint.setColor(0xff23B8FF);
            bgPaint.setStyle(Paint.Style.STROKE);
            bgPaint.setStrokeWidth(1);
            canvas.drawRoundRect(rectF,h, h, bgPaint);
        }

        //文字
        textPaint.setColor(isSelected() ? 0xff23B8FF : 0xff000000);
        float textWidth = textPaint.measureText(label);
        // The text may use the full width less four insets, i.e. 2s per side; with a 200px view
        // and s = 8, avaliableWidth is 168.
        int avaliableWidth = getWidth() - s * 4;
        String displayText = label;
        if (textWidth > avaliableWidth) {
            // breakText counts how many leading characters fit in avaliableWidth. Appending "..."
            // can push the text past that width, so one more character is dropped, once; the width
            // is not checked again.
            int count = textPaint.breakText(label, true, avaliableWidth, null);
            displayText = label.substring(0, count) + "...";
            if (textPaint.measureText(displayText) > avaliableWidth) {
                count--;
                displayText = label.substring(0, count) + "...";
            }
        }
        textWidth = textPaint.measureText(displayText);
        float drawPointX = (getWidth() - textWidth) / 2.0f;
        // The baseline is the inset plus half of the 36dp height (at 2x density 8 + 36 = 44px),
        // whatever the view's actual height.
        float drawPointY = s + PixelUtil.dp2px(itemHeightDp) / 2.0f;
        canvas.drawText(displayText, drawPointX, drawPointY, textPaint);

        // Button's own drawing goes on top. The label set through setText(String) lives only in
        // this class, not in the TextView text, so it is not drawn a second time.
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

    /**
     * In EXACTLY mode this is the spec size. Otherwise it is the width left from the last measure
     * pass (getMeasuredWidth), capped by the spec size under AT_MOST.
     */
    private int measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        int result = specSize;
        if (specMode != MeasureSpec.EXACTLY) {
            int preferred = getMeasuredWidth();
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(specSize, preferred);
            } else {
                result = preferred;
            }
        }
        return result;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    /**
     * 设置点击状态
     *
     * @param isSelected true为选中点击状态，false为未点击状态
     */
    public void setIsSelected(boolean isSelected) {
        this.selected = isSelected;
        invalidate();
    }


    /**
     * A String argument resolves to this overload rather than TextView.setText. The text is kept
     * only in label and used as the accessibility description, and null becomes empty.
     */
    public void setText(String text) {
        if (text == null) {
            text = "";
        }
        label = text;
        setContentDescription(text);
    }
}

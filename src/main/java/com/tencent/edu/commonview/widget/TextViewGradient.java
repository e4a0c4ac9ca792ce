package com.tencent.edu.commonview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A single-line text view that, when enabled and the text does not fit, fades its end out instead
 * of cutting it off hard.
 */
public class TextViewGradient extends AppCompatTextView {
    private static final float FADE_FRACTION = 0.2f;
    private boolean gradientEnable = false;

    public TextViewGradient(Context context) {
        super(context);
    }

    public TextViewGradient(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewGradient(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setGradientEnable(boolean enable) {
        gradientEnable = enable;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        CharSequence text = getText();
        boolean overflow = text != null && width > 0 && getPaint().measureText(text.toString()) > width;
        if (gradientEnable && overflow) {
            int color = getCurrentTextColor();
            // The text is drawn in the layout's coordinates, where a single line (laid out very
            // wide and centred) shows from getScrollX(), so the fade ends there plus the width.
            float end = getScrollX() + width;
            float start = end - width * FADE_FRACTION;
            getPaint().setShader(new LinearGradient(start, 0, end, 0, color,
                    Color.argb(0, Color.red(color), Color.green(color), Color.blue(color)), Shader.TileMode.CLAMP));
        } else {
            getPaint().setShader(null);
        }
        super.onDraw(canvas);
    }
}

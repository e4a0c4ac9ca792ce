package com.tencent.edu.module.homepage.newhome.mine;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * The right part of an entry row of the "mine" tab: an optional sub text and an optional red dot.
 */
public class HomepageMineItemView extends LinearLayout {
    private TextView subTextView;
    private View redDotView;

    public HomepageMineItemView(Context context) {
        super(context);
        init();
    }

    public HomepageMineItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        setPadding(dp(16), dp(12), dp(16), dp(12));

        subTextView = new TextView(getContext());
        subTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        subTextView.setVisibility(GONE);
        addView(subTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        redDotView = new View(getContext());
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(0xFFFF3B30);
        redDotView.setBackground(dot);
        redDotView.setVisibility(GONE);
        LayoutParams dotParams = new LayoutParams(dp(8), dp(8));
        dotParams.leftMargin = dp(6);
        addView(redDotView, dotParams);
    }

    /**
     * Shows the sub text in the color resource.
     */
    public void setSubText(String text, int colorRes) {
        subTextView.setText(text);
        subTextView.setTextColor(ContextCompat.getColor(getContext(), colorRes));
        subTextView.setVisibility(VISIBLE);
    }

    public void hideSubText() {
        subTextView.setVisibility(GONE);
    }

    public void showRedDot() {
        redDotView.setVisibility(VISIBLE);
    }

    public void hideRedDot() {
        redDotView.setVisibility(GONE);
    }
}

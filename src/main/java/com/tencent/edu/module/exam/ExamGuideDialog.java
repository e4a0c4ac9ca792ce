package com.tencent.edu.module.exam;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * One-time guide over an exercise: a full-window tip that closes on a tap. The exercise timer,
 * paused while the guide shows, runs again once it closes.
 */
class ExamGuideDialog extends Dialog {
    final ExerciseSlidePagerActivity activity;

    ExamGuideDialog(Context context, ExerciseSlidePagerActivity activity, int theme) {
        super(context, theme);
        this.activity = activity;
    }

    /**
     * The tip the guide shows.
     */
    String getGuideText() {
        return "左右滑动切换题目，点击右上角查看答题卡";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tip = new TextView(getContext());
        tip.setText(getGuideText());
        tip.setTextColor(Color.WHITE);
        tip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tip.setGravity(Gravity.CENTER);
        tip.setBackgroundColor(0xB3000000);
        tip.setOnClickListener(v -> dismiss());
        setContentView(tip, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setOnDismissListener(d -> activity.startTimer());
    }
}

package com.tencent.edu.module.exam;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.edu.R;

/**
 * The pause dialog of an exercise: a hint on the progress (pause_hint) and a button to go on
 * answering (btn_answred).
 */
class AnswerCardDialog extends Dialog {
    private final ExerciseSlidePagerActivity activity;

    AnswerCardDialog(Context context, ExerciseSlidePagerActivity activity, int theme) {
        super(context, theme);
        this.activity = activity;
        int padding = dp(context, 20);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(context, 8));
        root.setBackground(background);

        TextView hint = new TextView(context);
        hint.setId(R.id.pause_hint);
        hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        hint.setGravity(Gravity.CENTER);
        root.addView(hint);

        TextView button = new TextView(context);
        button.setId(R.id.btn_answred);
        button.setText("继续答题");
        button.setTextColor(Color.parseColor("#188eee"));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER);
        button.setPadding(0, padding, 0, 0);
        root.addView(button);
        setContentView(root);
    }

    private static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}

package com.tencent.edu.commonview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The "teacher answered" pill in the live chat: shown with a short fade when the teacher answers
 * a question, hidden again once it is tapped or the answer goes away.
 */
public class TeacherAnswerButton extends AppCompatTextView {
    private static final long FADE_MS = 200;

    public TeacherAnswerButton(Context context) {
        super(context);
    }

    public TeacherAnswerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TeacherAnswerButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void show() {
        if (getVisibility() == View.VISIBLE) {
            return;
        }
        clearAnimation();
        setVisibility(View.VISIBLE);
        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(FADE_MS);
        startAnimation(fadeIn);
    }

    /**
     * Hides at once: callers read the visibility right after this call.
     */
    public void hide() {
        clearAnimation();
        setVisibility(View.GONE);
    }
}

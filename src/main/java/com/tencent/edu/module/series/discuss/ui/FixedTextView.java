/*
 * Reports a touch as handled only when its movement method hit a link, so all other taps are left
 * for parent views.
 */
package com.tencent.edu.module.series.discuss.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class FixedTextView extends AppCompatTextView {

    public FixedTextView(@NonNull Context context) {
        super(context);
    }

    public FixedTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean linkClicked = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The flag is reset for each event, and the base class's return value is discarded, so
        // taps on plain text return false.
        linkClicked = false;
        super.onTouchEvent(event);
        return linkClicked;
    }
}

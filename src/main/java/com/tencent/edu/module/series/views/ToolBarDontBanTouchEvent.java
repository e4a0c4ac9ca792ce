/*
 * A Toolbar that never consumes touches in its own onTouchEvent. Touches that no child handles go
 * back to the parent views.
 */
package com.tencent.edu.module.series.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

public class ToolBarDontBanTouchEvent extends Toolbar {

    public ToolBarDontBanTouchEvent(@NonNull Context context) {
        super(context);
    }

    public ToolBarDontBanTouchEvent(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ToolBarDontBanTouchEvent(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Dispatch to children is unchanged, so the toolbar's buttons still get their touches.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // 不消耗touch事件，让事件继续传递给其他view
        return false;
    }
}

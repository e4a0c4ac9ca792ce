/*
 * Frame layout that hosts a single swappable content view. setContentView detaches any earlier
 * content before attaching the new one.
 */
package com.tencent.edu.eduvodsdk.player.renderview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class EduVodRenderView extends FrameLayout {

    private View contentView;

    public EduVodRenderView(@NonNull Context context) {
        super(context);
    }

    public View getContentView() {
        return contentView;
    }

    public void setContentView(View contentView) {
        // Removing the previous view first keeps exactly one managed content view attached across
        // repeated calls.
        if (null != this.contentView) {
            removeView(this.contentView);
        }
        this.contentView = contentView;
        // Index 0 puts the content below every other child, so other children draw on top of it.
        addView(contentView, 0);
    }

    public EduVodRenderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EduVodRenderView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}

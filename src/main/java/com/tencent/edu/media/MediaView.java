/*
 * FrameLayout that hosts one swappable content view, such as a video or surface view, tracked in
 * contentView.
 */
package com.tencent.edu.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MediaView extends FrameLayout {

    private View contentView; // video view or Surface View

    public MediaView(@NonNull Context context) {
        super(context);
    }

    public MediaView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void detachContentView() {
        if (contentView != null) {
            removeView(contentView);
            contentView = null;
        }
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * Removes any previous content view first, then inserts the new one at index 0 so it is drawn
     * beneath any other children of this layout.
     */
    public void setContentView(View contentView) {
        if (this.contentView != null) {
            removeView(this.contentView);
        }
        this.contentView = contentView;
        addView(contentView, 0);
    }
}

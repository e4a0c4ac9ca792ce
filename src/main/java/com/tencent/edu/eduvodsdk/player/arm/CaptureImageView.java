/*
 * An ImageView subtype that adds no behaviour of its own. Its constructors pass straight to
 * ImageView, so it can be built in code or inflated from XML, with or without a default style.
 */
package com.tencent.edu.eduvodsdk.player.arm;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

public class CaptureImageView extends ImageView {
    public CaptureImageView(Context context) {
        super(context);
    }

    public CaptureImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CaptureImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}

/*
 * Landscape small answer sheet view: each of the three standard view constructors passes its
 * arguments to BaseSmallAnswerSheet and then calls init(), and the getResId override names the
 * landscape small answer layout.
 */
package com.tencent.edu.module.exercisecard;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.tencent.edu.R;

public class LandscapeSmallSheet extends BaseSmallAnswerSheet {

    public LandscapeSmallSheet(Context context) {
        super(context);
        init();
    }

    public LandscapeSmallSheet(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LandscapeSmallSheet(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    int getResId() {
        return R.layout.layout_landscape_small_answer;
    }
}

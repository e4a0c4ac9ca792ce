/*
 * Portrait small answer sheet view: each of the three standard view constructors passes its
 * arguments to BaseSmallAnswerSheet and then calls init(), and the getResId override names the
 * portrait small answer layout as its resource.
 */
package com.tencent.edu.module.exercisecard;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.tencent.edu.R;

public class PortraitSmallAnswerSheet extends BaseSmallAnswerSheet {

    private final static String TAG = "SmallExerciseCard";

    public PortraitSmallAnswerSheet(Context context) {
        super(context);
        init();
    }

    public PortraitSmallAnswerSheet(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PortraitSmallAnswerSheet(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    int getResId() {
        return R.layout.layout_protrait_small_answer;
    }
}

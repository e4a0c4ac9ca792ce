/*
 * Portrait full-size answer sheet view: each of the three standard view constructors passes its
 * arguments to BaseAnswerSheet and then calls init(), and the getResId override names the
 * classroom exercise layout as this sheet's resource.
 */
package com.tencent.edu.module.exercisecard;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.tencent.edu.R;

public class PortraitAnswerSheetLayout extends BaseAnswerSheet {

    private final static String TAG = "ClassRoomExerciseCardLayout";

    public PortraitAnswerSheetLayout(Context context) {
        super(context);
        init();
    }

    public PortraitAnswerSheetLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PortraitAnswerSheetLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    int getResId() {
        return R.layout.layout_classroom_exercise;
    }

}

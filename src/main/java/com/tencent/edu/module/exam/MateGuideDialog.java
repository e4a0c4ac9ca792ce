package com.tencent.edu.module.exam;

import android.content.Context;

/**
 * One-time guide before the first mate (material) question; the text depends on whether the
 * material is shown large.
 */
class MateGuideDialog extends ExamGuideDialog {
    private final boolean isMaxMode;

    MateGuideDialog(Context context, ExerciseSlidePagerActivity activity, int theme, boolean isMaxMode) {
        super(context, activity, theme);
        this.isMaxMode = isMaxMode;
    }

    @Override
    String getGuideText() {
        return isMaxMode ? "拖动分隔条可调整材料与题目的区域" : "左右滑动切换小题，上下滑动查看材料";
    }
}

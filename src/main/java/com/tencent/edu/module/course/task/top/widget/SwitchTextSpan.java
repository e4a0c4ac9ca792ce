package com.tencent.edu.module.course.task.top.widget;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.CharacterStyle;

/**
 * Style of the "switch class" words after the class name in the progress header: white, not
 * underlined. The switch itself is the button set by setOnSwitchBtnClickListener.
 */
class SwitchTextSpan extends CharacterStyle {
    private final TaskProgressLayoutView view;
    private final String text;

    SwitchTextSpan(TaskProgressLayoutView view, String text) {
        this.view = view;
        this.text = text;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setColor(Color.WHITE);
        tp.setUnderlineText(false);
    }
}

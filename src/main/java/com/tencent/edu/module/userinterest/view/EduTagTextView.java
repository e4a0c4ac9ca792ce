/*
 * A TextView that implements Checkable. It adds android's state_checked to its drawable state, so
 * selector drawables can style a selected tag. Changing the state also updates the accessibility
 * description.
 */
package com.tencent.edu.module.userinterest.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 可选中的兴趣标签
 */
public class EduTagTextView extends AppCompatTextView implements Checkable {

    private static final int[] CHECKED_STATE_SET = {
        android.R.attr.state_checked
    };

    private boolean checked = false;

    public EduTagTextView(Context context) {
        this(context, null);
    }

    public EduTagTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EduTagTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // extraSpace + 1 reserves the slot that the merged checked state fills.
        int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    public void setChecked(boolean isChecked) {
        // An unchanged value returns early, skipping the description update and the drawable
        // refresh.
        if (this.checked != isChecked) {
            this.checked = isChecked;
            // Screen readers hear the selection, because the description gains the selected prefix
            // only while the tag is checked.
            setContentDescription(checked ? "已选中：" + getText() : getText());
            refreshDrawableState();
        }
    }

    public void toggle() {
        setChecked(!checked);
    }
}

/*
 * Abstract frame layout shared by the two apply-guide variants. Each constructor calls the
 * subclass's initView right after the superclass constructor, and taps are reported through the
 * nested two-callback listener rather than the platform one.
 */
package com.tencent.edu.module.course.detail.top;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class CourseApplyGuideBaseView extends FrameLayout {
    protected OnClickListener listener;

    public CourseApplyGuideBaseView(@NonNull Context context) {
        // Because initView runs inside this constructor, fields a subclass assigns there must not
        // have initializers, or those would overwrite the values once this constructor returns.
        super(context);
        initView();
    }

    /**
     * Overloads rather than overrides the platform setter, since the parameter is the nested
     * interface; it only stores the listener for subclasses to call.
     */
    public void setOnClickListener(OnClickListener l) {
        listener = l;
    }

    public CourseApplyGuideBaseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CourseApplyGuideBaseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    abstract protected void initView();
    /**
     * minute is the trigger point in whole minutes, as computed by the presenter.
     */
    abstract void updateTips(int minute);

    public interface OnClickListener {
        void onApply();
        void onClose();
    }
}

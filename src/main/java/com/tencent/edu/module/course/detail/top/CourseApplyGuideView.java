/*
 * Modal overlay variant of the apply guide: it inflates its layout over a translucent black
 * background, swallows taps on itself, and shows tips naming the trigger minute. The close and
 * apply buttons each notify the listener, if one is set, and then hide the view; the presenter
 * pauses playback when it shows this variant.
 */
package com.tencent.edu.module.course.detail.top;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.edu.R;

public class CourseApplyGuideView extends CourseApplyGuideBaseView {
    private TextView tipsText;
    private View closeButton;
    private View applyButton;

    public CourseApplyGuideView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        // Inflating with this view as the root attaches the layout's children directly to it, so
        // the findViewById calls below search this frame.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_apply_guide, this);
        this.setBackgroundColor(getContext().getResources().getColor(R.color.color_7F000000));

        tipsText = findViewById(R.id.txt_guide_tips);
        closeButton = findViewById(R.id.btn_close);
        applyButton = findViewById(R.id.btn_apply);
        // consume clicks on the overlay
        super.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClose();
                }
                // Hides through setVisibility directly, so the presenter's hide path, which
                // restores the controller height, does not run from this tap.
                setVisibility(GONE);
            }
        });

        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onApply();
                }
                setVisibility(GONE);
            }
        });
    }

    @Override
    public void updateTips(int minute) {
        // minute fills the format argument of the tips string.
        tipsText.setText(getContext().getResources().getString(R.string.apply_guide_tips, minute));
    }

    public CourseApplyGuideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CourseApplyGuideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

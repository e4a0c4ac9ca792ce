/*
 * Floating variant of the apply guide, with a single apply button that notifies the listener and
 * hides the view. The presenter moves it through the frame's bottom padding, fades the inner
 * layout's background through setBackgroundAlpha, and adds side padding around a display cutout in
 * full screen. The tips text names the trigger minute.
 */
package com.tencent.edu.module.course.detail.top;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.edu.R;

public class CourseApplyGuideViewFloating extends CourseApplyGuideBaseView {
    private LinearLayout layoutGuide;
    private TextView tipsText;
    private ImageView courseImage;

    public CourseApplyGuideViewFloating(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_apply_guide_floating, this);

        tipsText = findViewById(R.id.txt_guide_tips);
        layoutGuide = findViewById(R.id.layout_guide);
        layoutGuide.setBackgroundResource(R.drawable.apply_course_background);
        // mutate gives this view its own drawable state, so alpha changes made by
        // setBackgroundAlpha do not spread to other users of the same drawable resource.
        layoutGuide.getBackground().mutate();
        courseImage = findViewById(R.id.course_apply_image);

        findViewById(R.id.btn_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onApply();
                }
                setVisibility(GONE);
            }
        });
    }

    public void addNotchPadding(int padding) {
        // Replaces all of the inner layout's padding, zeroing top and bottom; the vertical offset
        // lives on the outer frame instead.
        layoutGuide.setPadding(padding, 0, padding, 0);
    }

    public void removeNotchPadding() {
        layoutGuide.setPadding(0, 0, 0, 0);
    }

    public void setBackgroundAlpha(int alpha) {
        // alpha runs from 0 (transparent) to 255 (opaque).
        if (layoutGuide.getBackground() != null)
            layoutGuide.getBackground().setAlpha(alpha);
    }

    /**
     * Takes height before width; the params are set again so the image lays itself out with the
     * new size.
     */
    public void setImageSize(int height, int width) {
        ViewGroup.LayoutParams layoutParams = courseImage.getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = width;
        courseImage.setLayoutParams(layoutParams);
    }

    @Override
    public void updateTips(int minute) {
        tipsText.setText(getResources().getString(R.string.apply_guide_tips_new, minute));
    }

    public CourseApplyGuideViewFloating(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CourseApplyGuideViewFloating(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

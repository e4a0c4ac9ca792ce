/*
 * FrameLayout that stacks a clickable overlay on top of a supplied content view so presses show
 * the overlay's background. init must be called once with the content view: it adds the content
 * first and the overlay second, both filling the frame, so the overlay is drawn above and receives
 * the touches. The overlay's clicks go to an EffectClickListener holding this view.
 */
package com.tencent.edu.module.homepage.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.edu.R;

/**
 * 在内部视图之上覆盖一层可点击的视图，用于显示点击效果
 */
public class ClickEffectView extends FrameLayout {
    /**
     * Package-visible copy of the listener last passed to setOnClickListener, kept alongside the
     * normal registration.
     */
    View.OnClickListener clickListener;

    private View internalView;
    private Drawable pressedDrawable;
    private Drawable normalDrawable;

    public ClickEffectView(Context context) {
        super(context);
    }

    public ClickEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickEffectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setOnClickListener(OnClickListener listener){
        super.setOnClickListener(listener);
        this.clickListener = listener;
    }

    public void init(View internalView){
        this.internalView = internalView;
        LayoutParams layoutParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Added before the overlay so it sits beneath it in drawing and touch order.
        this.addView(this.internalView, layoutParams);

        View clickView = new View(getContext());
        clickView.setClickable(true);
        clickView.setBackgroundResource(R.drawable.focused_listbg);
        clickView.setOnClickListener(new EffectClickListener(this));

        layoutParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.addView(clickView, layoutParams);
    }

    public View getInternalView(){
        return this.internalView;
    }
}

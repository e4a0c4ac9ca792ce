package com.tencent.edu.commonview.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * In this class setTitle does nothing, getTitle returns null and mContentView stays null.
 */
public class BaseActionBar extends FrameLayout {
    /**
     * Opaque white in #AARRGGBB form.
     */
    public static final String ACTION_BAR_BACKGROUND = "#ffffffff";
    protected View mContentView = null;
    protected Context mContext = null;

    public BaseActionBar(Context context) {
        super(context);
        mContext = context;
    }

    public BaseActionBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    public BaseActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public void setTitle(String title) {

    }

    public String getTitle() {
        return null;
    }

    public View getContentView() {
        return mContentView;
    }

    /**
     * On each layout of mContentView, title keeps as much room on each side as the wider end (left, or right while it
     * shows) takes, so it stays centred and clear of the end views that show.
     */
    void balanceTitle(View left, View right, View title) {
        mContentView.addOnLayoutChangeListener((v, l, t, r, b, oldL, oldT, oldR, oldB) -> {
            int side = Math.max(left.getWidth(), right.getVisibility() == View.VISIBLE ? right.getWidth() : 0);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) title.getLayoutParams();
            if (params.leftMargin != side || params.rightMargin != side) {
                params.leftMargin = side;
                params.rightMargin = side;
                title.post(() -> title.setLayoutParams(params));
            }
        });
    }

}

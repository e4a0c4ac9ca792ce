package com.tencent.edu.commonview.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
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

}

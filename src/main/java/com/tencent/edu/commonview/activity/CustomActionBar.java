/*
 * Action bar whose content view comes from the caller, either as a ready view or as a layout
 * resource inflated without a parent.
 */
package com.tencent.edu.commonview.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.tencent.edu.R;

public class CustomActionBar extends BaseActionBar {

    public CustomActionBar(Context context) {
        super(context);
    }

    public void setContentView(View contentView) {
        if (contentView == null) {
            return;
        }
        mContentView = contentView;
        setBackgroundColor(getResources().getColor(R.color.white));
    }

    /**
     * The inflated view replaces the content only when it is non-null; otherwise the previous
     * content view is returned unchanged.
     */
    public View setContentViewById(int layoutResId) {
        View view = LayoutInflater.from(mContext).inflate(layoutResId, null);
        if (view != null) {
            mContentView = view;
        }
        return mContentView;
    }
}

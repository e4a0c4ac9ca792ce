package com.tencent.edu.commonview.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;

/**
 * A screen with an app action bar (BaseActionBar) above its content, or laid over it when
 * setOverLay(true) was called before onCreate.
 */
public class CommonActionBarActivity extends BaseActivity {
    private BaseActionBar mActionBar;
    private FrameLayout mActionBarHolder;
    private View mContentView;

    public BaseActionBar getCommonActionBar() {
        return mActionBar;
    }

    public View getContentView() {
        return mContentView;
    }

    /**
     * Shows the bar's content view (or the bar itself when it has none) in the bar area. Can be
     * called before or after setContentView.
     */
    public void setActionBar(BaseActionBar actionBar) {
        mActionBar = actionBar;
        attachActionBar();
    }

    /**
     * A bar with only a back button, which finishes the screen.
     */
    public void setCommonActionBar() {
        setActionBar(new OnlyBackActionBar(this));
    }

    public void setActionBarVisible(boolean visible) {
        if (mActionBarHolder != null) {
            mActionBarHolder.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Height of the action bar area in px (0 before layout or without a bar).
     */
    public int getActionbarHeightPx() {
        return mActionBarHolder == null ? 0 : mActionBarHolder.getHeight();
    }

    public boolean isActionBarVisible() {
        return mActionBarHolder != null && mActionBarHolder.getVisibility() == View.VISIBLE;
    }

    public void setTitle(String title) {
        if (mActionBar != null) {
            mActionBar.setTitle(title);
        }
        super.setTitle(title);
    }

    private void attachActionBar() {
        if (mActionBarHolder == null) {
            return;
        }
        mActionBarHolder.removeAllViews();
        if (mActionBar == null) {
            return;
        }
        View barView = mActionBar.getContentView() != null ? mActionBar.getContentView() : mActionBar;
        if (barView.getParent() instanceof ViewGroup) {
            ((ViewGroup) barView.getParent()).removeView(barView);
        }
        mActionBarHolder.addView(barView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        setContentView(LayoutInflater.from(this).inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        mContentView = view;
        mActionBarHolder = new FrameLayout(this);
        ViewGroup root;
        if (isTitleBarOverLay()) {
            FrameLayout frame = new FrameLayout(this);
            frame.addView(view, params);
            frame.addView(mActionBarHolder, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            root = frame;
        } else {
            LinearLayout linear = new LinearLayout(this);
            linear.setOrientation(LinearLayout.VERTICAL);
            linear.addView(mActionBarHolder, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            linear.addView(view, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
            root = linear;
        }
        attachActionBar();
        super.setContentView(root);
    }
}

package com.tencent.edu.commonview.activity;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;

/**
 * A screen whose app action bar (BaseActionBar) is the custom view of the window's action bar.
 */
public class CommonActionBarActivity extends BaseActivity {
    private BaseActionBar mActionBar;

    public BaseActionBar getCommonActionBar() {
        return mActionBar;
    }

    /**
     * Shows the bar's content view (or the bar itself when it has none) in the window's action bar.
     * Over a page laid under the bar (setOverLay) the window bar paints nothing itself: what shows is
     * the bar view, which those pages fade from see-through over their cover to white.
     */
    public void setActionBar(BaseActionBar actionBar) {
        mActionBar = actionBar;
        ActionBar bar = getSupportActionBar();
        if (bar == null || actionBar == null) {
            return;
        }
        View barView = actionBar.getContentView() != null ? actionBar.getContentView() : actionBar;
        if (barView.getParent() instanceof ViewGroup) {
            ((ViewGroup) barView.getParent()).removeView(barView);
        }
        if (isTitleBarOverLay()) {
            bar.setBackgroundDrawable(null);
        }
        bar.setDisplayShowCustomEnabled(true);
        bar.setCustomView(barView, new ActionBar.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * A bar with only a back button, which finishes the screen.
     */
    public void setCommonActionBar() {
        setActionBar(new OnlyBackActionBar(this));
    }

    public void setActionBarVisible(boolean visible) {
        ActionBar bar = getSupportActionBar();
        if (bar == null) {
            return;
        }
        if (visible) {
            bar.show();
        } else {
            bar.hide();
        }
    }

    /**
     * Height of the action bar in px (0 before layout or without a bar).
     */
    public int getActionbarHeightPx() {
        ActionBar bar = getSupportActionBar();
        return bar == null ? 0 : bar.getHeight();
    }

    public boolean isActionBarVisible() {
        ActionBar bar = getSupportActionBar();
        return bar != null && bar.isShowing();
    }

    public void setTitle(String title) {
        if (mActionBar != null) {
            mActionBar.setTitle(title);
        }
        super.setTitle(title);
    }
}

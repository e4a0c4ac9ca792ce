/*
 * Activity base that turns off the platform title and stacks a HomeTitleBar over the caller's
 * content inside a FrameLayout built in setContentView. An action bar supplies the title bar's
 * content view, usually the LeftTitleActionBar made by setCommonActionBar. setActionBar and
 * setContentView both pass that view to the title bar, so either may run first. Setters that reach
 * mHomeTitleBar without a null check need setContentView to have run.
 */
package com.tencent.edu.commonview.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.LayoutRes;

import com.tencent.edu.common.compat.WindowCompat;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.module.homepage.widget.HomeTitleBar;

public class EduCompatActivity extends CommonActionBarActivity {
    private LeftTitleActionBar mWhiteActionBar;
    private BaseActionBar mActionBar;
    private View mContent;
    private HomeTitleBar mHomeTitleBar;

    public int getActionBarHeight() {
        return mActionBar == null ? 0 : mActionBar.getHeight();
    }

    public ViewGroup getContent() {
        return (ViewGroup) mContent;
    }

    /**
     * The measured height stays 0 until the title bar has been through a measure pass.
     */
    public int getHomeTitleBarHeight() {
        return mHomeTitleBar.getMeasuredHeight();
    }

    public LeftTitleActionBar getTitleActionBar() {
        return mWhiteActionBar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this comes before
        // super.onCreate and any setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setActionBar(BaseActionBar actionBar) {
        // A null bar is ignored. If the title bar does not exist yet, setContentView installs the
        // stored bar's content later.
        if (actionBar != null) {
            mActionBar = actionBar;
            if (mHomeTitleBar != null) {
                mHomeTitleBar.setContentView(mActionBar.getContentView());
            }
        }
    }

    public void setActionBarBackground(Drawable drawable) {
        mHomeTitleBar.setContentBackground(drawable);
    }

    public void setActionBarBackground(String imgUrl) {
        mHomeTitleBar.setContentBackground(imgUrl);
    }

    public void setActionBarDividerVisible(boolean visible) {
        mHomeTitleBar.setBottomDividerViewVisible(visible);
    }

    public void setActionBarRightClickListener(View.OnClickListener onClickListener) {
        if (mWhiteActionBar != null) {
            mWhiteActionBar.setOnMoreClickListener(onClickListener);
        }
    }

    public void setActionBarRightView(int drawableId) {
        if (mWhiteActionBar != null) {
            mWhiteActionBar.getMoreButton().setImageResource(drawableId);
            mWhiteActionBar.showRightLayout(true);
        }
    }

    public void setActionBarRightView(int drawableId, String contentDescription) {
        if (mWhiteActionBar != null) {
            ImageButton btn = mWhiteActionBar.getMoreButton();
            btn.setContentDescription(contentDescription);
            btn.setImageResource(drawableId);
            mWhiteActionBar.showRightLayout(true);
        }
    }

    /**
     * Only hiding is acted on: it removes the top padding set in setContentView, so the content
     * starts under the title bar. Passing true changes nothing.
     */
    public void setActionBarShow(boolean shown) {
        if (!shown) {
            mContent.setPadding(0, 0, 0, 0);
        }
    }

    public void setActionBarTitle(int resid) {
        if (mWhiteActionBar != null) {
            mWhiteActionBar.setTitleCenterText(resid);
        }
    }

    public void setActionBarTitle(String text) {
        if (mWhiteActionBar != null) {
            mWhiteActionBar.setTitleCenterText(text);
        }
    }
    /**
     * Builds the default bar: back button in style 1, right area and left title hidden, centered
     * title shown, white background. The background and status-bar calls use mHomeTitleBar, so
     * call this after setContentView.
     */
    public void setCommonActionBar() {
        mWhiteActionBar = new LeftTitleActionBar(this);
        setActionBar(mWhiteActionBar);
        mWhiteActionBar.setBackButtonStyle(1);
        mWhiteActionBar.showBack(true);
        mWhiteActionBar.showRightLayout(false);
        mWhiteActionBar.setLeftTitleVisibility(false);
        mWhiteActionBar.setCenterTitleVisibility(true);
        setActionBarBackground("#ffffffff");
        setTransparentStateBar();
    }

    @Override
    public void setContentView(@LayoutRes int layoutId) {
        // Inflating with a null root drops the layout root's own layout params; the frame gives
        // the view match-parent size.
        setContentView(LayoutInflater.from(this).inflate(layoutId, null));
    }

    @Override
    public void setContentView(View view) {
        mContent = view;
        FrameLayout decorView = new FrameLayout(this);
        decorView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // -1 is MATCH_PARENT. The title bar added next, with height -2 (WRAP_CONTENT), is drawn on
        // top of the content's upper edge.
        decorView.addView(mContent, -1, -1);
        mHomeTitleBar = new HomeTitleBar(this);
        decorView.addView(mHomeTitleBar, -1, -2);
        // The returned boolean decides whether the title bar keeps its status-bar placeholder and
        // whether the status-bar height is added to the padding.
        boolean isMIUIOver6 = WindowCompat.setStatusBarTranslucent(this);
        if (!isMIUIOver6) {
            mHomeTitleBar.hideStatusBarPlaceHolderView();
        }
        if (isTitleBarOverLay()) {
            mHomeTitleBar.setStatusBarPlaceTranslucent();
        } else {
            if (isMIUIOver6) {
                // Falls back to 25dp when the reported height is not positive. Example: at density
                // 3 with a reported 72px status bar, the padding is 150 + 72 = 222px.
                int statusBarHeight = WindowCompat.getStatusBarHeight(this);
                if (statusBarHeight <= 0) {
                    statusBarHeight = PixelUtil.dp2px(25.0f, this);
                }
                mContent.setPadding(0, PixelUtil.dp2px(50.0f) + statusBarHeight, 0, 0);
            } else {
                mContent.setPadding(0, PixelUtil.dp2px(50.0f), 0, 0);
            }
        }
        if (mActionBar != null) {
            mHomeTitleBar.setContentView(mActionBar.getContentView());
        }
        super.setContentView(decorView);
    }

    public void setHomeTitleBarBackground(Drawable drawable) {
        mHomeTitleBar.setBackground(drawable);
    }

    public void setHomeTitleBarBackground(String imgUrl) {
        mHomeTitleBar.setBackground(imgUrl);
    }

    public void setOnBackClickListener(View.OnClickListener onClickListener) {
        if (mWhiteActionBar != null) {
            mWhiteActionBar.setOnBackClickListener(onClickListener);
        }
    }

    public void setSearchButtonVisibility(boolean isVisible) {
        mWhiteActionBar.showSerachBtn(isVisible);
    }

    public void setStatusBarPlaceHolerViewColor(String colorChar) {
        mHomeTitleBar.setStatusBarPlaceHolderViewColor(colorChar);
    }

    @Override
    public void setTitle(String title) {
        // With a LeftTitleActionBar this writes the left title, which setCommonActionBar hides;
        // the centered title is set through setActionBarTitle.
        if (mActionBar != null) {
            mActionBar.setTitle(title);
        } else {
            mHomeTitleBar.setTitle(title);
        }
    }

    public void setTransparentStateBar() {
        // When dark status-bar mode cannot be applied, the placeholder gets a fixed color instead.
        // The divider is shown either way.
        if (!WindowCompat.setStatusBarDarkMode(this, true)) {
            setStatusBarPlaceHolerViewColor("#ff23b8ff");
        }
        setActionBarDividerVisible(true);
    }
}

/*
 * Wraps each page's content in a frame with an ActionBarContainer drawn over it, and keeps the
 * status-bar text readable. setContentView builds the frame and asks the container to set up the
 * status bar in normal or overlay mode, as chosen by setOverLay. It then pads the content down by
 * the container's reported height and attaches any IActionBar stored earlier. From 400 ms later it
 * samples the top pixel row of the window up to three times, 500 ms apart, and switches the status
 * bar to dark text when most samples are near white. Most other methods need setContentView to
 * have run first, since the container and content view are created there.
 */
package com.tencent.edu.framework.app;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.compat.WindowCompat;

/**
 * 窗口兼容处理：ActionBar 容器与状态栏样式。
 */
public abstract class AbstractCompatActivity extends AbstractBaseActivity {

    private ActionBarContainer actionBarContainer;
    private View contentView;
    private IActionBar actionBar;
    private boolean overlay;
    /**
     * Number of brightness checks run so far; the check chain stops rescheduling once this reaches
     * 3.
     */
    private int drawCheckCount = 0;
    /**
     * Whether the root view's drawing cache was already on before the first check, so the cache is
     * turned back off only if this class enabled it.
     */
    private boolean drawingCacheWasEnabled = false;

    /**
     * Reads the first pixel row of the window's drawing cache and sets the status bar to dark text
     * when that row is mostly light.
     */
    private void updateStatusBarDarkMode() {
        // Ends the check chain once the activity is finishing.
        if (isFinishing()) {
            return;
        }

        if (WindowCompat.canSetStatusBarDarkMode()) //系统版本有设置深色模式的能力
        {
            final View rootView = contentView.getRootView();
            // Only the first call records and enables the drawing cache; the post-increment also
            // counts this call.
            if (drawCheckCount++ == 0) {
                drawingCacheWasEnabled = rootView.isDrawingCacheEnabled();
                if (!drawingCacheWasEnabled) {
                    rootView.setDrawingCacheEnabled(true);
                }
            }

            Bitmap bitmap = rootView.getDrawingCache(); //顶部一行像素的亮暗度点值综合得到该根据背景是否亮色调整状态栏文字颜色
            // No cache is available yet, so the cache setting is restored and the chain ends
            // without another check.
            if (bitmap == null) {
                if (!drawingCacheWasEnabled) {
                    rootView.setDrawingCacheEnabled(false);
                }
                return;
            }

            int width = bitmap.getWidth();
            int lightCount = 0;
            int totalCount = 0;
            // Samples every sixth pixel: a 1080-px-wide row gives 180 samples at x = 0, 6, ...,
            // 1074.
            for (int i = 0; i < width; i += 6) {
                int colorValue = bitmap.getPixel(i, 0);
                // Weighted luma using the common 0.299/0.587/0.114 weights, range 0 to 255. Above
                // 240 counts as light: white gives 255, while a gray of 230,230,230 gives 230 and
                // does not count.
                int value = (int)(0.299 * Color.red(colorValue) + 0.587 * Color.green(colorValue) + 0.114 * Color.blue(colorValue));
                if (value > 240) {
                    lightCount++;
                }
                totalCount++;
            }

            // A strict majority is needed: with 180 samples, at least 91 must be light to get dark
            // status-bar text.
            if (lightCount * 2 > totalCount) {
                WindowCompat.setStatusBarDarkMode(this, true);
            } else {
                WindowCompat.setStatusBarDarkMode(this, false);
            }

            // After the third check the drawing cache is released; earlier checks schedule another
            // one 500 ms later.
            if (drawCheckCount >= 3) {
                if (!drawingCacheWasEnabled) {
                    rootView.setDrawingCacheEnabled(false);
                }
            } else { //未达到检测次数时，延迟后再检测
                EduFramework.getUiHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateStatusBarDarkMode();
                    }
                }, 500);
            }
        }
    }

    /**
     * Returns the measured height, which is 0 until the container has been laid out;
     * setContentView must have run first.
     */
    public int getActionBarHeight() {
        return actionBarContainer.getMeasuredHeight();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window title is removed before super.onCreate so the custom container is the page's
        // only bar; window features must be requested before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }

    /**
     * A null bar is ignored. Before setContentView the bar is only stored, and it is attached when
     * the container is built.
     */
    public void setActionBar(IActionBar actionBar) {
        if (actionBar != null) {
            this.actionBar = actionBar;
            if (actionBarContainer != null) {
                actionBarContainer.setActionBar(this.actionBar);
            }
        }
    }

    /**
     * Only read when setContentView builds the container, so this must be called before that.
     */
    protected void setOverLay(boolean overlay) {
        this.overlay = overlay;
    }

    public void setActionBarDividerVisible(boolean visible) {
        actionBarContainer.setBottomDividerViewVisible(visible);
    }

    public void setActionBarVisible(boolean visible) {
        if (actionBarContainer == null) {
            return;
        }

        // Padding changes only when visibility actually changes, so repeated calls do not stack
        // padding. In overlay mode the reported height is 0, so only visibility changes.
        if (visible && actionBarContainer.getVisibility() != View.VISIBLE) {
            actionBarContainer.setVisibility(View.VISIBLE);
            int actionBarHeight = actionBarContainer.getActionBarHeight();
            contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop()
                    + actionBarHeight, contentView.getPaddingRight(), contentView.getPaddingBottom());
        } else if (!visible && actionBarContainer.getVisibility() != View.GONE) {
            actionBarContainer.setVisibility(View.GONE);
            int actionBarHeight = actionBarContainer.getActionBarHeight();
            contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop()
                    - actionBarHeight, contentView.getPaddingRight(), contentView.getPaddingBottom());
        }
    }

    @Override
    public void setContentView(@LayoutRes int resId) {
        // Inflates with no parent, so the layout root's own params are dropped; the View overload
        // then adds the view at full size.
        setContentView(LayoutInflater.from(this).inflate(resId, null));
    }

    public void setTitle(String returnText) {
        actionBarContainer.setTitle(returnText);
    }

    /**
     * style为gone时隐藏ActionBar，否则显示ActionBar并应用样式。<br/>
     * shadowStyle为gone时隐藏底部分割线，否则显示。
     */
    public void setWindowStyle(WindowStyle windowStyle) {
        // An empty style leaves visibility alone. "gone" hides the bar; any other value shows it
        // and restyles it.
        if (!TextUtils.isEmpty(windowStyle.style)) {
            if (WindowStyle.VALUE_GONE.equals(windowStyle.style)) {
                setActionBarVisible(false);
            } else {
                setActionBarVisible(true);
                actionBarContainer.setWindowStyle(this, windowStyle);
            }
        }

        // An empty shadowStyle leaves the divider unchanged; only "gone" hides it.
        if(!TextUtils.isEmpty(windowStyle.shadowStyle)){
            boolean gone = WindowStyle.SHADOW_GONE.equals(windowStyle.shadowStyle);
            actionBarContainer.setBottomDividerViewVisible(!gone);
        }

    }

    @Override
    public void setContentView(View contentView) {
        this.contentView = contentView;
        // Content is added first and the container last, so the container is drawn above the
        // content.
        FrameLayout wrapFrame = new FrameLayout(this);
        wrapFrame.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        wrapFrame.addView(this.contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        actionBarContainer = new ActionBarContainer(this);
        // Must run before the height is read, because setupStatusBar computes it. The height is 0
        // in overlay mode, so content then extends beneath the bar.
        actionBarContainer.setupStatusBar(this, overlay);

        int actionBarHeight = actionBarContainer.getActionBarHeight();
        if (actionBarHeight > 0) {
            this.contentView.setPadding(contentView.getPaddingLeft(),
                    contentView.getPaddingTop() + actionBarHeight, contentView.getPaddingRight(),
                    contentView.getPaddingBottom());
        }
        wrapFrame.addView(actionBarContainer);
        // Attaches a bar that was set before setContentView.
        if (this.actionBar != null) {
            setActionBar(this.actionBar);
        }

        // Installs the wrapper as the real content; the first brightness check follows 400 ms
        // later on the UI handler.
        super.setContentView(wrapFrame);

        //延迟检测页面顶部颜色，以调整状态栏文字颜色
        EduFramework.getUiHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateStatusBarDarkMode();
                }
            }, 400);
    }
}

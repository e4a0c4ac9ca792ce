/*
 * Resizes an activity's content view when the soft keyboard covers part of the window. manage must
 * run first: it takes the first child of android.R.id.content, caches its FrameLayout params and
 * registers a global layout listener. The listener records the original height once, then
 * updateContentHeight shrinks or restores the view on each later pass. fullScreen unregisters the
 * listener and pins the height to the screen height.
 */
package com.tencent.edu.common.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class SoftHideKeyBoardUtil {
    private int statusBarHeight;
    private View contentView;
    private int originalHeight;
    private FrameLayout.LayoutParams contentLayoutParams;
    private ViewGroup contentParent;
    private int visibleHeight;
    /**
     * Cleared by the first layout pass, so originalHeight keeps the height from before any resize.
     */
    private boolean firstLayout = true;

    public SoftHideKeyBoardUtil(int statusBarHeight) {
        this.statusBarHeight = statusBarHeight;
    }

    public SoftHideKeyBoardUtil() {
    }

    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (firstLayout) {
                originalHeight = contentView.getHeight();
                firstLayout = false;
            }
            updateContentHeight();
        }
    };

    private int getVisibleHeight() {
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        return rect.bottom - rect.top;
    }

    private void updateContentHeight() {
        int visibleHeight = getVisibleHeight();
        // The requestLayout below fires this listener again, so an unchanged visible height must
        // return early to stop repeating the same resize.
        if (visibleHeight == this.visibleHeight) {
            return;
        }
        int rootViewHeight = contentView.getRootView().getHeight();
        int invisibleHeight = rootViewHeight - visibleHeight;
        // A hidden part bigger than a quarter of the root counts as an open keyboard. With a root
        // of 1920 and a visible height of 1100, the hidden 820 exceeds 480. On KitKat and later
        // the height then becomes 1100 plus statusBarHeight.
        if (invisibleHeight > rootViewHeight / 4) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                contentLayoutParams.height = rootViewHeight - invisibleHeight + statusBarHeight;
            } else {
                contentLayoutParams.height = rootViewHeight - invisibleHeight;
            }
        } else {
            contentLayoutParams.height = originalHeight;
        }
        contentView.requestLayout();
        this.visibleHeight = visibleHeight;
    }

    public void fullScreen() {
        contentView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        contentLayoutParams.height = DeviceInfo.getScreenHeight(contentView.getContext());
        contentView.requestLayout();
        // Zero makes the next comparison differ, so a pass after manage registers again is not
        // skipped.
        visibleHeight = 0;
    }

    public void manage(Activity activity) {
        contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
        contentView = contentParent.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    public void setStatusBarHeight(int statusBarHeight) {
        this.statusBarHeight = statusBarHeight;
    }
}

package com.tencent.edu.module.emotionpanel;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * In a full-screen window adjustResize does not shrink the content when the soft keyboard opens.
 * This keeps the given view's height equal to the visible part of the window instead.
 */
public class FullscreenInputWorkaround {

    public interface OnKeyboardChangeListener {
        void onKeyboardChange(boolean showing, int keyboardHeight);
    }

    private final View contentView;
    private final OnKeyboardChangeListener listener;
    private final int originalHeight;
    private int lastUsableHeight = -1;

    private FullscreenInputWorkaround(View contentView, OnKeyboardChangeListener listener) {
        this.contentView = contentView;
        this.listener = listener;
        ViewGroup.LayoutParams lp = contentView.getLayoutParams();
        this.originalHeight = lp != null ? lp.height : ViewGroup.LayoutParams.MATCH_PARENT;
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resizeIfNeeded();
            }
        });
    }

    public static void assistActivity(Activity activity, View contentView, OnKeyboardChangeListener listener) {
        if (activity == null || contentView == null) {
            return;
        }
        new FullscreenInputWorkaround(contentView, listener);
    }

    private void resizeIfNeeded() {
        Rect visible = new Rect();
        contentView.getWindowVisibleDisplayFrame(visible);
        int usableHeight = visible.bottom;
        if (usableHeight == lastUsableHeight) {
            return;
        }
        lastUsableHeight = usableHeight;
        int fullHeight = contentView.getRootView().getHeight();
        int keyboardHeight = fullHeight - usableHeight;
        boolean showing = keyboardHeight > fullHeight / 4;
        ViewGroup.LayoutParams lp = contentView.getLayoutParams();
        if (lp != null) {
            lp.height = showing ? usableHeight : originalHeight;
            contentView.requestLayout();
        }
        if (listener != null) {
            listener.onKeyboardChange(showing, showing ? keyboardHeight : 0);
        }
    }
}

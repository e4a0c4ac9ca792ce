package com.tencent.edu.module.login;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard of an activity opens or closes, with its height, by watching the
 * visible part of the window.
 */
public class KeyboardChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View contentView;
    private KeyBoardListener listener;
    private boolean shown = false;
    private int lastHeight = 0;

    public interface KeyBoardListener {
        void onKeyboardChange(boolean isShow, int keyboardHeight);
    }

    public KeyboardChangeListener(Activity activity) {
        contentView = activity == null ? null : activity.findViewById(android.R.id.content);
        if (contentView != null) {
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    public void setKeyBoardListener(KeyBoardListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        contentView.getWindowVisibleDisplayFrame(visible);
        int screenHeight = contentView.getRootView().getHeight();
        int keyboardHeight = screenHeight - visible.bottom;
        boolean isShow = keyboardHeight > screenHeight / 4;
        if (isShow == shown && (!isShow || keyboardHeight == lastHeight)) {
            return;
        }
        shown = isShow;
        lastHeight = isShow ? keyboardHeight : 0;
        if (listener != null) {
            listener.onKeyboardChange(isShow, lastHeight);
        }
    }
}

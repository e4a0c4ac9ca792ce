/*
 * Shows or hides the soft keyboard for a view through the activity's input method service.
 */
package com.tencent.edu.module.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class InputMethodMgr {

    public static void forceToShowSoftInput(View editView, Activity activity) {
        // Focus is taken first because the input method shows only for the view that holds focus.
        editView.requestFocus();
        // 强制显示
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editView, 0);
    }

    public static void forceToHideSoftInput(View hook, Activity activity) {
        // 优先使用当前焦点所在的 View
        View inputWindow = activity.getCurrentFocus();
        if (inputWindow == null) {
            // Falls back to the given view when nothing has focus; hideSoftInputFromWindow needs
            // some view's window token.
            inputWindow = hook;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputWindow.getWindowToken(), 0);
    }
}

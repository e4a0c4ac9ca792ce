/*
 * Detects soft-keyboard visibility by comparing a window's visible frame with its decor view
 * height on each global layout pass, and shows or hides the keyboard for an activity's focused
 * view. One listener reference is stored so that it can be removed later, and the last visibility
 * and the measured keyboard height persist across calls in this singleton.
 */
package com.tencent.edu.common.utils

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.FragmentActivity
import com.tencent.edu.kernel.AppRunTime

object KeyboardUtil {
    /**
     * Visibility seen on the previous layout pass; the keyboard height is computed only when this
     * changes from hidden to visible.
     */
    private var visiableForLast = false

    var keyboardHeight = 0

    var isVisiableForLast
        get() = visiableForLast
        set(value) {
            visiableForLast = value
        }

    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    var onGlobalLayoutListener
        get() = globalLayoutListener
        set(value) {
            globalLayoutListener = value
        }

    private fun checkKeyboardVisibility(decorView: View, function: (Boolean) -> Unit) {
        val rect = Rect()
        decorView.getWindowVisibleDisplayFrame(rect)

        val visibleHeight = rect.bottom - rect.top
        val screenHeight = decorView.height
        val heightRatio = visibleHeight.toDouble() / screenHeight
        // The keyboard counts as visible when less than 80% of the decor height is visible, e.g.
        // 1200 of 2000 px gives 0.6.
        val keyboardVisable: Boolean = heightRatio < 0.8

        //get status bar height
        var statusBarHeight = 0
        // The status bar height is read by reflection from the platform's internal dimen class; on
        // any exception it stays 0 and the error is only logged.
        try {
            val localClass = Class.forName("com.android.internal.R\$dimen")
            val localObject = localClass.newInstance()
            val height = Integer.parseInt(localClass.getField("status_bar_height")[localObject].toString())
            statusBarHeight = AppRunTime.getInstance().application.resources.getDimensionPixelSize(height)
        } catch (e: Exception) {
            LogUtils.e("", e.toString())
        }

        if (keyboardVisable && keyboardVisable != isVisiableForLast) {
            // Only on the transition to visible: a 2000 px screen with 1200 px visible and a 60 px
            // status bar stores 740.
            keyboardHeight = screenHeight - visibleHeight - statusBarHeight
        }

        isVisiableForLast = keyboardVisable
        function(keyboardVisable)
    }

    fun removeOnSoftKeyBoardVisibleListener(activity: FragmentActivity) {
        val decorView = activity.window.decorView
        decorView.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
        globalLayoutListener = null
    }

    fun setOnSoftKeyBoardVisibleListener(activity: FragmentActivity, function: (Boolean) -> Unit) {
        // Once any height has been measured, no new listener is attached.
        if (keyboardHeight > 0) {
            return
        }

        val decorView = activity.window.decorView

        globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            checkKeyboardVisibility(decorView, function)
        }

        // The callback then runs on every layout pass, not only when visibility changes.
        decorView.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
    }

    fun hideSoftKeyboard(activity: Activity?) {
        if (activity == null) return
        val currentFocus = activity.currentFocus
        if (currentFocus != null) {
            val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(currentFocus.windowToken, 0)
        }
    }

    fun showSoftKeyboard(activity: Activity?) {
        if (activity == null) return
        val currentFocus = activity.currentFocus
        if (currentFocus != null) {
            val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.showSoftInput(currentFocus, 0)
        }
    }

}

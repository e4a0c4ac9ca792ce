/*
 * Keeps the activity's content view as tall as the window's visible area, so a soft keyboard that
 * shrinks the visible frame also shrinks the content. assistActivity creates an instance whose
 * global-layout listener stays attached to the content view. On each layout pass the listener
 * reads the bottom of the visible frame. When that value has changed since the last pass, it
 * writes it into the content's layout height and requests a new layout.
 */
package com.tencent.edu.module.webapi;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * 根据窗口可见区域调整content的高度，避免软键盘遮挡输入框
 */

public class AndroidBug5497Workaround {

    private View contentView;
    /**
     * The last visible bottom that was applied, used to skip layout passes that changed nothing.
     */
    private int  visibleHeight;
    /**
     * The content's own params object, changed in place so that requestLayout picks up the new
     * height.
     */
    private ViewGroup.LayoutParams contentLayoutParams;

    private AndroidBug5497Workaround(Activity activity) {
        // 给content设置view树监听，一旦监听到树发生变化就会执行onGlobalLayout方法内的内容
        contentView = activity.findViewById(android.R.id.content);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                .OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adjustContentHeight();
            }
        });
        contentLayoutParams = contentView.getLayoutParams();
        // The starting value taken here means the first layout pass resizes nothing unless the
        // visible frame has already moved.
        visibleHeight = computeVisibleHeight();
    }

    /**
     * The new instance is not returned; the listener registered in the constructor keeps it
     * reachable.
     */
    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private int computeVisibleHeight() {
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        // The frame's bottom edge serves as the height. For example, if a keyboard raises it from
        // 2000 to 1200, the content is set to 1200 high.
        return rect.bottom;
    }

    /**
     * 每次content发生变化的时候都会获取新的visibleHeight和比较之前的变化
     * 如有变化则将content的高度重置为可见区域的高度
     */
    private void adjustContentHeight() {
        int currentVisibleHeight = computeVisibleHeight();
        // Only a change triggers a relayout, which also stops the relayout it causes from
        // repeating forever.
        if (currentVisibleHeight != visibleHeight) {
            contentLayoutParams.height = currentVisibleHeight;
            contentView.requestLayout(); // 请求重新layout
            visibleHeight = currentVisibleHeight;
        }
    }
}

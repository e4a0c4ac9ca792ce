package com.tencent.edu.commonview.floatview;

import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * The interface Float view.
 *
 */
public interface IFloatView {

    /**
     * Gets content view.
     *
     * @return the content view
     */
    ViewGroup getContentView();

    /**
     * Gets layout params.
     *
     * @return the layout params
     */
    WindowManager.LayoutParams getLayoutParams();

    /**
     * Gets window manager.
     *
     * @return the window manager
     */
    FloatWindowManager getWindowManager();

    /**
     * Is attach window boolean.
     *
     * @return the boolean
     */
    boolean isAttachWindow();

    /**
     * Sets attach window.
     *
     * @param isAttachWindow 是否已经展示在界面上
     */
    void setAttachWindow(boolean isAttachWindow);
}

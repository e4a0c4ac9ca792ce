/*
 * Contract for a bar the container hosts: title setters, the view to embed, a background color
 * copied to the status strip, and style application.
 */
package com.tencent.edu.framework.app;

import android.view.View;

import androidx.annotation.StringRes;

public interface IActionBar {
    /**
     * 设置actionBar标题
     */
    void setTitle(CharSequence title);

    void setTitle(@StringRes int title);


    /**
     * 获取Bar的指定布局方式
     */
    View getContentView();

    int getBackgroundColor();

    void setWindowStyle(WindowStyle style);

}

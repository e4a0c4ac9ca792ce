/*
 * Single-method callback for scroll changes, taking four int arguments.
 */
package com.tencent.edu.framework.widget;

public interface IScrollChangeListener {
    void onScrollChange(int l, int t, int oldl, int oldt);
}

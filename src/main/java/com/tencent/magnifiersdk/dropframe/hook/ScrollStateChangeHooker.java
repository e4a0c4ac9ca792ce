/*
 * Hooks AbsListView.reportScrollStateChange(int) with one ScrollStateChangeCallback, which reads
 * and writes this hooker's scroll fields. getInstance creates the shared instance lazily, checking
 * again inside a lock on the class.
 */
package com.tencent.magnifiersdk.dropframe.hook;

import com.tencent.magnifiersdk.dropframe.DropFrameMonitor;
import com.tencent.magnifiersdk.io.util.JavaMethodHook.Callback;

import java.lang.reflect.Method;

/**
 * 滑动时模块采样
 *
 */
public class ScrollStateChangeHooker extends BaseHooker {

    private static ScrollStateChangeHooker instance;

    private ScrollStateChangeHooker() {
    }

    public static ScrollStateChangeHooker getInstance() {
        if (instance == null) {
            synchronized (ScrollStateChangeHooker.class) {
                if (instance == null) {
                    instance = new ScrollStateChangeHooker();
                }
            }
        }
        return instance;
    }

    /**
     * Written by the callback: isScrolling marks an open fling, and the two elapsedRealtime
     * stamps, in milliseconds, give its length.
     */
    public boolean isScrolling = false;
    public long startScrollTime = 0;
    public long endScrollTime = 0;
    /**
     * Obtained once when the class initializes and shared with the callback, which starts, stops
     * and reads it.
     */
    static DropFrameMonitor monitor = DropFrameMonitor.getInstance();

    Callback scrollStateChangeCallback = new ScrollStateChangeCallback(ScrollStateChangeHooker.this);

    @Override
    public void start() {
        Class<?>[] clazz = classLoader("android.widget.AbsListView");
        if (clazz == null || clazz.length == 0) {
            return;
        }
        Method scrollStateChange = getMethodReflection(clazz[0], "reportScrollStateChange", int.class);
        if (scrollStateChange != null) {
            methodHook(scrollStateChange, scrollStateChangeCallback);
        }
    }
}

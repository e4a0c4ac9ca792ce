/*
 * React root view that catches any Throwable thrown while handling touch gestures. A caught error
 * is printed, shown to the user as a page-error toast and logged, so it does not propagate.
 */
package com.tencent.edu.rn;

import android.content.Context;
import android.view.MotionEvent;

import com.facebook.react.ReactRootView;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.utils.EduLog;

public class EduReactView extends ReactRootView {
    private static final String TAG = "EduReactView";
    public EduReactView(Context context) {
        super(context);
    }

    @Override
    public void onChildStartedNativeGesture(MotionEvent androidEvent) {
        // A failure here is only reported, and the child gesture start is dropped.
        try {
            super.onChildStartedNativeGesture(androidEvent);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            ToastUtil.showToast("页面异常:" + throwable.getMessage());
            EduLog.e(TAG, "onInterceptTouchEvent ERROR:" + throwable.getMessage());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // If the superclass throws, false is returned, so the event is not intercepted and goes on
        // to the children.
        boolean returnValue = false;
        try {
           returnValue =  super.onInterceptTouchEvent(ev);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            ToastUtil.showToast("页面异常:" + throwable.getMessage());
            EduLog.e(TAG, "onInterceptTouchEvent ERROR:" + throwable.getMessage());
        }

        return returnValue;
    }
}

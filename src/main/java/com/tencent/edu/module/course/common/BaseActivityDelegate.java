package com.tencent.edu.module.course.common;

import android.app.Activity;
import android.content.Intent;

import com.tencent.edu.common.applife.LifeCycleListener;
import com.tencent.edu.common.misc.WeakReference;
import com.tencent.edu.commonview.activity.BaseActivity;

/**
 * A part of a page that follows its activity's life cycle: it registers with the activity given at
 * construction and gets onResume, onPause, onStop, onActivityResult and onDestroy of that activity.
 * After onDestroy it is unregistered. Without an activity it gets no calls.
 */
public class BaseActivityDelegate {
    protected final WeakReference<BaseActivity> activityRef;

    // The activity keeps its listeners weakly, so the delegate holds this one.
    private final LifeCycleListener lifeCycleListener = new LifeCycleListener() {
        @Override
        public void onResume(Activity activity) {
            BaseActivityDelegate.this.onResume();
        }

        @Override
        public void onPause(Activity activity) {
            BaseActivityDelegate.this.onPause();
        }

        @Override
        public void onStop(Activity activity) {
            BaseActivityDelegate.this.onStop();
        }

        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            BaseActivityDelegate.this.onActivityResult(requestCode, resultCode, data);
        }

        @Override
        public void onDestroy(Activity activity) {
            unregister();
            BaseActivityDelegate.this.onDestroy();
        }
    };

    public BaseActivityDelegate(WeakReference<BaseActivity> activityRef) {
        this.activityRef = activityRef;
        BaseActivity activity = getActivity();
        if (activity != null) {
            activity.addLifeCycleListener(lifeCycleListener);
        }
    }

    /** The host activity, or null when there is none or it is gone. */
    public BaseActivity getActivity() {
        return activityRef == null ? null : activityRef.get();
    }

    private void unregister() {
        BaseActivity activity = getActivity();
        if (activity != null) {
            activity.delLifeCycleListener(lifeCycleListener);
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onDestroy() {
    }
}

package com.tencent.edu.module.course.common;

import android.app.Activity;
import android.content.Intent;

import com.tencent.edu.common.applife.ILifeCycleListener;
import com.tencent.edu.common.applife.LifeCycleListener;
import com.tencent.edu.common.misc.WeakReference;

/**
 * A part of a page that follows its activity's life cycle: it registers with the activity given at
 * construction and gets onResume, onPause, onStop, onActivityResult and onDestroy of that activity.
 * After onDestroy it is unregistered. The activity hands its life cycle on through
 * ILifeCycleListener (the native BaseActivity and the Flutter EduFlutterActivity both do); without
 * such an activity it gets no calls.
 */
public class BaseActivityDelegate {
    protected final WeakReference<? extends Activity> activityRef;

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

    public BaseActivityDelegate(WeakReference<? extends Activity> activityRef) {
        this.activityRef = activityRef;
        Activity activity = getActivity();
        if (activity instanceof ILifeCycleListener) {
            ((ILifeCycleListener) activity).addLifeCycleListener(lifeCycleListener);
        }
    }

    /** The host activity, or null when there is none or it is gone. */
    public Activity getActivity() {
        return activityRef == null ? null : activityRef.get();
    }

    private void unregister() {
        Activity activity = getActivity();
        if (activity instanceof ILifeCycleListener) {
            ((ILifeCycleListener) activity).delLifeCycleListener(lifeCycleListener);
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

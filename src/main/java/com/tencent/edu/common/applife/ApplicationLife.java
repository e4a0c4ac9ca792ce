/*
 * Tracks app activities and foreground state from lifecycle callbacks that a caller forwards, and
 * fans each callback out to registered listeners. Activities are held weakly in creation order,
 * with the newest last; destroy removes an entry and, once the stack is empty, stops the
 * application proxy. Start and stop move a visible counter whose 0-to-1 and 1-to-0 moves post
 * foreground and background events. An activity result's codes and data are parked in fields
 * before dispatch.
 */
package com.tencent.edu.common.applife;

import android.app.Activity;
import android.content.Intent;

import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.misc.WeakReference;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.AppRunTime;

import java.util.ConcurrentModificationException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

public class ApplicationLife implements ILifeCycleListener {
    private static final String TAG = "ApplicationLife";
    /**
     * Weak references let listeners be collected without unregistering; cleared ones are removed
     * when dispatch next meets them.
     */
    private Set<WeakReference<LifeCycleListener>> listeners = new HashSet();
    private LinkedList<WeakReference<Activity>> activityStack = new LinkedList();
    /**
     * Number of started but not yet stopped activities; zero means background.
     */
    private int visibleCount = 0;
    /**
     * Set by onActivityResult just before dispatch, since dispatchEvent receives only the activity
     * and the event type.
     */
    private int resultCode;
    private int requestCode;
    private Intent resultData;

    /**
     * Maps the event type to the matching listener callback; ActivityResult passes result code,
     * request code, then data.
     */
    private void dispatchEvent(Activity activity, LifeCycleListener listener, LifeCycleType type) {
        if (type == LifeCycleType.Create) {
            listener.onCreate(activity);
        } else if (type == LifeCycleType.Destroy) {
            listener.onDestroy(activity);
        } else if (type == LifeCycleType.Pause) {
            listener.onPause(activity);
        } else if (type == LifeCycleType.Resume) {
            listener.onResume(activity);
        } else if (type == LifeCycleType.Start) {
            listener.onStart(activity);
        } else if (type == LifeCycleType.Stop) {
            listener.onStop(activity);
        } else if (type == LifeCycleType.ActivityResult) {
            listener.onActivityResult(activity, this.resultCode, this.requestCode, this.resultData);
        }
    }

    private void notifyListeners(Activity activity, LifeCycleType type) {
        Iterator<WeakReference<LifeCycleListener>> iter = new HashSet<>(this.listeners).iterator();
        // Dispatch runs over a copy of the set, so a listener may add or remove listeners during
        // dispatch and the remaining listeners still receive the event.
        try {
            while (true) {
                if (iter.hasNext()) {
                    WeakReference<LifeCycleListener> curLis = iter.next();
                    if (curLis == null || curLis.get() == null) {
                        // A cleared reference hashes to 0, so only the set's own iterator finds it.
                        for (Iterator<WeakReference<LifeCycleListener>> it = this.listeners.iterator(); it.hasNext(); ) {
                            if (it.next() == curLis) {
                                it.remove();
                            }
                        }
                    } else {
                        dispatchEvent(activity, curLis.get(), type);
                    }
                } else {
                    return;
                }
            }
        } catch (ConcurrentModificationException e) {
            // The exception ends the loop, so listeners not yet reached miss this event.
            e.printStackTrace();
        }
    }

    @Override
    public void addLifeCycleListener(LifeCycleListener listener) {
        if (listener != null) {
            this.listeners.add(new WeakReference<>(listener));
        }
    }

    @Override
    public void delLifeCycleListener(LifeCycleListener listener) {
        if (listener != null) {
            this.listeners.remove(new WeakReference(listener));
        }
    }

    public void finishAll() {
        Iterator<WeakReference<Activity>> iterator = this.activityStack.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next().get();
            // Cleared references and activities already finishing are skipped, so finish is not
            // called twice.
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        // After this, each later onActivityDestroy finds no entry and, seeing an empty stack,
        // calls the proxy's onStop.
        this.activityStack.clear();
    }

    public int getAppStackActivityCount() {
        return this.activityStack.size();
    }

    public Activity getCurActivity() {
        WeakReference<Activity> weakReference;
        // Null when the stack is empty or the top activity was collected; lower entries are not
        // searched.
        if (this.activityStack.size() >= 1 && (weakReference = this.activityStack.get(this.activityStack.size() - 1)) != null && weakReference.get() != null) {
            return weakReference.get();
        }
        return null;
    }

    public Activity getLastActivity() {
        WeakReference<Activity> weakReference;
        // Second entry from the top: with [A, B, C] this returns B; with fewer than two entries,
        // null.
        if (this.activityStack.size() > 1 && (weakReference = this.activityStack.get(this.activityStack.size() - 2)) != null && weakReference.get() != null) {
            return weakReference.get();
        }
        return null;
    }

    public int getVisibleActivityCount() {
        return this.visibleCount;
    }

    public boolean isBackground() {
        return this.visibleCount == 0;
    }

    public boolean isForeground() {
        return this.visibleCount != 0;
    }

    public void onActivityCreate(Activity activity) {
        this.activityStack.add(new WeakReference<>(activity));
        notifyListeners(activity, LifeCycleType.Create);
    }

    public void onActivityDestroy(Activity activity) {
        // Listeners see the destroy while the activity is still in the stack.
        notifyListeners(activity, LifeCycleType.Destroy);
        Iterator<WeakReference<Activity>> it = this.activityStack.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            WeakReference<Activity> weak = it.next();
            // Identity match removes only the first hit; entries whose activity was collected are
            // never matched and stay.
            if (activity == weak.get()) {
                this.activityStack.remove(weak);
                break;
            }
        }
        // Cleared references count too, so the proxy stop runs only once no entries remain at all.
        if (this.activityStack.size() == 0) {
            AppRunTime.getInstance().getApplicationProxy().onStop();
        }
    }

    public void onActivityPause(Activity activity) {
        notifyListeners(activity, LifeCycleType.Pause);
    }

    public void onActivityResult(Activity activity, int resultCode, int requestCode, Intent resultData) {
        this.resultCode = resultCode;
        this.requestCode = requestCode;
        this.resultData = resultData;
        notifyListeners(activity, LifeCycleType.ActivityResult);
    }

    public void onActivityResume(Activity activity) {
        notifyListeners(activity, LifeCycleType.Resume);
    }

    public void onActivityStart(Activity activity) {
        notifyListeners(activity, LifeCycleType.Start);
        int i = this.visibleCount;
        this.visibleCount = i + 1;
        // i is the count before the increment, so the event fires only on the 0-to-1 move:
        // starting A then B gives counts 1 and 2 and one event. Listeners ran before the increment
        // and still saw the old count.
        if (i == 0) {
            LogUtils.i(TAG, " is running on foreground. count = " + this.visibleCount);
            EventMgr.getInstance().notify("ev_InForeground", null);
        }
    }

    public void onActivityStop(Activity activity) {
        notifyListeners(activity, LifeCycleType.Stop);
        this.visibleCount--;
        // With A and B visible, stopping A leaves 1 and posts nothing; stopping B reaches 0 and
        // posts the event.
        if (this.visibleCount == 0) {
            LogUtils.i(TAG, " is running on background. count = " + this.visibleCount);
            EventMgr.getInstance().notify("ev_InBackground", null);
        }
    }

    /**
     * Finishes every activity above act, leaving act open, and reports whether act was in the
     * stack.
     */
    public boolean popActivity(Activity act) {
        int i = getAppStackActivityCount() - 1;
        boolean isContain = false;
        int j = i;
        while (true) {
            if (j < 0) {
                break;
            } else if (this.activityStack.get(j).get() == act) {
                isContain = true;
                break;
            } else {
                j--;
            }
        }
        if (isContain) {
            // Walks down from the top until act: with [A, B, C, D] and act B, D then C are
            // finished. This method removes no entries.
            for (int i2 = i; i2 >= 0; i2--) {
                Activity curActivity = this.activityStack.get(i2).get();
                if (curActivity == act) {
                    break;
                } else if (curActivity != null && !curActivity.isFinishing()) {
                    curActivity.finish();
                    curActivity.overridePendingTransition(17432576, 17432577);
                }
            }
        }
        return isContain;
    }

    public void ActivityChange() {
    }
}

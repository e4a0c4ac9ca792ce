/*
 * Publishes named events to registered observers and delivers each one on the UI thread. Observers
 * are stored per name as WeakReference wrappers in a map guarded by this object's lock;
 * registration, removal and the snapshot taken before dispatch all hold it, while delivery runs
 * outside it. notify hands each call to ThreadMgr's executeOnUiThread, and notifyAsyn, meant for
 * the main thread, posts to the UI handler so delivery always comes later.
 */
package com.tencent.edu.common.event;

import android.os.Looper;

import com.tencent.edu.common.BuildDef;
import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.misc.WeakReference;
import com.tencent.edu.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 事件管理
 *
 */
public class EventMgr extends AppMgrBase {

    private final String TAG = EventMgr.class.getSimpleName();
    private Map<String, ArrayList<WeakReference<EventObserver>>> observers = null;

    public EventMgr() {
        observers = new HashMap<String, ArrayList<WeakReference<EventObserver>>>();
    }

    @Override
    protected void onTerminate() {
        // After this the map is null, so any later add, delete or notify call throws
        // NullPointerException.
        observers = null;
    }

    public static EventMgr getInstance() {
        return AppMgrBase.getAppCore().getAppMgr(EventMgr.class);
    }

    /**
     * A null observer means its reference has been cleared, so it is removed instead of
     * dispatched. Otherwise the Runnable holds the observer strongly until it runs.
     */
    protected void dispatchOnUiThread(final EventObserver observer, final String name,
                                      final Object obj) {
        if (observer == null) {
            delEventObserver(name, observer);
            return;
        }
        ThreadMgr.getInstance().executeOnUiThread(new Runnable() {
            @Override
            public void run() {
                observer.onEvent(name, obj);
            }
        });
    }

    public synchronized void addEventObserver(String name, EventObserver observer) {
        ArrayList<WeakReference<EventObserver>> obs = observers.get(name);
        if (obs == null) {
            obs = new ArrayList<WeakReference<EventObserver>>();
            observers.put(name, obs);
        }
        // The duplicate check runs only in debug builds and relies on the WeakReference class's
        // equals; in release builds the same observer can be added twice and then gets each event
        // twice.
        if (BuildDef.debugMode && obs.contains(new WeakReference<EventObserver>(observer))) {
            LogUtils.e(TAG, "observer has exist!!");
            return;
        }
        obs.add(new WeakReference<EventObserver>(observer));
    }

    protected void dispatchOnUiHandler(final EventObserver observer, final String name,
                                       final Object obj) {
        if (observer == null) {
            delEventObserver(name, observer);
            return;
        }
        ThreadMgr.getInstance().getUIThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                observer.onEvent(name, obj);
            }
        });
    }

    /**
     * ArrayList.remove drops at most one entry equal under the WeakReference's equals; an emptied
     * list stays in the map.
     */
    public synchronized void delEventObserver(String name, EventObserver observer) {
        ArrayList<WeakReference<EventObserver>> obs = observers.get(name);
        if (obs != null) {
            obs.remove(new WeakReference<EventObserver>(observer));
        }
    }

    /**
     * Dispatch iterates a shallow copy, taken under the lock, so changes made during dispatch
     * cannot raise ConcurrentModificationException.
     */
    private synchronized ArrayList<WeakReference<EventObserver>> copyObservers(String name) {
        ArrayList<WeakReference<EventObserver>> obs = observers.get(name);
        return obs == null ? null : (ArrayList<WeakReference<EventObserver>>) obs.clone();
    }

    /** 可以在任意线程被调用 **/
    public void notify(String name, Object obj) {
        // Snapshot first, so observers added or removed during delivery affect only later events.
        ArrayList<WeakReference<EventObserver>> clones = copyObservers(name);
        if (clones != null) {
            Iterator<WeakReference<EventObserver>> i = clones.iterator();
            for (; i.hasNext(); ) {
                WeakReference<EventObserver> weakOb = i.next();
                if (weakOb != null) {
                    dispatchOnUiThread(weakOb.get(), name, obj);
                }
            }
        }
    }

    /** 须在主线程调用，事件通过UI线程Handler异步分发 **/
    public void notifyAsyn(String name, Object obj) {
        // Only debug builds enforce the main-thread rule; release builds proceed on any thread.
        if (BuildDef.debugMode && Thread.currentThread() != Looper.getMainLooper().getThread()) {
            throw new RuntimeException(name + ":notifyAsyn in sub thread!!!");
        }
        ArrayList<WeakReference<EventObserver>> clones = copyObservers(name);
        if (clones != null) {
            Iterator<WeakReference<EventObserver>> i = clones.iterator();
            for (; i.hasNext(); ) {
                WeakReference<EventObserver> weakOb = i.next();
                if (weakOb != null) {
                    dispatchOnUiHandler(weakOb.get(), name, obj);
                }
            }
        }
    }
}

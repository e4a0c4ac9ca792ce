/*
 * Keeps listeners in one set per event type and delivers events to them on the main thread. notify
 * calls listeners directly when already on the main thread and otherwise posts the dispatch to the
 * UI handler. Each listener records a host, so all listeners of one owner can be removed in one
 * call. A RoomCleaned dispatch empties the whole registry after its listeners have run.
 */
package com.tencent.edu.module.audiovideo.session;

import android.os.Looper;

import com.tencent.edu.common.core.ThreadMgr;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 统一的观察者模型
 */
public class EduAVEventMgr {
    /**
     * A HashSet per type, so adding the same listener twice for one type keeps one entry, and
     * delivery order is not defined.
     */
    private Map<EduAVEvent.EvtType, Set<Listener>> listenersByType = new HashMap<>();

    /**
     * Creates the set for a type on its first listener.
     */
    public void addListener(EduAVEvent.EvtType type, Listener listener) {
        Set<Listener> listeners = listenersByType.get(type);
        if (listeners == null) {
            listeners = new HashSet<Listener>();
            listenersByType.put(type, listeners);
        }
        listeners.add(listener);
    }

    public void removeListener(EduAVEvent.EvtType type, Listener listener) {
        Set<Listener> listeners = listenersByType.get(type);
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Removes the listener from every type it was added to.
     */
    public void removeListener(Listener listener) {
        Collection<Set<Listener>> holderListeners = listenersByType.values();
        for (Set<Listener> set : holderListeners) {
            set.remove(listener);
        }
    }

    /**
     * Matches hosts by reference (==), not equals; removes through the iterator, so removing while
     * iterating does not throw ConcurrentModificationException.
     */
    public void removeListener(ListenerHost host) {
        Collection<Set<Listener>> holderListeners = listenersByType.values();
        for (Set<Listener> set : holderListeners) {
            for (Iterator<Listener> iterator = set.iterator(); iterator.hasNext(); ) {
                Listener listener = iterator.next();
                if (listener.host == host) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Drops the sets as well, so an addListener after RoomCleaned starts a fresh set for its type.
     */
    private void clearListeners() {
        listenersByType.clear();
    }

    /**
     * host 用于按宿主批量移除监听
     */
    public static abstract class Listener {
        /**
         * Compared by reference in removeListener(ListenerHost); a listener built with a null host
         * is removed by passing null.
         */
        ListenerHost host;

        public Listener(ListenerHost host) {
            this.host = host;
        }

        public abstract void onEvent(Object param);

    }

    /**
     * 只做标识
     */
    public static interface ListenerHost {
    }

    // 在主线程调用时直接分发, 否则投递到 UI 线程分发
    public void notify(final EduAVEvent.EvtType type, final Object param) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            dispatchEvent(type, param);
        } else {
            ThreadMgr.getInstance().getUIThreadHandler().post(new Runnable() {
                @Override
                public void run() {
                    dispatchEvent(type, param);
                }
            });
        }
    }

    final void dispatchEvent(EduAVEvent.EvtType type, Object param) {
        // Listeners never get null: a null param is swapped for a new Object, so they must check
        // the type before casting.
        if (param == null) {
            param = new Object();
        }

        Set<Listener> listeners = listenersByType.get(type);
        if (listeners != null) {
            for (Listener listener : listeners) {
                listener.onEvent(param);
            }
        }

        // Cleared only after the loop, so RoomCleaned listeners still receive the event.
        if (type == EduAVEvent.EvtType.RoomCleaned) {
            clearListeners();
        }
    }
}

/*
 * Routes named events to methods marked with EventObserver. addObserver files each annotated
 * method of a receiver, with a weak reference to that receiver, in a list under the annotation's
 * event name, and delObserver removes entries that compare equal. notify copies the list for a
 * name and passes each entry to dispatch, which hands the reflective call, with the notify
 * arguments, to ThreadMgr.executeOnUiThread. An entry whose receiver has been collected is removed
 * when it is next dispatched.
 */
package com.tencent.edu.module.vodplayer.event;

import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.misc.WeakReference;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EventCenter extends AppMgrBase {

    /**
     * Maps an event name to its registrations in the order they were added; created in the
     * constructor and set to null by onTerminate.
     */
    private Map<String, ArrayList<MethodInfo>> listenersByEvent = null;

    public EventCenter() {
        listenersByEvent = new HashMap<String, ArrayList<MethodInfo>>();
    }

    /**
     * There is no duplicate check: calling addObserver twice with one receiver stores each handler
     * twice, so each notify then runs it twice.
     */
    private void addMethodInfo(String key, MethodInfo methodInfo) {
        ArrayList<MethodInfo> list;

        list = listenersByEvent.get(key);
        if (list == null) {
            list = new ArrayList<MethodInfo>();
            listenersByEvent.put(key, list);
        }
        list.add(methodInfo);
    }

    private void removeMethodInfo(String key, MethodInfo methodInfo) {
        ArrayList<MethodInfo> list;

        list = listenersByEvent.get(key);
        if (list != null) {
            // ArrayList.remove drops only the first entry that MethodInfo.equals matches; a name
            // with no list is ignored.
            list.remove(methodInfo);
        }
    }

    public static EventCenter getInstance() {
        return AppMgrBase.getAppCore().getAppMgr(EventCenter.class);
    }

    public void addObserver(Object receiver) {
        Method methods[];

        // getDeclaredMethods includes private methods, which setAccessible makes invokable, but
        // not inherited ones, so handlers declared in a superclass are not registered.
        methods = receiver.getClass().getDeclaredMethods();
        if (methods != null && methods.length > 0) {
            for (Method m : methods) {
                try {
                    m.setAccessible(true);

                    EventObserver eventObserver = m.getAnnotation(EventObserver.class);
                    if (eventObserver != null) {
                        String eventName = eventObserver.event();
                        MethodInfo methodInfo = new MethodInfo();
                        methodInfo.observer = new WeakReference<Object>(receiver);
                        methodInfo.method = m;
                        addMethodInfo(eventName, methodInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    protected void dispatch(final MethodInfo methodInfo, final String event, final Object... args) {
        if (methodInfo == null) {
            return;
        }

        ThreadMgr.getInstance().executeOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    if (methodInfo.observer != null) {
                        Object observer = methodInfo.observer.get();
                        if (observer == null) {
                            removeMethodInfo(event, methodInfo);
                            return;
                        }
                        if (methodInfo.method != null) {
                            // args is spread as the parameter list, so its count and types must
                            // fit the handler; otherwise IllegalArgumentException is printed, not
                            // rethrown.
                            methodInfo.method.invoke(observer, args);
                        }
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    // Unwraps and prints the exception the handler itself threw.
                    if (null != e.getTargetException()) {
                        e.getTargetException().printStackTrace();
                    }
                }
            }
        });
    }

    public void delObserver(Object receiver) {
        Method methods[];

        methods = receiver.getClass().getDeclaredMethods();
        if (methods != null && methods.length > 0) {
            for (Method m : methods) {
                try {
                    m.setAccessible(true);

                    EventObserver eventObserver = m.getAnnotation(EventObserver.class);
                    if (eventObserver != null) {
                        String eventName = eventObserver.event();
                        MethodInfo methodInfo = new MethodInfo();
                        methodInfo.observer = new WeakReference<Object>(receiver);
                        methodInfo.method = m;
                        // Removes only if MethodInfo.equals holds between this fresh entry and a
                        // stored one for the same receiver and method.
                        removeMethodInfo(eventName, methodInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void notify(String eventName, Object... param) {
        ArrayList<MethodInfo> listeners = listenersByEvent.get(eventName);
        if (listeners == null) {
            return;
        }
        // 克隆一份监听者数组，防止在调用回调的时候原数组被修改了
        ArrayList<MethodInfo> clonedListeners;
        // Shallow copy: the MethodInfo objects are shared with the live list, and only the list
        // itself is separate.
        clonedListeners = (ArrayList<MethodInfo>) listeners.clone();
        for (MethodInfo methodInfo : clonedListeners) {
            dispatch(methodInfo, eventName, param);
        }
    }

    @Override
    protected void onTerminate() {
        listenersByEvent = null;
    }
}

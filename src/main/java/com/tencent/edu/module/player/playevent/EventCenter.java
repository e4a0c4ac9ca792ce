/*
 * Routes named events to methods marked with EventObserver on registered objects, which it finds
 * by reflection. addObserver scans the methods declared by the object's own class and files a
 * MethodInfo for each one, holding a weak reference to the object and the Method, under the
 * annotation's event name; delObserver rebuilds the same entries and removes the equal ones.
 * notify and notifyAsyn take a snapshot of an event's list and run each method on the UI thread:
 * notify goes through ThreadMgr.executeOnUiThread and notifyAsyn posts to the UI thread handler.
 * Entries whose object has been collected are dropped when an event reaches them, and a failed
 * invoke is rethrown as a RuntimeException naming the host class and the event.
 */
package com.tencent.edu.module.player.playevent;

import android.os.Looper;

import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.common.BuildDef;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.misc.WeakReference;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EventCenter extends AppMgrBase {
    /**
     * Maps each event name to its observer entries in registration order; a list is created on the
     * first registration and stays in the map even after it becomes empty.
     */
    private Map<String, ArrayList<MethodInfo>> mObserverHolderMap = null;

    public EventCenter() {
        this.mObserverHolderMap = new HashMap<String, ArrayList<MethodInfo>>();
    }

    /**
     * Registering the same object twice adds two entries per method, so that method then runs
     * twice for each event.
     */
    private void addEventObserver(String eventName, MethodInfo info) {
        ArrayList<MethodInfo> methodInfoList = this.mObserverHolderMap.get(eventName);
        if (methodInfoList == null) {
            methodInfoList = new ArrayList<MethodInfo>();
            this.mObserverHolderMap.put(eventName, methodInfoList);
        }
        methodInfoList.add(info);
    }

    /**
     * ArrayList.remove drops only the first entry that MethodInfo.equals matches, so one call
     * undoes one registration.
     */
    final void delEventObserver(String eventName, MethodInfo info) {
        ArrayList<MethodInfo> methodInfoList = this.mObserverHolderMap.get(eventName);
        if (methodInfoList != null) {
            methodInfoList.remove(info);
        }
    }

    /**
     * Fetches the EventCenter registered with the app core under this class's name.
     */
    public static EventCenter getInstance() {
        return (EventCenter)getAppCore().getAppMgr(EventCenter.class.getName());
    }

    @SuppressWarnings("rawtypes")
    public void addObserver(Object observable) {
        // 遍历方法
        Method[] methods = null;
        Class clsCls = observable.getClass();
        // getDeclaredMethods returns only this class's own methods, so annotated methods inherited
        // from a superclass are not registered.
        methods = clsCls.getDeclaredMethods();

        if (methods != null && methods.length > 0) {
            int len = methods.length;
            for (int i = 0; i < len; i++) {
                try {
                    Method method = methods[i];
                    // Lets private annotated methods be invoked later; if one method throws, the
                    // exception is printed and the scan moves on to the next method.
                    method.setAccessible(true);
                    EventObserver eventObserver = method.getAnnotation(EventObserver.class);
                    if (eventObserver != null) {
                        String eventNmae = eventObserver.event();
                        MethodInfo info = new MethodInfo();
                        // The weak reference keeps registration from holding the observer alive;
                        // once the observer is collected, its entry is removed on the next
                        // matching notify.
                        info.host = new WeakReference<Object>(observable);
                        info.method = method;

                        addEventObserver(eventNmae, info);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @SuppressWarnings("rawtypes")
    public void delObserver(Object observable) {
        Method[] methods = null;
        Class clsCls = observable.getClass();
        methods = clsCls.getDeclaredMethods();

        if (methods != null && methods.length > 0) {
            int len = methods.length;
            for (int i = 0; i < len; i++) {
                try {
                    Method method = methods[i];
                    method.setAccessible(true);
                    EventObserver eventObserver = method.getAnnotation(EventObserver.class);
                    if (eventObserver != null) {
                        String eventNmae = eventObserver.event();
                        MethodInfo info = new MethodInfo();
                        // A fresh entry is built only for matching, so removal works only if
                        // MethodInfo.equals treats it as equal to the stored entry.
                        info.host = new WeakReference<Object>(observable);
                        info.method = method;
                        delEventObserver(eventNmae, info);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void notify(final String eventName, final Object... data) {
        // When BuildDef.a is set, any call from a thread other than the main looper's fails at
        // once.
        if (BuildDef.a) {
            if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                throw new RuntimeException(eventName + ":notify in sub thread!!!");
            }
        }
        ArrayList<MethodInfo> methodInfoList = this.mObserverHolderMap.get(eventName);
        if (methodInfoList != null) {
            @SuppressWarnings("unchecked")
            ArrayList<MethodInfo> methodInfoListClone = (ArrayList<MethodInfo>)methodInfoList.clone();

            final int len = methodInfoListClone.size();
            for (int i = 0; i < len; i++) {
                final MethodInfo info = methodInfoListClone.get(i);
                notifyObserver(info, eventName, data);
            }

        }
    }

    /**
     * Does the same lookup and snapshot as notify, but posts each call to the UI thread handler,
     * so the observers run later rather than inside this call.
     */
    public void notifyAsyn(final String eventName, final Object... data) {
        if (BuildDef.a) {
            if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                throw new RuntimeException(eventName + ":notify in sub thread!!!");
            }
        }
        ArrayList<MethodInfo> methodInfoList = this.mObserverHolderMap.get(eventName);
        if (methodInfoList != null) {
            @SuppressWarnings("unchecked")
            ArrayList<MethodInfo> methodInfoListClone = (ArrayList<MethodInfo>)methodInfoList.clone();

            final int len = methodInfoListClone.size();
            for (int i = 0; i < len; i++) {
                final MethodInfo info = methodInfoListClone.get(i);
                notifyObserverAsyn(info, eventName, data);
            }

        }
    }

    /**
     * Whether the runnable runs at once or is queued depends on ThreadMgr.executeOnUiThread.
     */
    protected void notifyObserver(final MethodInfo info, final String eventName,final Object... data) {
        ThreadMgr.getInstance().executeOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    if (info != null) {
                        Object eventTarget = info.host.get();
                        if (eventTarget == null) {
                            delEventObserver(eventName, info);
                        } else {
                            // data is passed as invoke's argument array, so the method's
                            // parameters must match it: notify("e", 5, "a") needs a two-parameter
                            // method that accepts an Integer and a String, and notify("e") needs a
                            // method with no parameters.
                            info.method.invoke(eventTarget, data);
                        }
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    // The thrown RuntimeException carries only the host class and the event name;
                    // the underlying cause appears only in the printed stack trace.
                    throw new RuntimeException("host:" + info.host.get().getClass().getName() + " event:" + eventName
                            + ":method invoke error!!!");
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    throw new RuntimeException("host:" + info.host.get().getClass().getName() + " event:" + eventName
                            + ":method invoke error!!!");
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                    throw new RuntimeException("host:" + info.host.get().getClass().getName() + " event:" + eventName
                            + ":method invoke error!!!");
                }
            }
        });
    }

    protected void notifyObserverAsyn(final MethodInfo info,final String eventName,final Object... data) {
        // Handler.post queues the runnable even when it is called from the UI thread.
        ThreadMgr.getInstance().getUIThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (info != null) {
                        Object eventTarget = info.host.get();
                        if (eventTarget == null) {
                            delEventObserver(eventName, info);
                        } else {
                             info.method.invoke(eventTarget, data);
                        }
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    throw new RuntimeException("host:" + info.host.get().getClass().getName() + " event:" + eventName
                            + ":method invoke error!!!");
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    throw new RuntimeException("host:" + info.host.get().getClass().getName() + " event:" + eventName
                            + ":method invoke error!!!");
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                    throw new RuntimeException("host:" + info.host.get().getClass().getName() + " event:" + eventName
                            + ":method invoke error!!!");
                }
            }
        });
    }

    @Override
    protected void onTerminate() {
        // Releases the registry when the app core terminates this manager.
        this.mObserverHolderMap = null;
    }

}

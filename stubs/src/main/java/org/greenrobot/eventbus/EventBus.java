// Stand-in for EventBus with named events (no served release has them): delivers posted events to registered subscriber methods.
package org.greenrobot.eventbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EventBus {
    private static final String TAG = "EventBus";
    private static volatile EventBus defaultInstance;

    private final CopyOnWriteArrayList<Subscription> subscriptions = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor(EventBus::daemon);
    private final ExecutorService asyncExecutor = Executors.newCachedThreadPool(EventBus::daemon);

    private static Thread daemon(Runnable runnable) {
        Thread thread = new Thread(runnable, TAG);
        thread.setDaemon(true);
        return thread;
    }

    public static EventBus getDefault() {
        EventBus instance = defaultInstance;
        if (instance == null) {
            synchronized (EventBus.class) {
                instance = defaultInstance;
                if (instance == null) {
                    instance = new EventBus();
                    defaultInstance = instance;
                }
            }
        }
        return instance;
    }

    /** Subscribes the @Subscribe methods of subscriber's class and its superclasses; a second call does nothing. */
    public synchronized void register(Object subscriber) {
        for (Subscription s : subscriptions) {
            if (s.subscriber == subscriber) {
                return;
            }
        }
        Set<String> seen = new HashSet<>();
        for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                Subscribe annotation = method.getAnnotation(Subscribe.class);
                if (annotation == null || !Modifier.isPublic(method.getModifiers())
                        || Modifier.isStatic(method.getModifiers()) || method.getParameterTypes().length != 1) {
                    continue;
                }
                // An override in a subclass stands for the method it overrides.
                if (!seen.add(method.getName() + ">" + method.getParameterTypes()[0].getName())) {
                    continue;
                }
                subscriptions.add(new Subscription(subscriber, method, annotation));
            }
        }
    }

    public synchronized void unregister(Object subscriber) {
        List<Subscription> removed = new ArrayList<>();
        for (Subscription s : subscriptions) {
            if (s.subscriber == subscriber) {
                s.active = false;
                removed.add(s);
            }
        }
        subscriptions.removeAll(removed);
    }

    public void post(Object event) {
        boolean onMain = Looper.myLooper() == Looper.getMainLooper();
        for (Subscription s : subscriptions) {
            if (s.accepts(event)) {
                deliver(s, event, onMain);
            }
        }
    }

    private void deliver(final Subscription s, final Object event, boolean onMain) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                s.invoke(event);
            }
        };
        switch (s.threadMode) {
            case POSTING:
                task.run();
                break;
            case MAIN:
                if (onMain) {
                    task.run();
                } else {
                    mainHandler.post(task);
                }
                break;
            case MAIN_ORDERED:
                mainHandler.post(task);
                break;
            case BACKGROUND:
                if (onMain) {
                    backgroundExecutor.execute(task);
                } else {
                    task.run();
                }
                break;
            case ASYNC:
                asyncExecutor.execute(task);
                break;
            default:
                throw new IllegalStateException("Unknown thread mode: " + s.threadMode);
        }
    }

    private static final class Subscription {
        final Object subscriber;
        final Method method;
        final Class<?> eventType;
        final ThreadMode threadMode;
        final List<String> names;
        volatile boolean active = true;

        Subscription(Object subscriber, Method method, Subscribe annotation) {
            this.subscriber = subscriber;
            this.method = method;
            this.eventType = method.getParameterTypes()[0];
            this.threadMode = annotation.threadMode();
            this.names = Arrays.asList(annotation.names());
            method.setAccessible(true);
        }

        boolean accepts(Object event) {
            if (!eventType.isInstance(event)) {
                return false;
            }
            if (names.isEmpty()) {
                return true;
            }
            return event instanceof NamedEvent && names.contains(((NamedEvent) event).getEventName());
        }

        void invoke(Object event) {
            if (!active) {
                return;
            }
            try {
                method.invoke(subscriber, event);
            } catch (InvocationTargetException e) {
                Log.e(TAG, "Could not dispatch event: " + event.getClass() + " to subscribing class "
                        + subscriber.getClass(), e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException("Unexpected exception", e);
            }
        }
    }
}

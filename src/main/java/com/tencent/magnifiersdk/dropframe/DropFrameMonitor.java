package com.tencent.magnifiersdk.dropframe;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import com.tencent.magnifiersdk.MagnifierSDK;
import com.tencent.magnifiersdk.dropframe.hook.ActivityStatusHooker;
import com.tencent.magnifiersdk.dropframe.hook.AnimationHooker;
import com.tencent.magnifiersdk.dropframe.hook.AnimatorHooker;
import com.tencent.magnifiersdk.dropframe.hook.FragmentStatusHooker;
import com.tencent.magnifiersdk.dropframe.hook.FrameAnimationHooker;
import com.tencent.magnifiersdk.dropframe.hook.ScrollStateChangeHooker;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Drop frame plugin: the hooks tell it the state of the screen (activity starting, fragment
 * shown, animation running, list scrolling...) and start it while a list scrolls; meanwhile it
 * counts the frames each refresh drops. Results add up per "scene,state" in {@link #reportItems}.
 */
public class DropFrameMonitor implements Choreographer.FrameCallback {

    private static final float FRAME_INTERVAL_NANOS = 1000000000f / 60;

    private static volatile DropFrameMonitor instance;

    public static volatile String mCurrentScene = "";

    public static volatile int currentState = 0;

    public static final Object lock = new Object();

    public static final List<Object> animationList = new CopyOnWriteArrayList<>();

    public final Map<String, DropResultObject> reportItems = new ConcurrentHashMap<>();

    public final DropResultObject dropitem = new DropResultObject();

    public long dropTotalCount = 0;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private boolean running = false;

    private long lastFrameNanos = 0;

    private DropFrameMonitor() {
    }

    public static DropFrameMonitor getInstance() {
        if (instance == null) {
            synchronized (DropFrameMonitor.class) {
                if (instance == null) {
                    instance = new DropFrameMonitor();
                }
            }
        }
        return instance;
    }

    /**
     * Puts the hooks in place, and follows the resumed activity as the scene.
     */
    public void startHook() {
        Application app = MagnifierSDK.sApp;
        if (app != null) {
            app.registerActivityLifecycleCallbacks(sceneCallbacks);
        }
        ActivityStatusHooker.getInstance().start();
        FragmentStatusHooker.getInstance().start();
        AnimationHooker.getInstance().start();
        AnimatorHooker.getInstance().start();
        FrameAnimationHooker.getInstance().start();
        ScrollStateChangeHooker.getInstance().start();
    }

    /**
     * Starts counting the frames; call on the main thread.
     */
    public void start() {
        if (running) {
            return;
        }
        running = true;
        lastFrameNanos = 0;
        Choreographer.getInstance().removeFrameCallback(this);
        Choreographer.getInstance().postFrameCallback(this);
    }

    /**
     * Stops counting; when called off the main thread the last frame may still be counted.
     */
    public void stop() {
        running = false;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Choreographer.getInstance().removeFrameCallback(this);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!running) {
                        Choreographer.getInstance().removeFrameCallback(DropFrameMonitor.this);
                    }
                }
            });
        }
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        if (!running) {
            return;
        }
        if (lastFrameNanos != 0) {
            long dropped = Math.round((frameTimeNanos - lastFrameNanos) / FRAME_INTERVAL_NANOS) - 1;
            dropitem.dropIntervals[DropResultObject.intervalOf(dropped)]++;
            if (dropped > 0) {
                synchronized (lock) {
                    dropTotalCount += dropped;
                }
            }
        }
        lastFrameNanos = frameTimeNanos;
        Choreographer.getInstance().postFrameCallback(this);
    }

    private final Application.ActivityLifecycleCallbacks sceneCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityResumed(Activity activity) {
            mCurrentScene = activity.getClass().getName();
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };
}

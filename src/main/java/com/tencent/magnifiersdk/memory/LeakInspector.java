package com.tencent.magnifiersdk.memory;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;

import com.tencent.magnifiersdk.MagnifierSDK;
import com.tencent.magnifiersdk.tools.ILogUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.UUID;

/**
 * Finds destroyed activities that are not collected: some time after an activity is destroyed,
 * and after garbage collections, an activity still reachable is leaked. The listener is told, and
 * with auto dump on (and the listener agreeing) the heap is dumped for it.
 */
public class LeakInspector {

    private static final String TAG = ILogUtil.getTAG(LeakInspector.class);

    private static final long INSPECT_DELAY_MS = 5000;

    private static final int MAX_RETRY = 3;

    private static final String DUMP_DIR = "magnifier_dump";

    private static Handler handler;

    private static InspectorListener listener;

    private static volatile boolean autoDump = false;

    private static boolean activityInspectStarted = false;

    public static synchronized void initInspector(Handler h, InspectorListener l) {
        handler = h;
        listener = l;
    }

    public static void enableAutoDump(boolean enable) {
        autoDump = enable;
    }

    public static synchronized void startActivityInspect(Application app) {
        if (activityInspectStarted || app == null) {
            return;
        }
        activityInspectStarted = true;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                startInspect(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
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
        });
    }

    public static void startInspect(Object obj) {
        Handler h = handler;
        InspectorListener l = listener;
        if (obj == null || h == null || l == null || l.filter(obj)) {
            return;
        }
        final InspectUUID uuid = new InspectUUID(obj, UUID.randomUUID().toString());
        h.postDelayed(new InspectTask(uuid), INSPECT_DELAY_MS);
    }

    private static class InspectTask implements Runnable {
        private final InspectUUID uuid;

        InspectTask(InspectUUID uuid) {
            this.uuid = uuid;
        }

        @Override
        public void run() {
            if (uuid.weakObj.get() == null) {
                return;
            }
            Runtime.getRuntime().gc();
            System.runFinalization();
            if (uuid.weakObj.get() == null) {
                return;
            }
            if (++uuid.retryCount < MAX_RETRY) {
                handler.postDelayed(this, INSPECT_DELAY_MS);
                return;
            }
            MagnifierSDK.ILOGUTIL.d(TAG, "leaked: " + uuid);
            if (listener.onLeaked(uuid) && autoDump) {
                dumpHeap(uuid);
            }
        }
    }

    private static void dumpHeap(InspectUUID uuid) {
        Application app = MagnifierSDK.sApp;
        if (app == null) {
            return;
        }
        File dir = new File(app.getFilesDir(), DUMP_DIR);
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        String prefix = uuid.className + "_" + System.currentTimeMillis();
        String path = new File(dir, prefix + ".hprof").getAbsolutePath();
        listener.onPrepareDump(path);
        boolean res;
        try {
            Debug.dumpHprofData(path);
            res = true;
        } catch (Throwable t) {
            MagnifierSDK.ILOGUTIL.exception(TAG, t);
            res = false;
        }
        listener.onFinishDump(res, prefix, path);
    }

    /**
     * One object under inspection: a weak reference to it, its id and its class.
     */
    public static class InspectUUID {
        public final WeakReference<Object> weakObj;
        public final String uuid;
        public final String className;
        public int retryCount = 0;

        InspectUUID(Object obj, String uuid) {
            this.weakObj = new WeakReference<>(obj);
            this.uuid = uuid;
            this.className = obj.getClass().getName();
        }

        @Override
        public String toString() {
            return className + "@" + uuid;
        }
    }

    /**
     * The app's part in leak inspection.
     */
    public interface InspectorListener {

        /**
         * An object was found leaked.
         *
         * @return whether to dump the heap for it (when auto dump is on)
         */
        boolean onLeaked(InspectUUID uuid);

        /**
         * @return true to leave the object out of inspection
         */
        boolean filter(Object o);

        /**
         * The heap is about to be dumped to the given file.
         *
         * @return other files to keep with the dump, or null
         */
        List<String> onPrepareDump(String dumpFilePath);

        void onFinishDump(boolean res, String originPrefix, String dumpFilePath);
    }
}

/*
 * Manages one light app, named by bid, across the host activities that show it. Package info is
 * fetched through LAppPackageManager, with at most one request in flight; a start that arrives
 * earlier waits in pendingStartTask and is replayed from the load callback. Runtimes come from
 * LAppRuntimeFactory and are cached per engine protocol, and this object registers as each
 * runtime's LAppStatusListener. Page events from a runtime are routed to the IPageStatusListener
 * bound to the emitting exported view, while window style and titles go to the IWindowController.
 * Host lifecycle calls fan out to all cached runtimes.
 */
package com.tencent.edu.lapp;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.SparseArray;

import androidx.annotation.Nullable;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.app.WindowStyle;
import com.tencent.edu.lapp.pm.LAppPackageInfo;
import com.tencent.edu.lapp.pm.LAppPackageManager;
import com.tencent.edu.lapp.runtime.IExportedView;
import com.tencent.edu.lapp.runtime.LAppRuntime;
import com.tencent.edu.lapp.runtime.LAppRuntimeFactory;
import com.tencent.edu.lapp.runtime.LAppStatusListener;
import com.tencent.edu.utils.AssertUtils;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.utils.UriUtil;

import java.util.HashMap;
import java.util.Map;

class LAppManagerImpl implements LAppManager, LAppStatusListener {
    private static final String TAG = "edu_LAppManagerImpl";
    /**
     * Null when LAppManagerService builds a manager for a plain http(s) URI.
     */
    private final String bid;
    /**
     * Set together with pendingStartTask when startApplication runs before package info is loaded;
     * both are cleared when the task is replayed or when its activity is destroyed.
     */
    private boolean pendingStart;
    /**
     * Runtime of the latest successful start. Back, reload and dev options act on it, and its
     * activity is used to look up listeners; any onHostDestroy resets it to null.
     */
    @Nullable
    private LAppRuntime runtime;
    private PendingStartTask pendingStartTask;
    private LAppPackageInfo packageInfo;
    /**
     * Keyed by packageInfo.getEngineProtocol(); entries survive host destroy, so a later start
     * reuses the runtime.
     */
    private Map<String, LAppRuntime> runtimes = new HashMap<>();
    /**
     * True while a package info request is in flight, so initInBackground and startApplication do
     * not issue a second one.
     */
    private boolean initializing;
    private IWindowController windowController;
    /**
     * PageStatusListener 分为两种：pendingListeners 用于还未绑定到LAppRuntime的Listener，
     * activityListeners 保存绑定之后的Listener，按Activity和IExportedView索引
     */
    private SparseArray<IPageStatusListener> pendingListeners = new SparseArray<>();
    /**
     * A bound slot may hold null when no listener was parked for the view at start time.
     */
    private SparseArray<SparseArray<IPageStatusListener>> activityListeners = new SparseArray<>();


    /**
     * Captures a start that arrived before package info; run() performs the deferred
     * startApplicationInternal.
     */
    private class PendingStartTask implements Runnable {
        private final Activity activity;
        private final LAppView view;
        private final Uri uri;

        PendingStartTask(Activity activity, LAppView lAppView, Uri uri) {
            this.activity = activity;
            this.view = lAppView;
            this.uri = uri;
        }

        @Override
        public void run() {
            startApplicationInternal(activity, view, uri);
        }
    }

    LAppManagerImpl(String bid) {
        this.bid = bid;
    }

    /**
     * Looks up under the current runtime's activity, not the emitting view's, so only views bound
     * under that activity get events; returns null before any start.
     */
    private IPageStatusListener findListener(IExportedView exportedView) {
        if (runtime != null) {
            Activity activity = runtime.getActivity();
            if (activity != null) {
                SparseArray<IPageStatusListener> listeners = activityListeners.get(activity.hashCode());
                if (listeners != null) {
                    return listeners.get(exportedView.hashCode());
                }
            }
        }
        return null;
    }

    /**
     * Does nothing until a window controller is set.
     */
    private void applyWindowStyle(Uri uri) {
        if (windowController != null) {
            windowController.setWindowStyle(parseWindowStyle(uri));
        }
    }

    /**
     * Each style field comes from a fragment parameter of the start URI and is null when that
     * parameter is absent.
     */
    private WindowStyle parseWindowStyle(Uri uri) {
        WindowStyle windowStyle = new WindowStyle();
        windowStyle.style = UriUtil.getFragmentParam(uri.getFragment(), "navigationBarStyle", null);
        windowStyle.backgroundColor = UriUtil.getFragmentParam(uri.getFragment(), "navigationBarBackgroundColor", null);
        windowStyle.title = UriUtil.getFragmentParam(uri.getFragment(), "navigationBarTitleText", null);
        windowStyle.titleColor = UriUtil.getFragmentParam(uri.getFragment(), "navigationBarTitleColor", null);
        windowStyle.shadowStyle = UriUtil.getFragmentParam(uri.getFragment(), "navigationBarShadowStyle", null);
        return windowStyle;
    }

    /**
     * Requires packageInfo to be loaded, because its engine protocol selects the runtime.
     */
    private void startApplicationInternal(final Activity activity, final LAppView lAppView, final Uri uri) {
        EduLog.i(TAG, "startApplicationInternal--" + uri);
        // Reuses a runtime already made for the same engine protocol by initInBackground or an
        // earlier start.
        LAppRuntime lAppRuntime = runtimes.get(this.packageInfo.getEngineProtocol());
        if (lAppRuntime == null) {
            lAppRuntime = LAppRuntimeFactory.getInstance().get(activity.getApplication(), packageInfo);
            if (lAppRuntime != null) {
                lAppRuntime.setPageStatusListener(this);
                runtimes.put(packageInfo.getEngineProtocol(), lAppRuntime);
            }
        }
        // With no runtime nothing is bound, and the view's listener stays in pendingListeners.
        if (lAppRuntime != null) {
            this.runtime = lAppRuntime;
            // The view gets this manager and the exported view before the runtime starts, so
            // callbacks for that exported view can be matched to its listener.
            IExportedView exportedView = lAppRuntime.createExportedView(activity, uri);
            lAppView.setLAppManager(this);
            lAppView.setExportedView(exportedView);
            SparseArray<IPageStatusListener> listeners = activityListeners.get(activity.hashCode());
            if (listeners == null) {
                listeners = new SparseArray<>();
                activityListeners.put(activity.hashCode(), listeners);
            }
            // Moves the listener parked under the LAppView's hashCode to its slot under the
            // activity and the exported view; if none was parked, null is stored.
            listeners.put(exportedView.hashCode(), pendingListeners.get(lAppView.hashCode()));
            pendingListeners.remove(lAppView.hashCode());
            lAppRuntime.startApplication(activity, exportedView, uri);
            // Posted so it runs after the current UI-thread task, such as the host's onCreate, has
            // finished; the resume reaches every cached runtime, not only this one.
            EduFramework.getUiHandler().post(new Runnable() {
                @Override
                public void run() {
                    // mock onResume
                    onHostResume(activity);
                    applyWindowStyle(uri);
                }
            });
        } else {
            EduLog.e(TAG, "startApplicationInternal error, lAppRuntime is null [" + uri);
        }
    }

    @Override
    public void initInBackground(final Application application) {
        EduLog.i(TAG, "initInBackground--");
        AssertUtils.assertOnUiThread();
        // Returns at once when package info is already loaded or a request is in flight.
        if (packageInfo != null || initializing) {
            return;
        }
        initializing = true;
        LAppPackageManager.getInstance().getLappPackageInfo(bid, new LAppPackageManager.ILoadPacketInfoListener() {
            @Override
            public void onFinish(LAppPackageInfo lAppPackageInfo) {
                // Cleared before the null check, so a later startApplication can retry after a
                // failed load.
                initializing = false;
                // On failure a parked start stays pending, and pendingStart stays true.
                if (lAppPackageInfo == null) {
                    EduLog.e(TAG, "packageInfo is null, bid:" + bid);
                    return;
                }
                EduLog.i(TAG, "getLappPackageInfo onFinish：" + lAppPackageInfo);
                // Stored before the parked task runs, since startApplicationInternal reads it.
                packageInfo = lAppPackageInfo;


                // Pre-creates and warms up the runtime, so the first start finds it in runtimes.
                LAppRuntime lAppRuntime = LAppRuntimeFactory.getInstance().get(application, packageInfo);
                if (lAppRuntime != null) {
                    lAppRuntime.setPageStatusListener(LAppManagerImpl.this);
                    runtimes.put(packageInfo.getEngineProtocol(), lAppRuntime);
                    lAppRuntime.initInBackground();
                }

                EduLog.i(TAG, "getLappPackageInfo mNeedStartApplication：" + pendingStart);
                // Replays the start parked by startApplication, synchronously inside this
                // callback.
                if (pendingStart) {
                    pendingStart = false;
                    if (pendingStartTask != null) {
                        pendingStartTask.run();
                        pendingStartTask = null;
                    }
                }

            }

            @Override
            public void onProgress(long total, long finish) {

            }
        });
    }

    @Override
    public boolean onBackPressed() {
        // False when no runtime has started, which lets the host activity apply its default back
        // behaviour.
        return runtime != null && runtime.onBackPressed();
    }

    @Override
    public void onHostDestroy(Activity activity) {
        for (LAppRuntime runtime : runtimes.values()) {
            runtime.onHostDestroy(activity);
        }
        // Drops every listener bound under this activity; the cached runtimes stay.
        activityListeners.remove(activity.hashCode());
        // Cleared whichever activity is destroyed, so back, reload and dev options do nothing
        // until the next start.
        runtime = null;
        // A parked start is cancelled only when the destroyed activity requested it.
        if (pendingStartTask != null && pendingStartTask.activity == activity) {
            pendingStartTask = null;
            pendingStart = false;
        }
    }

    @Override
    public void onHostPause(Activity activity) {
        for (LAppRuntime runtime : runtimes.values()) {
            runtime.onHostPause(activity);
        }
    }

    @Override
    public void onHostResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (LAppRuntime runtime : runtimes.values()) {
            runtime.onHostResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void onHostResume(Activity activity) {
        for (LAppRuntime runtime : runtimes.values()) {
            runtime.onHostResume(activity);
        }
    }

    @Override
    public void onPageFinished(IExportedView lAppView, String url) {
        EduLog.d(TAG, "onPageFinished url:" + url);
        // Each runtime page callback is matched to its listener through findListener and is
        // dropped when none is bound.
        IPageStatusListener pendingPageStatusListener = findListener(lAppView);
        if (pendingPageStatusListener != null) {
            pendingPageStatusListener.onPageFinished(url);
        }
    }

    @Override
    public void onPageStarted(IExportedView lAppView, String url, Bitmap favicon) {
        EduLog.d(TAG, "onPageStarted url:" + url);
        IPageStatusListener pageStatusListener = findListener(lAppView);
        if (pageStatusListener != null) {
            pageStatusListener.onPageStarted(url, favicon);
        }
    }

    @Override
    public void onProgressChanged(IExportedView lAppView, long offset, long total) {
        EduLog.d(TAG, "onProgressChanged offset:" + offset + " total:" + total);
        IPageStatusListener pageStatusListener = findListener(lAppView);
        if (pageStatusListener != null) {
            pageStatusListener.onProgressChanged(offset, total);
        }
    }

    @Override
    public void onReceivedError(IExportedView lAppView, int errorCode, String description, String url) {
        EduLog.d(TAG, "onReceivedError errorCode:" + errorCode + " description:" + description + " url:" + url);
        IPageStatusListener pageStatusListener = findListener(lAppView);
        if (pageStatusListener != null) {
            pageStatusListener.onReceivedError(errorCode, description, url);
        }
    }

    @Override
    public void onReceivedTitle(IExportedView lAppView, String title) {
        EduLog.d(TAG, "onReceivedTitle title:" + title);
        IPageStatusListener pageStatusListener = findListener(lAppView);
        if (pageStatusListener != null) {
            pageStatusListener.onReceivedTitle(title);
        }
        // Titles also go to the window controller; AbstractLAppBrand turns them into the activity
        // title.
        if (windowController != null) {
            windowController.setTitleText(title);
        }
    }

    @Override
    public void reload() {
        if (runtime != null) {
            runtime.reload();
        }
    }

    @Override
    public void sendEvent(String event, Object object) {
        // Broadcasts to every cached runtime, whether or not it is the current one.
        for (LAppRuntime runtime : runtimes.values()) {
            runtime.fireBroadcast(event, object);
        }
    }

    @Override
    public void setPageStatusListener(LAppView view, IPageStatusListener listener) {
        IExportedView exportedView = view.getExportedView();
        // Before start the view has no exported view, so the listener is parked under the
        // LAppView's hashCode until startApplicationInternal rebinds it.
        if (exportedView == null) {
            pendingListeners.put(view.hashCode(), listener);
        } else {
            // After start the listener is bound under the current runtime's activity; with no
            // runtime or no activity it is not stored.
            if (runtime != null) {
                Activity activity = runtime.getActivity();
                if (activity != null) {
                    SparseArray<IPageStatusListener> listeners = activityListeners.get(activity.hashCode());
                    if (listeners == null) {
                        listeners = new SparseArray<>();
                        activityListeners.put(activity.hashCode(), listeners);
                    }
                    listeners.put(exportedView.hashCode(), listener);
                }
            }
        }
    }

    @Override
    public void setWindowController(IWindowController windowController) {
        this.windowController = windowController;
    }

    @Override
    public void showDevOptions() {
        if (runtime != null) {
            runtime.showDevOptions();
        }
    }

    @Override
    public void startApplication(final Activity activity, final LAppView lAppView, final Uri uri) {
        // Starts at once when package info is loaded; otherwise it triggers loading and parks the
        // start.
        AssertUtils.assertOnUiThread();
        IPageStatusListener pendingPageStatusListener = pendingListeners.get(lAppView.hashCode());
        if (pendingPageStatusListener != null) {
            // A parked listener gets an early onPageStarted with the start URI and no favicon,
            // before anything loads.
            pendingPageStatusListener.onPageStarted(uri.toString(), null);
        }
        EduLog.i(TAG, "startApplication--1 mLAppPackageInfo：" + packageInfo);
        if (packageInfo != null) {
            startApplicationInternal(activity, lAppView, uri);
        } else {
            // Skips a new request when one is already in flight.
            if (!initializing) {
                EduLog.e(TAG, "startApplication initInBackground--");
                initInBackground(activity.getApplication());
            }
            EduLog.i(TAG, "startApplication after call initInBackground--:" + packageInfo);
            // Covers a load callback that ran before getLappPackageInfo returned; otherwise the
            // start is parked.
            if (packageInfo != null) {
                startApplicationInternal(activity, lAppView, uri);
            } else {
                // A second start before loading finishes replaces the parked task, so only the
                // latest request runs.
                pendingStart = true;
                pendingStartTask = new PendingStartTask(activity, lAppView, uri);
            }
        }

    }
}

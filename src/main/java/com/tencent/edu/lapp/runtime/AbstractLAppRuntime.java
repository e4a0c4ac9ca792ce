/*
 * Base runtime that keeps per-activity sets of exported views and forwards host lifecycle calls to
 * them, tracks the current activity and uri, routes requests and components to a
 * MethodInvokeDispatcher, and relays page status events to one listener on the main thread.
 * startApplication registers a view under its activity and makes that activity current;
 * onHostResume sets it again and onHostPause and onHostDestroy clear it, which is what isVisible
 * reports. Subclasses supply createExportedView, reload and fireBroadcast.
 */
package com.tencent.edu.lapp.runtime;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.util.SparseArray;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.lapp.core.IExportedArray;
import com.tencent.edu.lapp.core.IExportedComponent;
import com.tencent.edu.lapp.pm.LAppPackageInfo;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * {#LAppRuntime}的基础实现
 * 将一个lapp包提供的Runtime环境抽象出来,封装成为模块粒度,不必关心具体的页面创建
 */
public abstract class AbstractLAppRuntime<T extends IExportedView> implements LAppRuntime<T>, LAppStatusListener {

    private final LAppPackageInfo packageInfo;
    private final MethodInvokeDispatcher methodDispatcher;
    // 按Activity存放所有的view
    private SparseArray<Set<T>> viewsByActivity = new SparseArray<>();
    /**
     * One listener at a time, replaced by setPageStatusListener; while it is null, status events
     * are dropped.
     */
    private LAppStatusListener statusListener;
    private Uri uri;
    private Activity activity;

    /**
     * Views are keyed by activity.hashCode(); a null activity, or one with nothing registered,
     * gets an immutable empty set, while a non-empty result is the live set itself.
     */
    protected Set<T> getViewsForActivity(Activity activity) {
        if (activity == null) {
            return Collections.emptySet();
        } else {
            Set<T> views = viewsByActivity.get(activity.hashCode());
            return views == null ? Collections.<T>emptySet() : views;
        }
    }

    protected AbstractLAppRuntime(LAppPackageInfo packageInfo) {
        this.packageInfo = packageInfo;
        this.methodDispatcher = new MethodInvokeDispatcher();
    }

    @Override
    public void dispatchRequest(String method, String request, IExportedArray response) {
        methodDispatcher.dispatchRequest(this, method, request, response);
    }

    public Activity getActivity() {
        return this.activity;
    }

    /**
     * Returns an empty string rather than null when the runtime was built without package info.
     */
    public String getAppId() {
        LAppPackageInfo info = getPackageInfo();
        if (info != null) {
            return info.appId;
        } else {
            return "";
        }
    }

    @Override
    public LAppPackageInfo getPackageInfo() {
        return packageInfo;
    }

    public Uri getUri() {
        return uri;
    }

    // activity非空时视为可见
    public boolean isVisible() {
        return activity != null;
    }

    /**
     * Views are told first, then the current activity is cleared, the dispatcher is told and the
     * activity's view set is dropped; the current activity is cleared whichever activity is
     * destroyed.
     */
    public void onHostDestroy(Activity activity) {

        Set<T> views = getViewsForActivity(activity);
        for (T view : views) {
            view.onHostDestroy(activity);
        }

        this.activity = null;
        methodDispatcher.onHostDestroy();

        viewsByActivity.remove(activity.hashCode());
    }

    @Override
    public void onHostPause(Activity activity) {
        Set<T> views = getViewsForActivity(activity);
        for (IExportedView view : views) {
            view.onHostPause(activity);
        }

        // Clearing activity makes isVisible false until the next onHostResume or startApplication.
        this.activity = null;
    }

    @Override
    public void onHostResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Set<T> views = getViewsForActivity(activity);
        for (T view : views) {
            view.onHostResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void onHostResume(Activity activity) {
        // The activity is set before the views are resumed, so a view calling getActivity during
        // onHostResume sees it.
        this.activity = activity;
        Set<T> views = getViewsForActivity(activity);
        for (IExportedView view : views) {
            view.onHostResume(activity);
        }
    }

    @Override
    public void onPageFinished(IExportedView view, final String url) {
        // An event that arrives while the listener is null is dropped, even if a listener is set
        // before a post would have run.
        if (statusListener == null) {
            return;
        }

        // On the main thread the listener is called directly; from any other thread the call is
        // posted to the UI handler, so background events arrive later and in post order.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            statusListener.onPageFinished(view, url);
        } else {
            EduFramework.getUiHandler().post(new Runnable() {
                @Override
                public void run() {
                    // The field is read again when the post runs, so the listener set at that
                    // moment is the one called, if any.
                    LAppStatusListener listener = AbstractLAppRuntime.this.statusListener;
                    if (listener != null) {
                        listener.onPageFinished(view, url);
                    }
                }
            });
        }
    }

    @Override
    public void onPageStarted(IExportedView view, final String url, final Bitmap favicon) {
        if (statusListener == null) {
            return;
        }

        if (Looper.getMainLooper() == Looper.myLooper()) {
            statusListener.onPageStarted(view, url, favicon);
        } else {
            EduFramework.getUiHandler().post(new Runnable() {
                @Override
                public void run() {
                    LAppStatusListener listener = AbstractLAppRuntime.this.statusListener;
                    if (listener != null) {
                        listener.onPageStarted(view, url, favicon);
                    }
                }
            });
        }

    }

    @Override
    public void onProgressChanged(IExportedView view, final long progress, final long max) {
        if (statusListener == null) {
            return;
        }

        if (Looper.getMainLooper() == Looper.myLooper()) {
            statusListener.onProgressChanged(view, progress, max);
        } else {
            EduFramework.getUiHandler().post(new Runnable() {
                @Override
                public void run() {
                    LAppStatusListener listener = AbstractLAppRuntime.this.statusListener;
                    if (listener != null) {
                        listener.onProgressChanged(view, progress, max);
                    }
                }
            });
        }
    }

    @Override
    public void onReceivedError(IExportedView view, final int errorCode,
            final String description, final String failingUrl) {
        if (statusListener == null) {
            return;
        }

        if (Looper.getMainLooper() == Looper.myLooper()) {
            statusListener.onReceivedError(view, errorCode, description, failingUrl);
        } else {
            EduFramework.getUiHandler().post(new Runnable() {
                @Override
                public void run() {
                    LAppStatusListener listener = AbstractLAppRuntime.this.statusListener;
                    if (listener != null) {
                        listener.onReceivedError(view, errorCode, description, failingUrl);
                    }
                }
            });
        }
    }

    @Override
    public void onReceivedTitle(IExportedView view, final String title) {

        if (statusListener == null) {
            return;
        }

        if (Looper.getMainLooper() == Looper.myLooper()) {
            statusListener.onReceivedTitle(view, title);
        } else {
            EduFramework.getUiHandler().post(new Runnable() {
                @Override
                public void run() {
                    LAppStatusListener listener = AbstractLAppRuntime.this.statusListener;
                    if (listener != null) {
                        listener.onReceivedTitle(view, title);
                    }
                }
            });
        }
    }

    @Override
    public void registerComponent(IExportedComponent component) {
        methodDispatcher.registerComponent(component);
    }

    public void setPageStatusListener(LAppStatusListener listener) {
        this.statusListener = listener;
    }

    @Override
    public void startApplication(Activity activity, T view, Uri uri) {
        // The cookie step runs before the view is registered; here plantCookie does nothing unless
        // a subclass overrides it.
        plantCookie();

        // Several views can share one activity, and a view added twice is kept once because the
        // set is a HashSet.
        Set<T> views = viewsByActivity.get(activity.hashCode());
        if (views == null) {
            views = new HashSet<>();
            viewsByActivity.put(activity.hashCode(), views);
        }
        views.add(view);

        // The most recently started activity and uri replace any earlier ones.
        this.activity = activity;
        this.uri = uri;


    }

    @Override
    public void unregisterComponent(IExportedComponent component) {
        methodDispatcher.unregisterComponent(component);
    }

    @Override
    public void initInBackground() {

    }

    @Override
    public boolean onBackPressed() {
        // Returns false, so the back press is not consumed unless a subclass overrides this.
        return false;
    }

    @Override
    public void plantCookie() {

    }

    @Override
    public void showDevOptions() {

    }
}

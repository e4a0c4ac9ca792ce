/*
 * Process-wide component that hands out LAppManagers by URI and relays host activity lifecycle to
 * them. lapp URIs map to one cached manager per bid, http(s) URIs get a new manager each time, and
 * any other scheme is rejected. launchApplication records which managers run in which activity,
 * keyed by the activity's hashCode. Pause, resume and destroy events from AppLifeMonitor are
 * forwarded to those managers, while AbstractLAppBrand calls onActivityResult directly. The
 * service listens to AppLifeMonitor only while at least one activity has managers.
 */
package com.tencent.edu.lapp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseArray;

import com.tencent.edu.framework.AppLifeMonitor;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.component.PersistentAppComponent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class LAppManagerService extends PersistentAppComponent implements AppLifeMonitor.IActivityLifeListener {
    public static LAppManagerService getInstance() {
        return EduFramework.getAppComponent(LAppManagerService.class);
    }

    /**
     * Maps bid (the URI authority) to its manager; entries are never removed, so a bid keeps its
     * manager and cached runtimes across activities.
     */
    private final Map<String, LAppManager> runtimeManagers = new HashMap<>();

    /**
     * Holds a Set, so launching the same manager twice in one activity registers it once.
     */
    private SparseArray<Set<LAppManager>> activityManagers = new SparseArray<>();


    private void addActivityManager(Activity activity, LAppManager manager) {
        // The first registration subscribes the service to lifecycle events.
        if (activityManagers.size() == 0) {
            EduFramework.getAppLifeMonitor().addActivityLifeListener(this);
        }
        Set<LAppManager> managers = activityManagers.get(activity.hashCode());
        if (managers == null) {
            managers = new HashSet<>();
            activityManagers.put(activity.hashCode(), managers);
        }
        managers.add(manager);
    }

    public LAppManager getLAppManager(Uri uri) {
        String scheme = uri.getScheme();
        if (LAppManager.SCHEME.equals(uri.getScheme())) {
            String bid = uri.getAuthority();
            LAppManager lAppManager = runtimeManagers.get(bid);
            if (lAppManager == null) {
                lAppManager = new LAppManagerImpl(bid);
                runtimeManagers.put(bid, lAppManager);
            }
            return lAppManager;
        } else if (scheme != null && scheme.startsWith("http")) { // 直接加载H5页面
            // Not cached, so each such page gets its own manager with a null bid.
            return new LAppManagerImpl(null);
        } else {
            throw new IllegalArgumentException("scheme error:" + uri);
        }
    }

    LAppManager launchApplication(LAppManager lAppManager, Activity activity, LAppView lAppView, Uri uri) {
        // Registered before starting, so the activity's later lifecycle events reach the manager.
        addActivityManager(activity, lAppManager);
        lAppManager.startApplication(activity, lAppView, uri);
        return lAppManager;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Set<LAppManager> managers = activityManagers.get(activity.hashCode());
        if (managers == null) {
            return;
        }
        for (LAppManager manager : managers) {
            manager.onHostDestroy(activity);
        }
        // Each manager has already dropped this activity's state; the activity's entry goes next.
        removeActivityManagers(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Set<LAppManager> managers = activityManagers.get(activity.hashCode());
        if (managers == null) {
            return;
        }
        for (LAppManager manager : managers) {
            manager.onHostPause(activity);
        }
    }

    /**
     * Not an AppLifeMonitor callback; AbstractLAppBrand calls it from its own onActivityResult.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Set<LAppManager> managers = activityManagers.get(activity.hashCode());
        if (managers == null) {
            return;
        }
        for (LAppManager manager : managers) {
            manager.onHostResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Set<LAppManager> managers = activityManagers.get(activity.hashCode());
        if (managers == null) {
            return;
        }
        for (LAppManager manager : managers) {
            manager.onHostResume(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    private void removeActivityManagers(Activity activity) {
        activityManagers.remove(activity.hashCode());
        // When the last activity is gone, a posted task unsubscribes the service.
        if (activityManagers.size() == 0) {
            EduFramework.getUiHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Another activity may have registered managers since this was posted.
                    if (activityManagers.size() == 0) {
                        EduFramework.getAppLifeMonitor().removeActivityLifeListener(LAppManagerService.this);
                    }
                }
            });
        }
    }
}

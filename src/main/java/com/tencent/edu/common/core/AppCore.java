/*
 * Keeps one manager per class, created on first request through its no-argument constructor and
 * reused afterwards. Both methods lock the instance, so creation and termination never interleave.
 * Termination calls each manager's onTerminate once, in creation order apart from EventMgr. It
 * then empties the map, so later requests build fresh managers.
 */
package com.tencent.edu.common.core;

import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AppCore{
    private static final String TAG = "AppCore";
    private Map<Class<? extends AppMgrBase>, AppMgrBase> appMgrs;

    public AppCore(){
        this.appMgrs = new LinkedHashMap<Class<? extends AppMgrBase>, AppMgrBase>();
    }

    // 按类型懒创建并缓存管理器实例
    public synchronized <T extends AppMgrBase> T getAppMgr(Class<T> appMgrType){
        AppMgrBase mgr = null;

        mgr = appMgrs.get(appMgrType);

        if (mgr == null){
            try {
                // This needs an accessible no-argument constructor. On failure the trace is
                // printed, nothing is cached, and null is returned.
                mgr = appMgrType.newInstance();
                appMgrs.put(appMgrType, mgr);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        return (T)mgr;
    }

    public synchronized void onTerminate(){
        LogUtils.e(TAG, "AppCore -> Pre onTerminate");
        // EventMgr ends last: other managers remove their observers from it as they end.
        List<AppMgrBase> mgrs = new ArrayList<AppMgrBase>(appMgrs.values());
        AppMgrBase eventMgr = appMgrs.get(EventMgr.class);
        // remove returns false when EventMgr was never created, so no null entry is appended.
        if (mgrs.remove(eventMgr)) {
            mgrs.add(eventMgr);
        }
        for (AppMgrBase mgr : mgrs) {
            mgr.onTerminate();
        }
        appMgrs.clear();
        LogUtils.e(TAG, "AppCore -> After onTerminate");
    }
}

/*
 * Holds one ListDataCacheProxy for the app manager and forwards protobuf cache reads and cache
 * clearing to it. init installs a proxy for a given context, and getPBData builds one from the
 * application context if none exists yet. clearPBCache does nothing before a proxy exists.
 */
package com.tencent.edu.kernel.listdatacache;

import android.content.Context;

import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.mobileqq.pb.MessageMicro;

public class ListDataCacheMgr extends AppMgrBase {

    private ListDataCacheProxy proxy = null;

    public static ListDataCacheMgr getInstance() {
        // Returns the instance registered with the app core for this class.
        return AppMgrBase.getAppCore().getAppMgr(ListDataCacheMgr.class);
    }

    @Override
    public void onTerminate() {
    }

    public void clearPBCache() {
        if (null != proxy) {
            proxy.clearAllCache();
        }
    }

    public <T extends MessageMicro<T>> void getPBData(
            final String key,
            final T pbData,
            final long keepSeconds,
            final int accountType,
            final ListDataCacheCallBack.IDataCacheResultCallBack callback) {

        if (null == proxy) {
            proxy = new ListDataCacheProxy(AppRunTime.getInstance().getApplication().getApplicationContext());
        }
        proxy.getPBData(key, pbData, keepSeconds, accountType, callback);
    }

    public void init(Context context)
    {
        // Replaces any proxy created earlier, including one built lazily by getPBData.
        proxy = new ListDataCacheProxy(context);
    }
}

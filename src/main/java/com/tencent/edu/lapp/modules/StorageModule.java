/*
 * Provides a "Storage" component that saves and reads per-app string values in the framework
 * cache. Both methods use a cache group made of "lapp_" plus the app id, so each app id has its
 * own set of keys. setStorage stores the value's bytes, and getStorage decodes them back into a
 * string. Each method records start and end times in milliseconds. It passes them to an optional
 * success function and then always calls onDone.
 */
package com.tencent.edu.lapp.modules;

import com.tencent.edu.framework.settings.CacheData;
import com.tencent.edu.framework.settings.CacheManager;
import com.tencent.edu.lapp.core.Exported;
import com.tencent.edu.lapp.core.IExportedMap;
import com.tencent.edu.lapp.core.IFunction;
import com.tencent.edu.lapp.core.impl.ExportedComponent;
import com.tencent.edu.lapp.core.impl.JSONExportedMap;
import com.tencent.edu.lapp.runtime.ILappContext;

public class StorageModule extends ExportedComponent {

    public StorageModule() {
        super("Storage");
    }

    @Override
    protected final boolean isPersistent() {
        return true;
    }

    @Exported("getStorage")
    public void getStorage(ILappContext lapp, IExportedMap args, IFunction onDone) {
        final long start = System.currentTimeMillis();
        // A missing key here becomes null, while setStorage turns a missing key into an empty
        // string. A get and a set that both omit the key therefore use different keys.
        String key = args.getString("key", null);

        // For example, app id "abc" reads from the group "lapp_abc".
        final CacheData cacheData = CacheManager.getInstance().get("lapp_" + lapp.getAppId(), key);

        // 回调成功
        IFunction onSuccess = args.getFunction("success");
        long end = System.currentTimeMillis();
        IExportedMap result = new JSONExportedMap();
        // The bytes are decoded with the platform default charset, which matches getBytes() in
        // setStorage. A missing cache entry gives null data.
        result.put("data", cacheData != null ? new String(cacheData.data) : null);
        result.put("requestTime", start);
        result.put("requestEndTime", end);
        if (onSuccess != null) {
            onSuccess.invoke(result);
        }
        // onDone is called whether or not a success function was supplied.
        onDone.invoke();
    }

    @Exported("setStorage")
    public void setStorage(ILappContext lapp, IExportedMap args, IFunction onDone) {
        final long start = System.currentTimeMillis();
        String key = args.getString("key", "");
        // A missing value stores an empty byte array.
        String data = args.getString("value", "");

        // 保存数据
        CacheData cacheData = new CacheData();
        cacheData.data = data.getBytes();
        CacheManager.getInstance().put("lapp_" + lapp.getAppId(), key, cacheData);

        // 回调成功
        IFunction onSuccess = args.getFunction("success");
        final long end = System.currentTimeMillis();
        IExportedMap result = new JSONExportedMap();
        result.put("requestTime", start);
        result.put("requestEndTime", end);
        if (onSuccess != null) {
            onSuccess.invoke(result);
        }
        onDone.invoke();
    }
}

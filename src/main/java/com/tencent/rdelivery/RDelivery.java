package com.tencent.rdelivery;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.rdelivery.data.RDeliveryData;
import com.tencent.rdelivery.dependency.AbsLog;
import com.tencent.rdelivery.dependency.IRNetwork;
import com.tencent.rdelivery.dependency.IRStorage;
import com.tencent.rdelivery.listener.BatchReqResultListener;
import com.tencent.rdelivery.listener.DataChangeListener;
import com.tencent.rdelivery.listener.FullReqResultListener;
import com.tencent.rdelivery.listener.LocalDataInitListener;
import com.tencent.rdelivery.listener.MultiKeysReqResultListener;
import com.tencent.rdelivery.listener.SingleReqResultListener;
import com.tencent.rdelivery.net.BaseProto;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the entry of the maker's remote configuration SDK (not served). Remote
 * configuration: the configurations last pulled from the server are kept in storage and read by
 * key. Pulls go to the setting's server address as a JSON POST; the answer is
 * {"code":0,"msg":"","configs":[{"key":..,"switchValue":..,"configValue":..}, ...]}. Without a
 * server address every pull fails with "server url not set" and the stored data stays in use.
 */
public class RDelivery {

    private static final String TAG = "RDelivery";

    /** Reasons given to onFail. */
    public static final String FAIL_NO_SERVER = "server url not set";
    public static final String FAIL_EMPTY_CONFIG = "config result empty";

    /**
     * Creates instances; the same as {@link RDelivery#create}.
     */
    public static final class Factory {
        public RDelivery create(Context context, RDeliverySetting setting, DependencyInjector injector,
                LocalDataInitListener listener) {
            return RDelivery.create(context, setting, injector, listener);
        }
    }

    public static final Factory p = new Factory();

    private final Context context;
    private final RDeliverySetting setting;
    private final DependencyInjector injector;
    private final Map<String, RDeliveryData> dataMap = new ConcurrentHashMap<String, RDeliveryData>();
    private final List<DataChangeListener> dataChangeListeners = new CopyOnWriteArrayList<DataChangeListener>();
    private volatile String envId;
    private volatile IRStorage storage;
    private volatile FullReqResultListener fullReqResultListener;

    public static RDelivery create(Context context, RDeliverySetting setting, DependencyInjector injector,
            LocalDataInitListener listener) {
        RDelivery delivery = new RDelivery(context, setting, injector);
        delivery.start(listener);
        return delivery;
    }

    private RDelivery(Context context, RDeliverySetting setting, DependencyInjector injector) {
        this.context = context.getApplicationContext();
        this.setting = setting;
        this.injector = injector;
        this.envId = setting.getEnvId();
    }

    private void start(final LocalDataInitListener listener) {
        boolean pullAtStart = (setting.getUpdateStrategy() & RDeliverySetting.UpdateStrategy.START_UP.value) != 0;
        loadLocal(thenPull(listener,
                pullAtStart && setting.getDataRefreshMode() != BaseProto.DataRefreshMode.FROM_LOCAL_STORAGE));
    }

    /**
     * Tells the given listener once local data is loaded, then pulls all data if asked.
     */
    private LocalDataInitListener thenPull(final LocalDataInitListener listener, final boolean pull) {
        return new LocalDataInitListener() {
            @Override
            public void onInitFinish() {
                if (listener != null) {
                    listener.onInitFinish();
                }
                if (pull) {
                    requestFullRemoteData(null);
                }
            }
        };
    }

    private String storageId() {
        return "rdelivery_" + setting.getAppId() + "_" + envId + "_" + setting.getUserId();
    }

    /**
     * Reads the stored data of the current environment, then tells the listener.
     */
    private void loadLocal(final LocalDataInitListener listener) {
        injector.getTaskInterface().startTask(new Runnable() {
            @Override
            public void run() {
                IRStorage s = injector.getStorageFactory().createIRStorage(storageId());
                Map<String, RDeliveryData> loaded = new HashMap<String, RDeliveryData>();
                for (String key : s.allKeys()) {
                    try {
                        RDeliveryData data = RDeliveryData.fromJSON(new JSONObject(s.getString(key, "{}")));
                        if (data != null) {
                            loaded.put(data.getKey(), data);
                        }
                    } catch (JSONException e) {
                        log(AbsLog.Level.WARN, "bad stored data for " + key, e);
                    }
                }
                synchronized (RDelivery.this) {
                    storage = s;
                    dataMap.clear();
                    dataMap.putAll(loaded);
                }
                log(AbsLog.Level.INFO, "local data loaded, count = " + loaded.size(), null);
                if (listener != null) {
                    listener.onInitFinish();
                }
            }
        });
    }

    public void setFullReqResultListener(FullReqResultListener listener) {
        fullReqResultListener = listener;
    }

    public void addDataChangeListener(DataChangeListener listener) {
        if (listener != null) {
            dataChangeListeners.add(listener);
        }
    }

    public void removeDataChangeListener(DataChangeListener listener) {
        dataChangeListeners.remove(listener);
    }

    /**
     * Uses the data of another environment: loads what is stored for it and pulls it.
     */
    public void switchEnvironment(String newEnvId, LocalDataInitListener listener) {
        envId = newEnvId != null ? newEnvId : "";
        loadLocal(thenPull(listener, setting.getDataRefreshMode() != BaseProto.DataRefreshMode.FROM_LOCAL_STORAGE));
    }

    public RDeliveryData getRDeliveryDataByKey(String key) {
        return key != null ? dataMap.get(key) : null;
    }

    /**
     * All data by key; the flag says whether the read counts as an exposure (logged).
     */
    public Map<String, RDeliveryData> getAllRDeliveryData(boolean reportExposure) {
        return Collections.unmodifiableMap(new LinkedHashMap<String, RDeliveryData>(dataMap));
    }

    public boolean isOnByKey(String key, boolean defaultValue) {
        return isOnByKey(key, defaultValue, false);
    }

    /**
     * The switch of a configuration; the default when there is none.
     */
    public boolean isOnByKey(String key, boolean defaultValue, boolean reportExposure) {
        RDeliveryData data = getRDeliveryDataByKey(key);
        return data != null && data.getSwitchValue() != null ? data.getSwitchValue() : defaultValue;
    }

    public String getStringByKey(String key, String defaultValue) {
        return getStringByKey(key, defaultValue, false);
    }

    public String getStringByKey(String key, String defaultValue, boolean reportExposure) {
        RDeliveryData data = getRDeliveryDataByKey(key);
        return data != null && data.getConfigValue() != null ? data.getConfigValue() : defaultValue;
    }

    public boolean getBoolByKey(String key, boolean defaultValue) {
        return getBoolByKey(key, defaultValue, false);
    }

    /**
     * The value read as a boolean ("true"/"false", or a number: non-zero is true).
     */
    public boolean getBoolByKey(String key, boolean defaultValue, boolean reportExposure) {
        String value = getStringByKey(key, null, reportExposure);
        if (value == null) {
            return defaultValue;
        }
        String v = value.trim();
        if ("true".equalsIgnoreCase(v)) {
            return true;
        }
        if ("false".equalsIgnoreCase(v)) {
            return false;
        }
        try {
            return Double.parseDouble(v) != 0;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public int getIntByKey(String key, int defaultValue) {
        return getIntByKey(key, defaultValue, false);
    }

    public int getIntByKey(String key, int defaultValue, boolean reportExposure) {
        String value = getStringByKey(key, null, reportExposure);
        try {
            return value != null ? Integer.parseInt(value.trim()) : defaultValue;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public double getDoubleByKey(String key, double defaultValue) {
        return getDoubleByKey(key, defaultValue, false);
    }

    public double getDoubleByKey(String key, double defaultValue, boolean reportExposure) {
        String value = getStringByKey(key, null, reportExposure);
        try {
            return value != null ? Double.parseDouble(value.trim()) : defaultValue;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public JSONObject getJSONObjectByKey(String key) {
        return getJSONObjectByKey(key, null, false);
    }

    public JSONObject getJSONObjectByKey(String key, JSONObject defaultValue) {
        return getJSONObjectByKey(key, defaultValue, false);
    }

    public JSONObject getJSONObjectByKey(String key, JSONObject defaultValue, boolean reportExposure) {
        String value = getStringByKey(key, null, reportExposure);
        if (value == null) {
            return defaultValue;
        }
        try {
            return new JSONObject(value);
        } catch (JSONException e) {
            return defaultValue;
        }
    }

    public JSONArray getJSONArrayByKey(String key) {
        return getJSONArrayByKey(key, null, false);
    }

    public JSONArray getJSONArrayByKey(String key, JSONArray defaultValue, boolean reportExposure) {
        String value = getStringByKey(key, null, reportExposure);
        if (value == null) {
            return defaultValue;
        }
        try {
            return new JSONArray(value);
        } catch (JSONException e) {
            return defaultValue;
        }
    }

    /**
     * Pulls all configurations; the result goes to the given listener and to the one set by
     * {@link #setFullReqResultListener}.
     */
    public void requestFullRemoteData(final FullReqResultListener listener) {
        pull(BaseProto.PullType.ALL, null, 0, new PullCallback() {
            @Override
            public void onResult(List<RDeliveryData> configs, String failReason) {
                FullReqResultListener set = fullReqResultListener;
                if (failReason == null) {
                    replaceAll(configs);
                }
                for (FullReqResultListener l : new FullReqResultListener[] {listener, set}) {
                    if (l == null) {
                        continue;
                    }
                    if (failReason == null) {
                        l.onSuccess();
                    } else {
                        l.onFail(failReason);
                    }
                }
            }
        });
    }

    public void requestSingleRemoteDataByKey(String key, final SingleReqResultListener listener) {
        pull(BaseProto.PullType.CONFIG, Collections.singletonList(key), 0, new PullCallback() {
            @Override
            public void onResult(List<RDeliveryData> configs, String failReason) {
                if (failReason != null) {
                    if (listener != null) {
                        listener.onFail(failReason);
                    }
                    return;
                }
                updateSome(configs);
                if (listener != null) {
                    listener.onSuccess(configs.isEmpty() ? null : configs.get(0));
                }
            }
        });
    }

    public void requestMultiRemoteData(List<String> keys, final MultiKeysReqResultListener listener) {
        pull(BaseProto.PullType.CONFIG, keys, 0, new PullCallback() {
            @Override
            public void onResult(List<RDeliveryData> configs, String failReason) {
                if (failReason == null && configs.isEmpty()) {
                    failReason = FAIL_EMPTY_CONFIG;
                }
                if (failReason != null) {
                    if (listener != null) {
                        listener.onFail(failReason);
                    }
                    return;
                }
                updateSome(configs);
                if (listener != null) {
                    listener.onSuccess(configs);
                }
            }
        });
    }

    public void requestBatchRemoteDataByScene(long sceneId, final BatchReqResultListener listener) {
        pull(BaseProto.PullType.GROUP, null, sceneId, new PullCallback() {
            @Override
            public void onResult(List<RDeliveryData> configs, String failReason) {
                if (failReason != null) {
                    if (listener != null) {
                        listener.onFail(failReason);
                    }
                    return;
                }
                updateSome(configs);
                if (listener != null) {
                    listener.onSuccess(configs);
                }
            }
        });
    }

    private interface PullCallback {
        /**
         * @param failReason null on success
         */
        void onResult(List<RDeliveryData> configs, String failReason);
    }

    private void pull(BaseProto.PullType pullType, List<String> keys, long groupId, final PullCallback callback) {
        String url = setting.getServerUrl();
        if (TextUtils.isEmpty(url)) {
            log(AbsLog.Level.INFO, "no server url, pull skipped", null);
            callback.onResult(Collections.<RDeliveryData>emptyList(), FAIL_NO_SERVER);
            return;
        }
        String body;
        try {
            body = buildRequest(pullType, keys, groupId).toString();
        } catch (JSONException e) {
            callback.onResult(Collections.<RDeliveryData>emptyList(), "build request failed");
            return;
        }
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/json");
        injector.getNetInterface().request("POST", url, headers, body, new IRNetwork.INetworkResult() {
            @Override
            public void onSuccess(String result) {
                List<RDeliveryData> configs = new ArrayList<RDeliveryData>();
                String reason = parseResponse(result, configs);
                callback.onResult(configs, reason);
            }

            @Override
            public void onFail(int code, String message) {
                callback.onResult(Collections.<RDeliveryData>emptyList(), "network error " + code + ": " + message);
            }
        });
    }

    private JSONObject buildRequest(BaseProto.PullType pullType, List<String> keys, long groupId)
            throws JSONException {
        JSONObject json = new JSONObject();
        json.put("appID", setting.getAppId());
        json.put("pullType", pullType.getValue());
        json.put("env", envId);
        json.put("timestamp", System.currentTimeMillis() / 1000);
        JSONObject params = new JSONObject();
        if (keys != null) {
            params.put("keys", new JSONArray(keys));
        }
        if (groupId != 0) {
            params.put("groupID", groupId);
        }
        JSONObject properties = new JSONObject();
        properties.put("guid", setting.getUserId());
        properties.put("bundleId", setting.getBundleId());
        properties.put("appVersion", setting.getHostAppVersion());
        properties.put("osVersion", setting.getAndroidSystemVersion());
        properties.put("is64Bit", setting.is64BitCpu());
        properties.put("platform", "android");
        properties.put("isDebugPackage", setting.isDebugPackage());
        properties.put("customProperties", new JSONObject(setting.getCustomProperties()));
        params.put("properties", properties);
        json.put("pullParams", params);
        return json;
    }

    /**
     * @return null on success, else the reason
     */
    private static String parseResponse(String result, List<RDeliveryData> out) {
        try {
            JSONObject json = new JSONObject(result);
            int code = json.optInt("code", -1);
            if (code != 0) {
                return "server error " + code + ": " + json.optString("msg", "");
            }
            JSONArray configs = json.optJSONArray("configs");
            if (configs != null) {
                for (int i = 0; i < configs.length(); i++) {
                    JSONObject item = configs.optJSONObject(i);
                    RDeliveryData data = item != null ? RDeliveryData.fromJSON(item) : null;
                    if (data != null) {
                        out.add(data);
                    }
                }
            }
            return null;
        } catch (JSONException e) {
            return "decode_fail";
        }
    }

    /**
     * A full pull replaces all data: keys missing from it are removed.
     */
    private void replaceAll(List<RDeliveryData> configs) {
        Map<String, RDeliveryData> fresh = new HashMap<String, RDeliveryData>();
        for (RDeliveryData data : configs) {
            fresh.put(data.getKey(), data);
        }
        for (String key : new ArrayList<String>(dataMap.keySet())) {
            if (!fresh.containsKey(key)) {
                change(key, null);
            }
        }
        for (RDeliveryData data : configs) {
            change(data.getKey(), data);
        }
        flushStorage();
    }

    private void updateSome(List<RDeliveryData> configs) {
        for (RDeliveryData data : configs) {
            change(data.getKey(), data);
        }
        flushStorage();
    }

    private void change(String key, RDeliveryData newData) {
        RDeliveryData oldData;
        IRStorage s;
        synchronized (this) {
            oldData = newData != null ? dataMap.put(key, newData) : dataMap.remove(key);
            s = storage;
        }
        if (s != null) {
            if (newData != null) {
                s.putString(key, newData.toJSON().toString());
            } else {
                s.remove(key);
            }
        }
        boolean same = oldData != null && newData != null && oldData.toString().equals(newData.toString());
        if (!same && (oldData != null || newData != null)) {
            for (DataChangeListener listener : dataChangeListeners) {
                listener.onDataChange(key, oldData, newData);
            }
        }
    }

    private void flushStorage() {
        IRStorage s = storage;
        if (s != null) {
            s.flush();
        }
    }

    private void log(AbsLog.Level level, String msg, Throwable tr) {
        AbsLog logger = injector.getLogInterface();
        if (logger == null || (!setting.isEnableDetailLog() && level.ordinal() < AbsLog.Level.INFO.ordinal())) {
            return;
        }
        if (tr != null) {
            logger.log(TAG, level, msg, tr);
        } else {
            logger.log(TAG, level, msg);
        }
    }
}

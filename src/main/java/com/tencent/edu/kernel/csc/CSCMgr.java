/*
 * Keeps CSC configuration groups in step with the server and tells registered listeners when a
 * group is loaded locally, updated, or fails to update. CSCStorage holds stored values and
 * versions. CSCFetcher pulls from the server and reports back through fetchListener, which records
 * each group's version and state in cscInfoMap and posts notifications to the UI thread. initCSC
 * starts everything: it merges built-in config after 6 s, then after 30 s loads stored data, runs
 * a first check and subscribes to foreground events, and each later return to the foreground
 * triggers one check 6 s afterwards. The query methods read raw bytes through the fetcher and
 * convert them, giving null, false or 0 when a value is absent.
 */
package com.tencent.edu.kernel.csc;

import android.os.Handler;
import android.text.TextUtils;

import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.csc.config.CSCInfo;
import com.tencent.edu.kernel.csc.data.CSCFetcher;
import com.tencent.edu.kernel.csc.data.CSCStorage;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/*
 更新CSC数据到最新并通知外部
 */
public class CSCMgr extends AppMgrBase {
    private static final String TAG = "CSCMgr";
    /**
     * Delay before initCSC loads stored data and starts updating.
     */
    private static final int INIT_DELAY_MS = 30 * 1000;             // 初始化延迟
    private static final int CHECK_INTERVAL_MS = 10 * 60 * 1000;    // 定时检查更新间隔 10min
    /**
     * Serves both as the delay before initCSC merges built-in config and as the delay before the
     * check after a return to the foreground.
     */
    private static final int CHECK_DELAY_MS = 6 * 1000;             // 延迟6s

    private final CSCStorage storage;     // 配置存储
    private final CSCFetcher fetcher;     // 配置服务端同步
    private boolean initialized = false;
    /**
     * Declared volatile because unInit writes it while the delayed start task reads it on the
     * sub-thread handler's thread.
     */
    private volatile boolean destroyed = false;
    /**
     * Per-group version and content state, keyed by CSC id. It is filled by loadAndStart from
     * storage and by fetchListener, and read by addUpdateListener and queryValue.
     */
    private Map<String, CSCInfo> cscInfoMap = new ConcurrentHashMap<>();
    /**
     * Listeners per CSC id, held through SoftReference. Cleared references are skipped when
     * notifying and are dropped by removeUpdateListener.
     */
    private Map<String, List<SoftReference<OnCSCUpdateListener>>> updateListeners = new HashMap<>();


    public static CSCMgr getInstance() {
        return getAppCore().getAppMgr(CSCMgr.class);
    }

    public CSCMgr() {
        this.storage = new CSCStorage();
        // fetchListener is a field initializer, so it is already set when the constructor body
        // passes it to the fetcher.
        this.fetcher = new CSCFetcher(this.storage, this.fetchListener);
    }

    /*
     * 启动更新
     */
    private void loadAndStart() {
        // 加载本地数据
        storage.loadAllConfigInfo(cscInfoMap);

        // 检查最新更新
        fetcher.checkUpdate();

        // 侦听事件
        EventMgr.getInstance().addEventObserver("ev_InForeground", foregroundObserver);
        EventMgr.getInstance().addEventObserver("ev_InBackground", foregroundObserver);

        initialized = true;
    }

    /**
     * This and the next two notify methods walk the listener list for one id and call the matching
     * callback on each listener that is still reachable. An id with no list is a no-op.
     */
    private void notifyLocalLoaded(String cscID) {
        // 通知
        List<SoftReference<OnCSCUpdateListener>> listenerRefs = updateListeners.get(cscID);
        if (listenerRefs != null) {
            Iterator<SoftReference<OnCSCUpdateListener>> iterator = listenerRefs.iterator();
            while (iterator.hasNext()) {
                SoftReference<OnCSCUpdateListener> listenerRef = iterator.next();
                OnCSCUpdateListener listener = listenerRef.get();
                if (listener != null) {
                    listener.onLoadLocalSucc(cscID);
                }
            }
        }
    }

    private void notifyUpdateFailed(String cscID) {
        // 通知
        List<SoftReference<OnCSCUpdateListener>> listenerRefs = updateListeners.get(cscID);
        if (listenerRefs != null) {
            Iterator<SoftReference<OnCSCUpdateListener>> iterator = listenerRefs.iterator();
            while (iterator.hasNext()) {
                SoftReference<OnCSCUpdateListener> listenerRef = iterator.next();
                OnCSCUpdateListener listener = listenerRef.get();
                if (listener != null) {
                    listener.onUpdateFailed(cscID);
                }
            }
        }
    }

    private void notifyUpdated(String cscID) {
        // 通知
        List<SoftReference<OnCSCUpdateListener>> listenerRefs = updateListeners.get(cscID);
        if (listenerRefs != null) {
            Iterator<SoftReference<OnCSCUpdateListener>> iterator = listenerRefs.iterator();
            while (iterator.hasNext()) {
                SoftReference<OnCSCUpdateListener> listenerRef = iterator.next();
                OnCSCUpdateListener listener = listenerRef.get();
                if (listener != null) {
                    listener.onUpdated(cscID);
                }
            }
        }
    }

    /*
     * 侦听更新, 若内容已与服务端同步则立即通知
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void addUpdateListener(final String cscID, final OnCSCUpdateListener listener) {
        // Creates the list on first use. Adding the same listener twice stores it twice, so it is
        // called twice per notification.
        List<SoftReference<OnCSCUpdateListener>> listeners = updateListeners.get(cscID);
        if (listeners == null) {
            listeners = new LinkedList<>();
            updateListeners.put(cscID, listeners);
        }
        SoftReference<OnCSCUpdateListener> listenerRef = new SoftReference(listener);
        listeners.add(listenerRef);

        CSCInfo info = cscInfoMap.get(cscID);
        // If the group already matches the server, onUpdated is posted to the UI thread for this
        // listener alone, so it need not wait for the next fetch.
        if (info != null && info.getContentState().isSyncWithServer()) {
            ThreadMgr.getInstance().getUIThreadHandler().post(new Runnable() {
                @Override
                public void run() {
                    listener.onUpdated(cscID);
                }
            }
            );
        }
    }

    public void checkUpdate(String cscID) {
        fetcher.checkUpdate(cscID);
    }

    /**
     * CSC配置数据转换成字符串，用于调试定位问题
     */
    public String debugToString() {
        StringBuilder sb = new StringBuilder();
        // Each group prints its id and version, then the stored values for that version, then
        // three line breaks.
        for (CSCInfo info : cscInfoMap.values()) {
            sb.append(info.getCSCId());
            sb.append("    ver:");
            sb.append(info.getVersion());
            sb.append("\n");
            HashMap<String, String> cfgs = storage.getValue(info.getCSCId(), info.getVersion());
            sb.append(cfgs.toString());
            sb.append("\n");
            sb.append("\n");
            sb.append("\n");
        }

        return sb.toString();
    }

    /**
     * 启动CSC配置
     */
    public void initCSC() {
        // Both tasks go to the same sub-thread handler, with the merge at 6 s and load-and-start
        // at 30 s, so the merge is queued to run first.
        Handler handler = ThreadMgr.getInstance().getSubThreadHandler();

        // 合并内置CSC的配置
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fetcher.mergeLocalCSC();
            }
        }, CHECK_DELAY_MS);

        // 延时30S后加载本地数据并启动更新
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Calling unInit before the 30 s pass cancels the start, since this posted task is
                // never removed from the handler.
                if (destroyed) {
                    return;
                }
                loadAndStart();
            }
        }, INIT_DELAY_MS);
    }

    @Override
    protected void onTerminate() {
        unInit();
    }

    /**
     * 查询BOOL型配置.
     *
     * @param cscID CSC注册ID
     * @param key   配置Key
     * @return 查询不到或内容为空也返回false
     */
    public boolean queryBoolean(String cscID, String key) {
        String content = this.queryString(cscID, key);
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        // Case-insensitive comparison with TRUE: "true" and "True" give true, while "1" or "yes"
        // give false.
        return content.compareToIgnoreCase("TRUE") == 0;
    }

    /**
     * 查询二进制配置.
     */
    public byte[] queryBuffer(String cscID, String key) {
        return fetcher.getValueByID(cscID, key);
    }

    /**
     * 查询DOUBLE型配置.
     */
    public double queryDouble(String cscID, String key) {
        String content = this.queryString(cscID, key);
        if (TextUtils.isEmpty(content)) {
            return 0;
        }
        double val = 0;
        // Unparseable text such as "1.5x" is printed and yields 0, the same result as a missing
        // key; queryFloat and queryLong follow the same rule.
        try {
            val = Double.parseDouble(content);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return val;
    }

    /**
     * 查询FLOAT型配置.
     */
    public float queryFloat(String cscID, String key) {
        String content = this.queryString(cscID, key);
        if (TextUtils.isEmpty(content)) {
            return 0;
        }
        float val = 0;
        try {
            val = Float.parseFloat(content);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return val;
    }

    /**
     * 查询整型配置
     */
    public int queryInt(String cscID, String key) {
        String content = this.queryString(cscID, key);
        if (TextUtils.isEmpty(content)) {
            return 0;
        }
        int val = 0;
        try {
            // "2.5", or a number outside int range, fails parseInt and yields 0.
            val = Integer.parseInt(content);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return val;
    }

    /**
     * 查询LONG型配置.
     */
    public long queryLong(String cscID, String key) {
        String content = this.queryString(cscID, key);
        if (TextUtils.isEmpty(content)) {
            return 0;
        }
        long val = 0;
        try {
            val = Long.parseLong(content);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return val;
    }

    /**
     * 查询字符串型配置
     */
    public String queryString(String cscID, String key) {
        String content = null;
        byte[] buf = this.queryBuffer(cscID, key);
        if (buf != null) {
            try {
                // The bytes are decoded with the platform default charset.
                content = new String(buf);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return content;
    }

    /**
     * 查询某个CSC组下的所有配置
     */
    public HashMap<String, String> queryValue(String cscID) {
        // Uses the in-memory version once the group is known and otherwise asks storage, so values
        // still resolve before loadAndStart has run.
        CSCInfo info = cscInfoMap.get(cscID);
        int version;
        if (info != null) {
            version = info.getVersion();
        } else {
            version = storage.getConfigVersion(cscID);
        }
        return storage.getValue(cscID, version);
    }

    /**
     * 查询指定CSC版本号
     */
    public int queryVersion(String cscID) {
        // Reads the version from storage directly rather than from cscInfoMap.
        return storage.getConfigVersion(cscID);
    }

    /**
     * 取消监听更新..
     */
    public void removeUpdateListener(String cscID, OnCSCUpdateListener listener) {
        List<SoftReference<OnCSCUpdateListener>> listeners = this.updateListeners.get(cscID);
        if (listeners != null) {
            Iterator<SoftReference<OnCSCUpdateListener>> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                SoftReference<OnCSCUpdateListener> item = iterator.next();
                OnCSCUpdateListener it = item.get();
                // Also drops entries whose listener has been cleared, so each removal call prunes
                // the list.
                if (it == null || it == listener) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * UnInit..
     */
    public void unInit() {
        // Guarded so that a second call does nothing. Setting destroyed also stops the pending 30
        // s start.
        if (this.destroyed) {
            return;
        }
        this.destroyed = true;

        // Only the UI-thread check task is removed here. The sub-thread tasks posted by initCSC
        // stay queued, which is why the 30 s task checks destroyed.
        ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(checkUpdateTask);
        EventMgr.getInstance().delEventObserver("ev_InForeground", foregroundObserver);
        EventMgr.getInstance().delEventObserver("ev_InBackground", foregroundObserver);

        if (this.storage != null) {
            this.storage.close();
        }
        if (this.fetcher != null) {
            this.fetcher.stop();
        }
    }

    /**
     * Checks only while the app is in the foreground and does not repost itself, so each
     * foreground event yields at most one check.
     */
    Runnable checkUpdateTask = new Runnable() {
        public void run() {
            if (AppRunTime.getInstance().isAppForeGround()) {
                fetcher.checkUpdate();
                LogUtils.e(TAG, "timer, checkUpdate()");
            }
        }
    };

    /**
     * Removing before posting keeps at most one check pending even when foreground events repeat.
     * Moving to the background cancels any pending check.
     */
    private EventObserver foregroundObserver = new EventObserver(null) {
        public void onEvent(String key, Object param) {
            if ("ev_InForeground".equals(key)) {
                ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(checkUpdateTask);
                ThreadMgr.getInstance().getUIThreadHandler().postDelayed(checkUpdateTask, CHECK_DELAY_MS);
                LogUtils.e(TAG, "change to Foreground, checkUpdate()");
            } else if ("ev_InBackground".equals(key)) {
                ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(checkUpdateTask);
            }
        }
    };

    private final CSCFetcher.OnCSCFetchListener fetchListener = new CSCFetcher.OnCSCFetchListener() {
        // A group first seen during a fetch gets an entry here so its state can be marked as
        // fetching.
        @Override
        public void onStartFetch(final String cscID) {
            CSCInfo info = cscInfoMap.get(cscID);
            if (info == null) {
                info = new CSCInfo(cscID);
                cscInfoMap.put(cscID, info);
            }
            info.getContentState().setFetching();
        }

        // The state is updated only for a known group, but listeners are notified on the UI thread
        // in either case.
        @Override
        public void onFetchFailed(final String cscID) {
            CSCInfo info = cscInfoMap.get(cscID);
            if (info != null) {
                info.getContentState().setFetchingFailed();
            }

            ThreadMgr.getInstance().getUIThreadHandler().post(new Runnable() {
                public void run() {
                    notifyUpdateFailed(cscID);
                }
            });

        }

        // Records the version and marks the group synced before posting onUpdated, so a listener
        // added afterwards is notified at once by addUpdateListener.
        @Override
        public void onFetchSuccess(final String cscID, int version) {
            CSCInfo info = cscInfoMap.get(cscID);
            if (info == null) {
                info = new CSCInfo(cscID);
                cscInfoMap.put(cscID, info);
            }
            info.setVersion(version);
            info.getContentState().setSyncWithServer();

            ThreadMgr.getInstance().getUIThreadHandler().post(new Runnable() {
                public void run() {
                    notifyUpdated(cscID);
                }
            });

        }

        // Sends onLoadLocalSucc to every id that has a listener list, whether or not that id was
        // loaded.
        @Override
        public void onFetchLocalSucc() {
            // 通知本地存储的CSC更新
            if (updateListeners == null) {
                return;
            }
            Iterator<String> iterator = updateListeners.keySet().iterator();
            if (iterator == null) {
                return;
            }
            while (iterator.hasNext()) {
                notifyLocalLoaded(iterator.next());
            }
        }
    };

    public interface OnCSCUpdateListener {
        void onLoadLocalSucc(String cscID);

        void onUpdateFailed(String cscID);

        void onUpdated(String cscID);
    }
}

/*
 * Validates a drop-frame result and, when it passes, runs itself on the monitor thread to attach
 * user custom data, notify drop-frame listeners and insert the record into the database. saveData
 * is the entry point: it checks the meta with MetaChecker, dumps it when debug logging is on and
 * schedules an InsertRunnable. Rejected meta is logged and, unless it was simply invalid, reported
 * as illegal data on the monitor thread. The instance is also passed as the Function0 argument to
 * insert, and its invoke returns 0.
 */
package com.tencent.rmonitor.metrics.looper;

import com.tencent.bugly.common.reporter.builder.ReportDataBuilder;
import com.tencent.bugly.common.thread.ThreadManager;
import com.tencent.rmonitor.base.db.DBHelper;
import com.tencent.rmonitor.base.db.table.DropFrameTable;
import com.tencent.rmonitor.base.meta.BaseInfo;
import com.tencent.rmonitor.base.meta.DropFrameResultMeta;
import com.tencent.rmonitor.base.plugin.listener.IDropFrameListener;
import com.tencent.rmonitor.base.plugin.listener.ListenerManager;
import com.tencent.rmonitor.common.logger.Logger;
import com.tencent.rmonitor.custom.CustomDataMng;
import com.tencent.rmonitor.sla.RMIllegalReport;

import java.util.Iterator;

import kotlin.jvm.functions.Function0;

import org.json.JSONObject;

public class InsertRunnable implements Runnable, Function0<Integer> {
    private static final String TAG = "RMonitor_looper_metric";
    private final String pluginName;
    private final DropFrameResultMeta meta;

    public InsertRunnable(String pluginName, DropFrameResultMeta meta) {
        this.pluginName = pluginName;
        this.meta = meta;
    }

    @Override
    public Integer invoke() {
        return 0;
    }

    private static void reportIllegal(final String pluginName, final int ret, final String metaJson) {
        ThreadManager.runInMonitorThread(new Runnable() {
            @Override
            public void run() {
                RMIllegalReport.report("looper", pluginName, String.valueOf(ret), ReportDataBuilder
                        .getClientIdentify(BaseInfo.userMeta), metaJson);
            }
        }, 0L);
    }

    /**
     * 保存数据到数据库，并通知监听器
     *
     * @param pluginName 插件名
     * @param meta 数据
     */
    public static boolean saveData(String pluginName, DropFrameResultMeta meta) {
        int ret = MetaChecker.checkMetaForSave(meta);
        if (ret == MetaChecker.RESULT_OK) {
            if (Logger.debug) {
                MetricCollector.dump(meta);
            }
            ThreadManager.runInMonitorThread(new InsertRunnable(pluginName, meta), 0L);
        } else {
            // meta can be null here, because checkMetaForSave returns RESULT_INVALID_META for
            // null.
            String metaJson = meta == null ? "null" : meta.toJSONObject().toString();
            Logger.INSTANCE.i(TAG, "saveData, pluginName: " + pluginName + ", ret: " + ret
                    + ", invalid data: " + metaJson);
            // RESULT_INVALID_META (null, or totalDuration under MIN_SAVE_DURATION) is only logged;
            // any other nonzero flag set is also reported, e.g. ret 2 for a totalDuration over 12
            // hours.
            if (ret != MetaChecker.RESULT_INVALID_META) {
                reportIllegal(pluginName, ret, metaJson);
            }
        }
        return (ret == MetaChecker.RESULT_OK);
    }

    @Override
    public void run() {
        DBHelper dbHandler = BaseInfo.dbHelper;
        // Without a database helper the record is dropped and listeners are not notified.
        if (dbHandler == null) {
            return;
        }

        // Failures while collecting custom data or inside a listener are swallowed so that the
        // insert below still runs.
        try {
            JSONObject userCustomData = new JSONObject();
            CustomDataMng.getInstance().collectCustomData(pluginName,
                    meta.scene, userCustomData);
            if (userCustomData.has("user_custom")) {
                meta.userCustom = userCustomData.getJSONObject("user_custom");
            }

            // 通知上层监听器
            Iterator<IDropFrameListener> iter = ListenerManager.dropFrameListener.getListenerList().iterator();
            while (iter.hasNext()) {
                iter.next().onRecordData(meta);
            }
        } catch (Throwable t) {
            // ignore
        }

        DropFrameTable table = new DropFrameTable(BaseInfo.makeBaseDBParam(), pluginName, meta);
        long row = dbHandler.getDbHandler().insert(table, this);
        // A row id of -1 means the write failed; it is only logged and not retried.
        if (row == -1) {
            Logger.INSTANCE.d("RMonitor_looper", "saveToDB fail pluginName: " + pluginName
                    + ", meta: " + meta.toJSONObject());
        }
    }
}

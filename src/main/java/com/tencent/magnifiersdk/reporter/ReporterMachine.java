package com.tencent.magnifiersdk.reporter;

import android.os.Handler;
import android.os.HandlerThread;

import com.tencent.magnifiersdk.Config;
import com.tencent.magnifiersdk.MagnifierSDK;
import com.tencent.magnifiersdk.ReportedStatus;
import com.tencent.magnifiersdk.dropframe.DropFrameMonitor;
import com.tencent.magnifiersdk.dropframe.DropResultObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Collects the plugins' results at a fixed interval and stores them, within each plugin's report
 * quota ({@link ReportedStatus}), in the SDK's database.
 */
public class ReporterMachine {

    private static final String TAG = "Magnifier_ReporterMachine";

    private static final long INTERVAL_MS = 5 * 60 * 1000;

    private static volatile ReporterMachine instance;

    private final int reportMode;

    private Handler handler;

    private ReporterMachine(int reportMode) {
        this.reportMode = reportMode;
    }

    /**
     * @param reportMode how results are handed on; the first call's mode is kept
     */
    public static ReporterMachine getInstance(int reportMode) {
        if (instance == null) {
            synchronized (ReporterMachine.class) {
                if (instance == null) {
                    instance = new ReporterMachine(reportMode);
                }
            }
        }
        return instance;
    }

    public synchronized void startMachine() {
        if (handler != null) {
            return;
        }
        HandlerThread thread = new HandlerThread("MagnifierReporter");
        thread.start();
        handler = new Handler(thread.getLooper());
        handler.postDelayed(collectTask, INTERVAL_MS);
    }

    private final Runnable collectTask = new Runnable() {
        @Override
        public void run() {
            try {
                collectDropFrame();
            } catch (Throwable t) {
                MagnifierSDK.ILOGUTIL.exception(TAG, t);
            }
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    private void collectDropFrame() throws JSONException {
        Map<String, DropResultObject> items = DropFrameMonitor.getInstance().reportItems;
        if (items.isEmpty() || MagnifierSDK.dbHandler == null
                || !ReportedStatus.canReport(Config.PLUGIN_DROPFRAME)) {
            return;
        }
        JSONArray results = new JSONArray();
        Map<String, DropResultObject> collected = new HashMap<String, DropResultObject>();
        Iterator<Map.Entry<String, DropResultObject>> iterator = items.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, DropResultObject> entry = iterator.next();
            JSONObject item = new JSONObject();
            item.put("scene_state", entry.getKey());
            item.put("duration", entry.getValue().duration);
            JSONArray intervals = new JSONArray();
            for (long count : entry.getValue().dropIntervals) {
                intervals.put(count);
            }
            item.put("drop_intervals", intervals);
            results.put(item);
            collected.put(entry.getKey(), entry.getValue());
            iterator.remove();
        }
        JSONObject content = new JSONObject();
        content.put("mode", reportMode);
        content.put("product_id", MagnifierSDK.productId);
        content.put("version", MagnifierSDK.version);
        content.put("uin", MagnifierSDK.uin);
        content.put("results", results);
        if (MagnifierSDK.dbHandler.insertResult(Config.PLUGIN_DROPFRAME, content.toString()) != -1) {
            ReportedStatus.addReportedCount(Config.PLUGIN_DROPFRAME);
        } else {
            for (Map.Entry<String, DropResultObject> entry : collected.entrySet()) {
                if (!items.containsKey(entry.getKey())) {
                    items.put(entry.getKey(), entry.getValue());
                }
            }
        }
    }
}

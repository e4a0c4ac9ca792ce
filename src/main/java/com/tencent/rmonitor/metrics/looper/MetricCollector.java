package com.tencent.rmonitor.metrics.looper;

import com.tencent.rmonitor.base.meta.DropFrameResultMeta;
import com.tencent.rmonitor.common.logger.Logger;

/**
 * Adds up the frames of a scene: each refresh goes to the bucket of the frames it dropped; a
 * refresh longer than the threshold counts as time the drawing was suspended.
 */
class MetricCollector {

    private static final String TAG = "RMonitor_looper_metric";

    static final float FRAME_INTERVAL_MS = 1000f / 60;

    private DropFrameResultMeta meta = new DropFrameResultMeta();

    void onFrame(long intervalMs, long threshold) {
        if (intervalMs <= 0) {
            return;
        }
        meta.totalDuration += intervalMs;
        if (intervalMs > threshold) {
            meta.suspendDuration += intervalMs;
            return;
        }
        long dropped = Math.round(intervalMs / FRAME_INTERVAL_MS) - 1;
        int bucket = DropFrameResultMeta.bucketOf(dropped);
        meta.refreshCount[bucket]++;
        meta.refreshDuration[bucket] += intervalMs;
        if (dropped > 0) {
            meta.hitchesDuration += (long) (intervalMs - FRAME_INTERVAL_MS);
        }
    }

    /**
     * The frames added up since the last call, for the given scene; counting starts again.
     */
    DropFrameResultMeta takeMeta(String scene) {
        DropFrameResultMeta result = meta;
        result.scene = scene == null ? "" : scene;
        meta = new DropFrameResultMeta();
        return result;
    }

    static void dump(DropFrameResultMeta meta) {
        Logger.INSTANCE.d(TAG, "meta: " + meta.toJSONObject());
    }
}

/*
 * Forwards each collected drop-frame result to InsertRunnable.saveData under the fixed key
 * "looper_metric".
 */
package com.tencent.rmonitor.metrics.looper;

import com.tencent.rmonitor.base.meta.DropFrameResultMeta;

class LooperMetricListener implements MetaCollectedListener {

    @Override
    public void onMetaCollected(final DropFrameResultMeta meta) {
        InsertRunnable.saveData("looper_metric", meta);
    }
}

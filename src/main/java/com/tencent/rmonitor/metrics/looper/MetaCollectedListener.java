/*
 * Callback contract through which a drop-frame result is handed to a listener.
 */
package com.tencent.rmonitor.metrics.looper;

import com.tencent.rmonitor.base.meta.DropFrameResultMeta;

interface MetaCollectedListener {
    void onMetaCollected(DropFrameResultMeta meta);
}

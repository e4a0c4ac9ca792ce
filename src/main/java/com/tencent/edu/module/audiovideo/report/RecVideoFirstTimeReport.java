/*
 * Relays per-stage cost strings from reportCostTime to PlayerMonitor.playPerStagesCost, along with
 * the engine's current media info. Null or empty cost strings are dropped before the engine is
 * looked up. A WeakReference that no longer yields an engine also drops the report.
 */
package com.tencent.edu.module.audiovideo.report;

import android.text.TextUtils;

import com.tencent.edu.common.misc.WeakReference;
import com.tencent.edu.eduvodsdk.Internal.IRecVideoReportListener;
import com.tencent.edu.media.IMediaEngine;
import com.tencent.edu.module.report.PlayerMonitor;

public class RecVideoFirstTimeReport implements IRecVideoReportListener {

    private WeakReference<IMediaEngine> engineRef;

    public RecVideoFirstTimeReport(IMediaEngine doc) {
        this.engineRef = new WeakReference<>(doc);
    }

    @Override
    public void reportCostTime(String costTime) {
        // TextUtils.isEmpty treats both null and "" as empty, so neither reaches PlayerMonitor.
        if (TextUtils.isEmpty(costTime)) {
            return;
        }
        IMediaEngine engine = engineRef.get();
        if (engine == null) {
            return;
        }
        PlayerMonitor.playPerStagesCost(engine.getMediaInfo(), costTime);
    }
}

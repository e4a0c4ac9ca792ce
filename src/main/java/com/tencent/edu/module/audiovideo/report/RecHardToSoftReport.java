/*
 * Relays reportHardToSoft callbacks to PlayerMonitor.playHardToSoftReport with the engine's
 * current media info. The engine is held through WeakReference, so once get() returns null the
 * callback is silently dropped.
 */
package com.tencent.edu.module.audiovideo.report;

import com.tencent.edu.common.misc.WeakReference;
import com.tencent.edu.eduvodsdk.Internal.IHardToSofReportListener;
import com.tencent.edu.media.IMediaEngine;
import com.tencent.edu.module.report.PlayerMonitor;

public class RecHardToSoftReport implements IHardToSofReportListener {

    private final WeakReference<IMediaEngine> engineRef;

    public RecHardToSoftReport(IMediaEngine doc) {
        this.engineRef = new WeakReference<>(doc);
    }

    @Override
    public void reportHardToSoft() {
        IMediaEngine engine = engineRef.get();
        if (engine == null) {
            return;
        }
        // Media info is read at callback time, not at construction, so the report reflects the
        // engine's state when the switch is signalled.
        PlayerMonitor.playHardToSoftReport(engine.getMediaInfo());
    }
}

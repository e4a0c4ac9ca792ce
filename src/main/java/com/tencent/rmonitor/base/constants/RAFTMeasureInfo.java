package com.tencent.rmonitor.base.constants;

import com.tencent.raft.measure.RAFTComponentInfo;

/**
 * The component under which RMonitor's own RAFT metrics are reported.
 */
public final class RAFTMeasureInfo {
    public static final Companion Companion = new Companion();

    private RAFTMeasureInfo() {
    }

    public static final class Companion {
        private final RAFTComponentInfo raftComInfo = new RAFTComponentInfo("RMonitor");

        private Companion() {
        }

        public RAFTComponentInfo getRAFT_COM_INFO() {
            return raftComInfo;
        }
    }
}

/*
 * Carries two probe parameters, analyze duration and probe size, each holding -1 until its setter
 * is called.
 */
package com.tencent.edu.eduvodsdk.player.arm.csc;

public class ProbeFrameInfo {
    private long analyzeDuration = -1;
    private long probeSize = -1;

    public long getAnalyzeDuration() {
        return analyzeDuration;
    }

    public long getProbeSize() {
        return probeSize;
    }

    public void setAnalyzeDuration(long analyzeDuration) {
        this.analyzeDuration = analyzeDuration;
    }

    public void setProbeSize(long probeSize) {
        this.probeSize = probeSize;
    }
}

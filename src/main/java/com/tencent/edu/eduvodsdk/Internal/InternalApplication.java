/*
 * Process-wide registry that holds one RecVideoProtocol and three listener callbacks, each set and
 * read through plain accessors with no checks, so a getter returns null until its setter has run.
 * RecVideoRequest reads the protocol only when it is constructed. Registration must therefore
 * happen before requests are built, or those requests see no protocol.
 */
package com.tencent.edu.eduvodsdk.Internal;

public class InternalApplication {
    private RecVideoProtocol recVideoProtocol;
    private IRecVideoReportListener recVideoReportListener;
    private IHardToSofReportListener hardToSoftReportListener;
    private IHardCodeConfigListener hardCodeConfigListener;

    private static class InstanceHolder {
        private static InternalApplication INSTANCE = new InternalApplication();
    }

    /**
     * Returns the same instance every time. The nested holder class makes the JVM create it once,
     * on the first call.
     */
    public static InternalApplication get() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 软硬解配置开关
     */
    public IHardCodeConfigListener getHardCodeConfigListener() {
        return hardCodeConfigListener;
    }

    /**
     * 软硬解情况回调
     */
    public IHardToSofReportListener getHardToSoftReportListener() {
        return hardToSoftReportListener;
    }

    public RecVideoProtocol getRecVideoProtocol() {
        return recVideoProtocol;
    }

    /**
     * VOD 耗时统计上报
     */
    public IRecVideoReportListener getRecVideoReportListener() {
        return recVideoReportListener;
    }

    /**
     * 软硬解配置开关
     */
    public void setHardCodeConfigListener(IHardCodeConfigListener hardCodeConfigListener) {
        this.hardCodeConfigListener = hardCodeConfigListener;
    }

    public void setHardToSoftReportListener(IHardToSofReportListener hardToSoftReportListener) {
        this.hardToSoftReportListener = hardToSoftReportListener;
    }

    /**
     * Passing null here makes later RecVideoRequest instances take their no-protocol branch.
     */
    public void setRecVideoProtocol(RecVideoProtocol recVideoProtocol) {
        this.recVideoProtocol = recVideoProtocol;
    }

    /**
     * VOD 回放耗时上报
     */
    public void setRecVieoReportListener(IRecVideoReportListener recReportListener) {
        recVideoReportListener = recReportListener;
    }
}

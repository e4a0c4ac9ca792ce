// Stand-in for the ad SDK (GDT/Tangram; not served; it never delivers an ad): only the members the app calls.
package com.qq.e.comm.plugin.stat;

/** The ids an ad statistic is keyed by. */
public class StatParams {
    private String traceId;
    private String cl;
    private String posId;

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setCl(String cl) {
        this.cl = cl;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    @Override
    public String toString() {
        return "StatParams{traceId=" + traceId + ", cl=" + cl + ", posId=" + posId + "}";
    }
}

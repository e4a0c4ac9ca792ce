package com.tencent.edu.module.audiovideo.report.bean;

/**
 * Common parameters of the audio/video quality reports (AvBaseReportInfo and its subclasses).
 */
public class AvReportParams {
    public String bsType;       // 课程类型, see AvBaseReportInfo.KE_TYPE_*
    public long cid;
    public long tid;
    public String page;         // "live" or a vod page

    public String fileId;       // 点播才有
    public String templateId;   // 点播才有
    public int playType;        // 点播才有

    public int streamType;      // 直播才有
    public String roomId;       // 直播才有
    /**
     * 0: live details failed, 1: RTC, 2: LEB.
     */
    public int liveType;

    public AvReportParams(String bsType, long cid, long tid, String page) {
        this.bsType = bsType;
        this.cid = cid;
        this.tid = tid;
        this.page = page;
    }
}

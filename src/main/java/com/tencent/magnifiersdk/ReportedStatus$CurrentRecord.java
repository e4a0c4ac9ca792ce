package com.tencent.magnifiersdk;

/**
 * Per-plugin report state. mCanReport starts true and is cleared only by ReportedStatus.canReport.
 */
public class ReportedStatus$CurrentRecord{
    public long mLastTimestamp = 0;
    public int mReportedCount = 0;
    public boolean mCanReport = true;

    ReportedStatus$CurrentRecord(long lastTimestamp,int reportedCount){
        mLastTimestamp = lastTimestamp;
        mReportedCount = reportedCount;
    }
}

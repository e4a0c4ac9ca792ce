/*
 * Tracks how many reports each plugin has sent and decides whether it may send more, capped by
 * maxReportNum from Config's sampling settings. Records exist only for the five plugin ids
 * registered below. A type without a record makes canReport and addReportedCount throw
 * NullPointerException.
 */
package com.tencent.magnifiersdk;

import android.util.SparseArray;

public class ReportedStatus {

    public static SparseArray<CurrentRecord> mRecord = new SparseArray<CurrentRecord>(5);
    static {
        mRecord.put(Config.PLUGIN_DROPFRAME, new CurrentRecord(0,0));
        mRecord.put(Config.PLUGIN_FPS, new CurrentRecord(0,0));
        mRecord.put(Config.PLUGIN_IO, new CurrentRecord(0,0));
        mRecord.put(Config.PLUGIN_MEMORY, new CurrentRecord(0,0));
        mRecord.put(Config.PLUGIN_DB, new CurrentRecord(0,0));
    }

    /**
     * 判断是否可以上报
     */
    public static boolean canReport(int type){
        CurrentRecord record = mRecord.get(type);
        // Once the count reaches the cap, mCanReport latches to false and is never set back here;
        // with drop-frame's cap of 100, the hundredth counted report makes the next check fail.
        if(record.mCanReport){
            int maxReportNum = Config.mSampleConfigs.get(type).maxReportNum;
            if(record.mReportedCount >= maxReportNum){
                record.mCanReport = false;
            }
        }
        return record.mCanReport;
    }

    /**
     * 记录上报的次数
     */
    public static void addReportedCount(int type){
        CurrentRecord record = mRecord.get(type);
        // Counts without checking canReport, so callers are expected to check first.
        record.mReportedCount += 1;
    }

    public static class CurrentRecord{
        public long mLastTimestamp = 0;
        public int mReportedCount = 0;
        public boolean mCanReport = true;

        CurrentRecord(long lastTimestamp,int reportedCount){
            mLastTimestamp = lastTimestamp;
            mReportedCount = reportedCount;
        }
    }
}

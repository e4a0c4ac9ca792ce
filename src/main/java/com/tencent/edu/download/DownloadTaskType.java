/*
 * Download task kinds with fixed int codes; intValue gives a kind's code and valueOf(int) maps it
 * back.
 */
package com.tencent.edu.download;

public enum DownloadTaskType {
    UNKNOWN(0), // 未知类型
    MATERIAL(1), // 课件
    LIVE(2), // 直播
    VOD(3), // 点播
    HTTP_TASK(4), // Http任务
    QCLOUD(5); // 腾讯云

    private final int mType;

    DownloadTaskType(int type) {
        mType = type;
    }

    public int intValue() {
        return mType;
    }

    /**
     * Scans values() linearly; a code with no match, e.g. 9, gives UNKNOWN instead of throwing.
     */
    public static DownloadTaskType valueOf(int type) {
        DownloadTaskType[] values = values();
        for (DownloadTaskType oneValue : values) {
            if (oneValue.mType == type) {
                return oneValue;
            }
        }
        return UNKNOWN;
    }
}

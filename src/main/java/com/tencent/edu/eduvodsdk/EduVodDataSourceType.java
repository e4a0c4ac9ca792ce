/*
 * Lists the two kinds of on-demand video source, each carrying the integer code returned by
 * getValue: 1 or 3.
 */
package com.tencent.edu.eduvodsdk;

/**
 * 点播视频来源类型
 */
public enum EduVodDataSourceType {

    // 使用TVK的云点播，不推荐使用
    @Deprecated
    EduVodDataSourceTypeTVK(1),
    // 使用ARM的云点播
    EduVodDataSourceTypeARMQCloud(3);

    private int value;

    private EduVodDataSourceType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

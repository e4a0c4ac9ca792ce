package com.tencent.tiny;

import android.os.Bundle;

/**
 * Receives report bundles, one method per event kind. An upstream request is reported once when it
 * starts, then again on success or failure.
 */
public interface ITinyReport {

    /**
     * 测速报告
     */
    void onIPRaceReport(Bundle bundle);

    /**
     * IP转换报告
     */
    void onIPTransformReport(Bundle bundle);

    /**
     * log上报
     *
     * @param logBundle： tiny通用log
     */
    void onLogReport(Bundle logBundle);

    /**
     * 推送包的上报
     */
    void onPushReport(Bundle bundle);

    /**
     * 上行请求出错的时候上报
     */
    void onReqFailReport(Bundle bundle);

    /** 上行请求开始时做一次上报
     */
    void onReqStartReport(Bundle bundle);

    /** 上行请求成功的时候上报
     */
    void onReqSucReport(Bundle bundle);

    /** Tiny通用错误上报
     *
     * @param errorBundle: tiny通用错误收集实体
     */
    void onTinyEventReport(Bundle errorBundle);
}

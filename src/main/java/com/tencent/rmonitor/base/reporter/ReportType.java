package com.tencent.rmonitor.base.reporter;

/**
 * 定义了上报的类型
 *
 */
public interface ReportType {

    /**
     * 零类型
     */
    int TYPE_ZERO = 0;

    /**
     * 一类型
     */
    int TYPE_ONE = 1;
}

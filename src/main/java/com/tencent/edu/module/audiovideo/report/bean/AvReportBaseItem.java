/*
 * Common parent of report items, holding the report type that each subclass constructor assigns.
 */
package com.tencent.edu.module.audiovideo.report.bean;

public class AvReportBaseItem {
    protected String reportType;            // 上报类型
    public String getReportType(){
     return reportType;
    }
}

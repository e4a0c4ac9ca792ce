/*
 * Lazily creates one shared ReportInfo; synchronized so concurrent first calls get the same
 * instance.
 */
package com.tencent.moduleupdate;

public class ReportInfoFactory {
	private static ReportInfo reportInfo;
	
	public static synchronized ReportInfo getReportInfo() {
		if (reportInfo == null) {
			reportInfo = new ReportInfo();
		}
		
		return reportInfo;
	}
}

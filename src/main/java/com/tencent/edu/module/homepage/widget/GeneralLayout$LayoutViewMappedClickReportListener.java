package com.tencent.edu.module.homepage.widget;

import android.view.View;

import com.tencent.edu.kernel.report.Report;

import java.util.Map;

/**
 * Reports customData under reportKey instead of a plain click. The map is stored by reference, so
 * later changes to it appear in reports.
 */
public class GeneralLayout$LayoutViewMappedClickReportListener extends GeneralLayout$LayoutViewClickReportListener {

		protected Map<String, String> customData;
		public GeneralLayout$LayoutViewMappedClickReportListener(String reportKey, Map<String, String> customData) {
			super(reportKey);
			this.customData = customData;
		}
		
		@Override
		public void onClicked(View v) {
            Report.reportCustomData(this.reportKey, true, -1L, this.customData, false);
		}
	}

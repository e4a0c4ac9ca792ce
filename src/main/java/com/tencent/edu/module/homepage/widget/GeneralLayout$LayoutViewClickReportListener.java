package com.tencent.edu.module.homepage.widget;

import android.view.View;

import com.tencent.edu.kernel.report.Report;

/**
 * Reports a plain click under reportKey, with no extra data.
 */
public class GeneralLayout$LayoutViewClickReportListener implements GeneralLayout$OnLayoutViewClickListener {

		protected String reportKey;
		public GeneralLayout$LayoutViewClickReportListener(String reportKey) {
			this.reportKey = reportKey;
		}
		@Override
		public void onClicked(View v) {
			Report.reportClick(this.reportKey);
		}
	}

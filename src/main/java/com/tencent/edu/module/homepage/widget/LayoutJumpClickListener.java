package com.tencent.edu.module.homepage.widget;

import android.text.TextUtils;
import android.view.View;

import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.report.Report;

/**
 * Click on a home layout item: reports the click (through the given report listener, else under
 * the jump report key) and opens the item's uri.
 */
class LayoutJumpClickListener implements View.OnClickListener {
    private static final String TAG = "LayoutJumpClickListener";

    private final String clickJumpItem;
    private final String jumpReportKey;
    private final int clickJumpId;
    private final String reportList;
    private final GeneralLayout.OnLayoutViewClickListener clickReportListener;

    LayoutJumpClickListener(String clickJumpItem, String jumpReportKey, int clickJumpId, String reportList,
                            GeneralLayout.OnLayoutViewClickListener clickReportListener) {
        this.clickJumpItem = clickJumpItem;
        this.jumpReportKey = jumpReportKey;
        this.clickJumpId = clickJumpId;
        this.reportList = reportList;
        this.clickReportListener = clickReportListener;
    }

    @Override
    public void onClick(View v) {
        if (clickReportListener != null) {
            clickReportListener.onClicked(v);
        } else if (!TextUtils.isEmpty(jumpReportKey)) {
            Report.reportClick(jumpReportKey);
        }
        LogUtils.i(TAG, "jump id:" + clickJumpId + " uri:" + clickJumpItem + " reports:" + reportList);
        if (!TextUtils.isEmpty(clickJumpItem)) {
            LocalUri.jumpToEduUri(clickJumpItem);
        }
    }
}

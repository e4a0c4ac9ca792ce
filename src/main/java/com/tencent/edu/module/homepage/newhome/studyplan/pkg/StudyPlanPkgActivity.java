/*
 * Hosts the course package schedule screen. It inflates the layout, reads the package id from the
 * launching intent, and hands the window's decor view and that id to StudyPlanPkgView, which
 * builds the header, list and loading state and starts loading. A page view is reported once per
 * creation. On destruction the activity tells the view to release its presenter.
 */
package com.tencent.edu.module.homepage.newhome.studyplan.pkg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.DevicePrivacyInfo;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.commonview.activity.EduCompatActivity;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.report.AutoReportMgr;

import java.util.HashMap;
import java.util.Map;

public class StudyPlanPkgActivity extends EduCompatActivity {

    /**
     * Intent extra key that start writes and init reads first, holding a long.
     */
    private static final String PID_KEY = "pid";
    private StudyPlanPkgView pkgView;

    private void reportPageView() {
        ReportExtraInfo reportExtraInfo = AutoReportMgr.getReportExtraInfo(this);
        if (reportExtraInfo == null) {
            return;
        }
        reportExtraInfo.setEventCode("pageView");
        reportExtraInfo.setPage("coursepackage_plan");
        reportExtraInfo.setUin(KernelUtil.getAssetAccountId());
        Map<String, String> customData = reportExtraInfo.getCustomDatas();
        if (customData == null) {
            customData = new HashMap<>();
        }
        customData.put("visitor_id", DevicePrivacyInfo.getInstance().getQIMEI());
        customData.put("platform", "3");
        reportExtraInfo.setCustomDatas(customData);
        Report.autoReportData(reportExtraInfo);
    }

    private void init() {
        setCommonActionBar();
        setActionBarTitle("系列课课程表");
        // Two launch routes are accepted: start puts a long under pid, and otherwise a string
        // extra pkgid is parsed. For example, pkgid "42" gives 42, while a missing or unparsable
        // value leaves 0, which is still passed on.
        long pid = getIntent().getLongExtra(PID_KEY, 0);
        if (pid == 0) {
            pid = StringUtil.parseLong(getIntent().getStringExtra("pkgid"), 0);
        }
        pkgView = new StudyPlanPkgView(this, this.getWindow().getDecorView(), pid);
    }

    public static void start(Context context, long pid) {
        Intent intent = new Intent(context, StudyPlanPkgActivity.class);
        intent.putExtra(PID_KEY, pid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because StudyPlanPkgView looks up its views under
        // the decor view.
        setContentView(R.layout.activity_studyplan_package);
        init();
        reportPageView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pkgView != null) {
            pkgView.unInit();
        }
    }
}

/*
 * A clickable banner that shows a title and, on tap, opens a link in the in-app web page and
 * reports a click. The layout is inflated once in the constructor. setRedirectInfo fills the
 * title, stores the course id and report id as report custom data, installs the click handler and
 * sends an exposure report. Both reports share the same page and module tags and the same
 * customData map.
 */
package com.tencent.edu.module.course.task.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.report.AutoReportMgr;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;

import java.util.HashMap;
import java.util.Map;

public class FudaoRedirectView extends FrameLayout {
    private TextView titleView;
    private Context context;
    /**
     * Keys are courseid and ver3. A later setRedirectInfo call overwrites them for both future
     * reports.
     */
    private Map<String, String> customData = new HashMap<>();

    public FudaoRedirectView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflating with this view as root attaches the layout's content as children of this
        // FrameLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.view_fudao_redirect, this);
        titleView = findViewById(R.id.redirect_title);
    }

    /**
     * Returning true takes every touch from the children, so the banner itself, not the inner
     * title, handles the tap and fires the click listener.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    public void setRedirectInfo(String title, final String jumpUrl, String courseId, String reportId) {
        // An empty title or link leaves the view blank, with no click handler and no exposure
        // report.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(jumpUrl)) {
            return;
        }

        titleView.setText(title);
        customData.put("courseid", courseId);
        customData.put("ver3", reportId);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                WebOpenUrlActivity.startActivity(getContext(), jumpUrl);
                reportClick();
            }
        });
        // Exposure is reported when data is bound, not when the view is actually shown on screen.
        reportExposure();
    }

    private void reportExposure() {
        // Without report info for this context, no event is sent.
        ReportExtraInfo info = AutoReportMgr.getReportExtraInfo(context);
        if (info == null) {
            return;
        }

        info.setEventCode("exposure");
        info.setPage("task_list_fast");
        info.setModule("fudao");
        info.setCustomDatas(customData);
        Report.autoReportData(info);
    }

    private void reportClick() {
        ReportExtraInfo info = AutoReportMgr.getReportExtraInfo(context);
        if (info == null) {
            return;
        }

        info.setEventCode("click");
        info.setPage("task_list_fast");
        info.setModule("fudao");
        info.setCustomDatas(customData);
        Report.autoReportData(info);
    }
}

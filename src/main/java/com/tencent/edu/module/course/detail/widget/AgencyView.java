/*
 * Shows an icon-above-label button whose look and visibility updateData sets, and on tap opens a
 * web page for the stored id and sends a click report. A tap does nothing until updateData has
 * stored a non-empty id.
 */
package com.tencent.edu.module.course.detail.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.report.AutoReportMgr;
import com.tencent.edu.module.webinfopages.TeacherAgencyPageOriginActivity;

public class AgencyView extends AppCompatTextView implements View.OnClickListener {

    private String agencyId;
    private Context context;

    public AgencyView(Context context) {
        super(context);
        initView(context);
    }

    public AgencyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AgencyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every constructor routes here, so the view is always its own click listener; the context is
     * kept for starting the page and looking up report data.
     */
    private void initView(Context context) {
        this.context = context;
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        openAgencyPage();
    }

    private void openAgencyPage() {
        // A null or empty id returns before both the page launch and the click report.
        if (TextUtils.isEmpty(agencyId)) {
            return;
        }

        String AGENCY_URL = "https://m.edu.example/agencyHome.html?_bid=167&aid=%s";
        String url = String.format(AGENCY_URL, agencyId);

        TeacherAgencyPageOriginActivity
                .startTeacherAgencyPageOriginActivity(context, url);

        reportClick();
    }

    private void reportClick() {

        ReportExtraInfo reportExtraInfo = AutoReportMgr.getReportExtraInfo(context);
        // With no report info attached to this context, the click goes unreported.
        if (reportExtraInfo != null) {
            reportExtraInfo.setEventCode("click");
            reportExtraInfo.setPage("course");
            reportExtraInfo.setModule("store_entrance");
            reportExtraInfo.setUrlModule("course_store");
            Report.autoReportData(reportExtraInfo);
        }
    }

    public void updateData(int type, String agencyId) {
        // 0: 隐藏；2: 店铺；其它值: 机构
        this.agencyId = agencyId;
        if (type == 0) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        if (type == 2) {
            setIcon(R.drawable.icon_shop);
            setText("店铺");
        } else {
            setIcon(R.drawable.icon_agency);
            setText("机构");
        }
    }

    private void setIcon(int iconId) {
        Drawable drawable = getResources().getDrawable(iconId);
        // setCompoundDrawables draws a drawable at its own bounds, so they are fixed to a 24dp
        // square here; the top slot puts the icon above the label.
        drawable.setBounds(0, 0, PixelUtil.dp2px(24), PixelUtil.dp2px(24));
        setCompoundDrawables(null, drawable, null, null);
    }
}

/*
 * Tab fragment for the course schedule. It places a StudyPlanLayoutView in the base fragment's
 * container, sets the title, and makes the title bar's calendar icon open the calendar page after
 * reporting the tap. Tab selection and destruction are passed on to the layout view, offline
 * download tips are hidden on pause, and the tab's animation, icon, name and key come from the
 * overrides at the end.
 */
package com.tencent.edu.module.homepage.newhome.studyplan;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.module.coursetaskcalendar.CalendarActivity;
import com.tencent.edu.module.coursetaskcalendar.CalendarReport;
import com.tencent.edu.module.homepage.newhome.BaseStudyPlanFragment;
import com.tencent.edu.module.homepage.update.OfflineDownloadTipsHelper;
import com.tencent.edu.module.nextdegree.base.ActivityUtil;

public class StudyPlanFragment extends BaseStudyPlanFragment implements View.OnClickListener {

    private static final String TAG = "StudyPlanFragment";
    private StudyPlanLayoutView layoutView;
    private OfflineDownloadTipsHelper tipsHelper = new OfflineDownloadTipsHelper();

    @Override
    public void onClick(View view) {
        // Only the calendar icon registers this listener, so any other id throws
        // IllegalStateException.
        switch (view.getId()) {
            case R.id.iv_calendar:
                CalendarReport.reportEvent(getActivity(), "click", "personalcenter", "iconcalendar");
                Intent intent = new Intent(getActivity(), CalendarActivity.class);
                ActivityUtil.startActivity(getActivity(), intent);
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + view.getId());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base view is created first and is the one returned; the layout view goes into its
        // container through setContainerView.
        View superView = super.onCreateView(inflater, container, savedInstanceState);
        layoutView = new StudyPlanLayoutView(getActivity(), getTitleBar());
        setContainerView(layoutView.getView());
        getTitleBar().setTitle(R.string.course_schedule_tab);
        getTitleBar().getIvCalendar().setOnClickListener(this);
        return superView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // layoutView stays null if onCreateView never ran, so unInit is skipped.
        if (layoutView != null) {
            layoutView.unInit();
        }
    }

    @Override
    public void onLayoutViewSelected() {
        super.onLayoutViewSelected();
        // A selection that arrives before onCreateView finds layoutView null and is only logged.
        if (layoutView != null) {
            layoutView.onLayoutViewSelected();
        } else {
            LogUtils.e(TAG, "mPersonalCenterPageView is null");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        tipsHelper.hideTips();
    }

    @Override
    public int getGifRes() {
        return R.raw.ic_tab_plan_v7_a;
    }

    @Override
    public int getIconRes() {
        return R.drawable.tab_studyplan_selector_v7;
    }

    @Override
    public int getNameRes() {
        return R.string.course_schedule_tab;
    }

    @Override
    public String getTabName() {
        return "plan";
    }
}

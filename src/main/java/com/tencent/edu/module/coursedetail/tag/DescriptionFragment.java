/*
 * Shows a course's details tab, wrapping a CourseDetailsLayoutView that is recreated on each view
 * creation and driven by the host's term and course updates. The host can select the tab before
 * the view exists, so a selected flag remembers it and onCreateView replays it on the new view.
 * Pause, resume and destroy are forwarded to the view so it follows the fragment's lifecycle.
 */
package com.tencent.edu.module.coursedetail.tag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.coursedetail.widget.CourseDetailScrollView;
import com.tencent.edu.module.coursedetail.widget.CourseDetailsLayoutView;
import com.tencent.edu.module.coursetask.data.TaskCourseInfo;

public class DescriptionFragment extends DetailFragment {
    private static final String TAG = "edu_DescriptionFragment";
    /**
     * Set once the tab is selected and never reset, so every later view creation also calls
     * onLayoutViewSelected on the new view.
     */
    private boolean selected;

    private CourseDetailsLayoutView detailsView;

    @Override
    public int getNameRes() {
        return R.string.lesson_info;
    }

    @Override
    public int getIconRes() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If onCreateView runs again, the earlier view is destroyed before a new one is made.
        if (detailsView != null) {
            detailsView.onDestroy();
        }
        detailsView = new CourseDetailsLayoutView(getActivity());

        if (selected) {
            detailsView.onLayoutViewSelected();
        }
        // Same precondition as the other tabs: hostCtrl must have been set in onAttach.
        hostCtrl.onFragmentViewCreated();
        return detailsView;
    }

    @Override
    public void updateTaskCourseInfo(TaskCourseInfo taskCourseInfo, CourseInfo courseInfo) {

        if (detailsView != null) {
            // Only the term change is applied here; updateCourseContents also reports the course
            // id as selected.
            detailsView.onEffectTermChange(courseInfo.mCourseId, taskCourseInfo.termId);

        }
    }

    @Override
    public void updateCourseContents(String courseId, String termId) {
        if (detailsView != null) {
            detailsView.onEffectTermChange(courseId, termId);
            detailsView.notifyCourseIdSelected(courseId);
        }
    }

    @Override
    public CourseDetailScrollView.IDetailChildScrollView getDetailChildScrollView() {
        return detailsView;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (detailsView != null) {
            detailsView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (detailsView != null) {
            detailsView.onResume();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (detailsView != null) {
            detailsView.onDestroy();
        }
    }

    @Override
    public void onLayoutViewSelected() {
        super.onLayoutViewSelected();
        // The flag is recorded first, so a view created later still receives the selection even
        // when the log below fires now.
        selected = true;
        if (detailsView != null) {
            detailsView.onLayoutViewSelected();
        } else {
            // Reached when selection arrives before onCreateView; the flag above covers that case.
            LogUtils.e(TAG, "mDetailPageView is null");
        }
    }
}

/*
 * Wraps a CourseDetailsLayoutView as the details tab and forwards lifecycle, selection, sales
 * presenter and course updates to it. createScrollDetectable supplies a DescriptionScrollDetector,
 * which onCreateView casts back and hands to the view. The view itself serves as the parent's
 * child scroll view. Selection and the presenter can arrive before the view exists, so they are
 * kept and applied when onCreateView builds it.
 */
package com.tencent.edu.module.course.detail.tag.description;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.detail.CourseSalesPresenter;
import com.tencent.edu.module.course.detail.tag.detail.DetailFragment;
import com.tencent.edu.module.course.detail.widget.CourseDetailScrollView;
import com.tencent.edu.module.course.task.entity.TaskCourseInfo;

public class DescriptionFragment extends DetailFragment {

    private static final String TAG = "edu_DescriptionFragment";

    private CourseDetailsLayoutView layoutView;
    private boolean layoutSelected;

    @Override
    public int getNameRes() {
        return R.string.details;
    }

    @Override
    public int getIconRes() {
        return 0;
    }

    @Override
    public void createScrollDetectable() {
        scrollDetectable = new DescriptionScrollDetector();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A recreated view first destroys the old one so that the old view's event observers are
        // removed.
        if (null != layoutView) {
            layoutView.onDestroy();
        }
        layoutView = new CourseDetailsLayoutView(getActivity());
        // The cast needs scrollDetectable to be the DescriptionScrollDetector made in
        // createScrollDetectable.
        layoutView.setScrollDetector((DescriptionScrollDetector) scrollDetectable);
        applySalesPresenter(salesPresenter);
        // Replays a selection that came before the view was created.
        if (layoutSelected) {
            layoutView.onLayoutViewSelected();
        }
        hostCtrl.onFragmentViewCreated();
        return layoutView;
    }

    @Override
    public void updateTaskCourseInfo(TaskCourseInfo taskCourseInfo, CourseInfo courseInfo) {
        if (layoutView != null) {
            // The term change runs first so the view's termId is set before updateCourseInfo
            // builds the course JSON with it.
            layoutView.onEffectTermChange(courseInfo.mCourseId, taskCourseInfo.termId);
            layoutView.updateCourseInfo(courseInfo);
        }
    }

    @Override
    public void updateCourseContents(String courseId, String termId) {
        if (layoutView != null) {
            layoutView.onEffectTermChange(courseId, termId);
            layoutView.notifyCourseIdSelected(courseId);
        }
    }

    @Override
    public CourseDetailScrollView.IDetailChildScrollView getDetailChildScrollView() {
        // Null until onCreateView has run.
        return layoutView;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (layoutView != null) {
            layoutView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (layoutView != null) {
            layoutView.onResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (layoutView != null) {
            layoutView.onDestroy();
        }
    }

    @Override
    public void onLayoutViewSelected() {
        super.onLayoutViewSelected();
        layoutSelected = true;
        if (layoutView != null) {
            layoutView.onLayoutViewSelected();
        } else {
            // The flag is still set, so onCreateView applies the selection later.
            LogUtils.e(TAG, "mDetailPageView is null");
        }
    }

    @Override
    public void setSalesPresenter(CourseSalesPresenter presenter) {
        // The superclass keeps the presenter for onCreateView, and it is applied now if a view
        // already exists.
        super.setSalesPresenter(presenter);
        applySalesPresenter(presenter);
    }

    private void applySalesPresenter(CourseSalesPresenter presenter) {
        if (layoutView != null) {
            layoutView.setSalesPresenter(presenter);
        }
    }
}

/*
 * Hosts the course catalog tab and switches its content between a regular task-list catalog and a
 * web-based coding-college catalog. createScrollDetectable installs a CatalogScrollDetector, and
 * onCreateView builds an empty FrameLayout container. Each updateTaskCourseInfo call picks a view
 * by courseInfo.isCodingCourse, creates it on first use, wires it to the matching sub-detector and
 * attaches it. The scroll detectable must exist before the first update, because the update casts
 * it to CatalogScrollDetector. Updates that arrive before onCreateView are ignored.
 */
package com.tencent.edu.module.course.detail.tag.catelog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.edu.R;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.detail.tag.detail.DetailFragment;
import com.tencent.edu.module.course.detail.widget.CourseDetailScrollView;
import com.tencent.edu.module.course.task.entity.TaskCourseInfo;

/**
 * 课程目录Fragment
 */
public class CatelogFragment extends DetailFragment {
    /**
     * Set on the first coding-course update and never cleared, so getDetailChildScrollView keeps
     * returning the coding view from then on.
     */
    private boolean codingCourseShown = false;
    private FrameLayout contentLayout;
    private CourseDetailContentsLayoutView contentsView; // 课程目录列表view
    private CodingCollegeCourseDetailCateLogView codingCollegeView; // 编程学院课程目录列表view


    @Override
    public int getNameRes() {
        return R.string.contents;
    }

    @Override
    public int getIconRes() {
        return 0;
    }

    @Override
    public void createScrollDetectable() {
        scrollDetectable = new CatalogScrollDetector();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cached child views stay attached to the old container. Removing them resets their parent
        // to null, so updateTaskCourseInfo adds them to the new container. Otherwise it would try
        // to add a view that already has a parent, which Android rejects.
        if (contentLayout != null) {
            contentLayout.removeAllViews();
            contentLayout = null;
        }

        contentLayout = new FrameLayout(getActivity());
        hostCtrl.onFragmentViewCreated();
        return contentLayout;
    }

    @Override
    public void updateTaskCourseInfo(TaskCourseInfo taskCourseInfo, CourseInfo courseInfo) {
        if (contentLayout == null) {
            return;
        }

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        if (courseInfo.isCodingCourse) {
            // 编程学院课程
            codingCourseShown = true;
            // The coding view is created once and added to the container whenever it is not attached.
            if (codingCollegeView == null) {
                codingCollegeView = new CodingCollegeCourseDetailCateLogView(getActivity());
                codingCollegeView.setScrollDetector((((CatalogScrollDetector)scrollDetectable).getCodingCollegeCatalogScrollDetector()));
            }
            if (codingCollegeView.getParent() == null) {
                contentLayout.addView(codingCollegeView, lp);
            }
            codingCollegeView.setTermId(taskCourseInfo.termId);
        } else {
            // 常规课程
            if (contentsView == null) {
                contentsView = new CourseDetailContentsLayoutView(getActivity());
                contentsView.setScrollDetector((((CatalogScrollDetector)scrollDetectable).getNormalCatalogScrollDetector()));
            }
            if (contentsView.getParent() == null) {
                contentLayout.addView(contentsView, lp);
            }
            contentsView.setCourseTaskInfo(taskCourseInfo);
            contentsView.updateCourseContents(courseInfo.mCourseId, taskCourseInfo.termId);
            contentsView.updateCourseInfo(courseInfo, courseInfo.getTermInfoById(taskCourseInfo.termId));

            // Counts the switchable classes, leaving one term uncounted when there is a pass-card
            // price. For example, 3 terms with mPasscardPrice 100 give 2, so the switcher is
            // shown. 2 terms with that price give 1, so it is hidden, and null terms give 0.
            int classCount = null == courseInfo.mTermInfos ? 0 : courseInfo.mTermInfos.length - (courseInfo.mPasscardPrice == 0 ? 0 : 1);
            if (classCount < 2) {
                contentsView.hideSwitchContents();
            } else {
                contentsView.showSwitchtContents(new SwitchContentsClickListener(this));
                contentsView.updateSwitchContents(taskCourseInfo.termname);
            }
        }
    }

    @Override
    public void updateCourseContents(String courseId, String termId) {
        // Only the regular catalog reloads here; before the first regular update contentsView is
        // null and the call does nothing.
        if (contentLayout == null || contentsView == null) {
            return;
        }

        contentsView.updateCourseContents(courseId, termId);
    }

    @Override
    public CourseDetailScrollView.IDetailChildScrollView getDetailChildScrollView() {
        return codingCourseShown ? codingCollegeView : contentsView;
    }

    @Override
    public void onLayoutViewSelected() {
        super.onLayoutViewSelected();

        // 编程学院课程此处加载WebView
        if (null != codingCollegeView) {
            // Only the coding view defers its loading to tab selection; its WebView is built and
            // loaded on the first call only.
            codingCollegeView.onLayoutViewSelected();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the regular view registered global listeners and owns a fetcher that must be
        // released.
        if (contentsView != null) {
            contentsView.uninit();
        }
    }
}

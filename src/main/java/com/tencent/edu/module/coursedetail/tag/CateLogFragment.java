/*
 * Shows a course's contents tab, building one CourseDetailContentsLayoutView each time the view is
 * created and forwarding course and term updates from the host into it. The host reaches the view
 * through the update methods and getDetailChildScrollView. Every forwarder does nothing while no
 * view exists, and onDestroy releases the view and clears the field.
 */
package com.tencent.edu.module.coursedetail.tag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.edu.R;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.coursedetail.widget.CourseDetailContentsLayoutView;
import com.tencent.edu.module.coursedetail.widget.CourseDetailScrollView;
import com.tencent.edu.module.coursetask.data.TaskCourseInfo;

public class CateLogFragment extends DetailFragment {
    private CourseDetailContentsLayoutView contentsView;

    @Override
    public int getNameRes() {
        return R.string.course_detail_tab_category;
    }

    @Override
    public int getIconRes() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If onCreateView runs again, the previous view is destroyed before it is replaced.
        if (contentsView != null) {
            contentsView.onDestroy();
        }

        contentsView = new CourseDetailContentsLayoutView(getActivity());

        // 切换课程大纲
        contentsView.getSwitchContents().setOnClickListener(new SwitchContentsClickListener(this));
        // Tells the host a view is ready; relies on onAttach having set hostCtrl, which happens
        // only when the activity implements IDetailHostCtrl.
        hostCtrl.onFragmentViewCreated();
        return contentsView;
    }

    @Override
    public void updateTaskCourseInfo(TaskCourseInfo taskCourseInfo, CourseInfo courseInfo) {
        // Both arguments are dereferenced once a view exists, so neither may be null then.
        if (contentsView != null) {

            contentsView.setCourseTaskInfo(taskCourseInfo);
            contentsView.updateCourseContents(courseInfo.mCourseId, taskCourseInfo.termId);
            // 更新价格
            contentsView.updatePrice(courseInfo.mPrice);
            // 更新课程
            contentsView.updateCourseInfo(courseInfo);

            // 更新大纲切换
            contentsView.updateSwitchContents(taskCourseInfo.termname);
            // The switch stays visible only with at least two counted terms, and one term entry is
            // discounted when mPasscardPrice is nonzero: 3 terms with a passcard price give 3 - 1
            // = 2, shown; 2 terms with a passcard price give 1, hidden; a null array always hides
            // it.
            if (courseInfo.mTermInfos == null || (courseInfo.mTermInfos.length - (courseInfo.mPasscardPrice == 0 ? 0 : 1)) < 2) {
                contentsView.hideSwitchContents();
            }


        }
    }

    @Override
    public void updateCourseContents(String courseId, String termId) {
        if (contentsView != null) {
            contentsView.updateCourseContents(courseId, termId);
        }
    }

    @Override
    public CourseDetailScrollView.IDetailChildScrollView getDetailChildScrollView() {
        return contentsView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (contentsView != null) {
            contentsView.onDestroy();
            // Clearing the field turns later update calls into no-ops instead of calls on a
            // destroyed view.
            contentsView = null;
        }
    }
}

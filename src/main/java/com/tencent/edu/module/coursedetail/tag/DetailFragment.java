/*
 * Base for the course detail tabs: each subclass supplies a title and icon resource and may
 * override the no-op hooks the host calls for term updates, selection and scrolling. onAttach
 * keeps the activity as IDetailHostCtrl when it implements that interface, and subclasses use it
 * to report view creation. The key callbacks all return false, so no key event is consumed here.
 */
package com.tencent.edu.module.coursedetail.tag;

import android.content.Context;
import androidx.fragment.app.Fragment;
import android.view.KeyEvent;

import com.tencent.edu.module.coursedetail.IDetailHostCtrl;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.coursedetail.widget.CourseDetailScrollView;
import com.tencent.edu.module.coursetask.data.TaskCourseInfo;
import com.tencent.edu.module.homepage.HomePageLayoutViewListener;

public abstract class DetailFragment extends Fragment implements KeyEvent.Callback, HomePageLayoutViewListener {

    /**
     * Stays null when the attached context does not implement IDetailHostCtrl.
     */
    protected IDetailHostCtrl hostCtrl;

    public abstract int getNameRes();

    public abstract int getIconRes();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof IDetailHostCtrl) {
            hostCtrl = (IDetailHostCtrl) context;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return false;
    }

    @Override
    public void onLayoutViewSelected() {

    }

    public void updateTaskCourseInfo(TaskCourseInfo taskCourseInfo, CourseInfo courseInfo) {
    }

    public void updateCourseContents(String courseId, String termId) {
    }

    /**
     * Null by default, meaning the tab offers no child scroll view; subclasses return their
     * content view.
     */
    public CourseDetailScrollView.IDetailChildScrollView getDetailChildScrollView() {
        return null;
    }

}

/*
 * Base class for the course detail tab fragments. It picks up the host controller when attached,
 * keeps a sales presenter handed in from outside, and owns a scroll detector that each subclass
 * builds. The constructor calls createScrollDetectable, so registerObserver works as soon as the
 * fragment exists. Key callbacks and update hooks are no-op defaults that subclasses override as
 * needed.
 */
package com.tencent.edu.module.course.detail.tag.detail;

import android.content.Context;
import androidx.fragment.app.Fragment;
import android.view.KeyEvent;

import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.detail.CourseSalesPresenter;
import com.tencent.edu.module.coursedetail.IDetailHostCtrl;
import com.tencent.edu.module.course.detail.tag.IScrollDetectObserver;
import com.tencent.edu.module.course.detail.tag.IScrollDetectable;
import com.tencent.edu.module.course.detail.widget.CourseDetailScrollView;
import com.tencent.edu.module.course.task.entity.TaskCourseInfo;
import com.tencent.edu.module.homepage.HomePageLayoutViewListener;

public abstract class DetailFragment extends Fragment implements KeyEvent.Callback, HomePageLayoutViewListener {
    protected CourseSalesPresenter salesPresenter;
    public IDetailHostCtrl hostCtrl;
    protected IScrollDetectable scrollDetectable;

    /**
     * This calls an abstract method from the constructor, and overrides run before their own
     * class's field initializers, so an override should do no more than assign scrollDetectable.
     */
    public DetailFragment() {
        createScrollDetectable();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // hostCtrl stays null when the host context does not implement IDetailHostCtrl, so
        // subclasses that call it depend on such a host.
        if (context instanceof IDetailHostCtrl) {
            hostCtrl = (IDetailHostCtrl) context;
        }
    }


    /**
     * Each key callback returns false, which leaves the event unhandled so it passes on to the
     * next receiver.
     */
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

    public void setSalesPresenter(CourseSalesPresenter sales) {
        salesPresenter = sales;
    }

    public void updateTaskCourseInfo(TaskCourseInfo taskInfo, CourseInfo courseInfo) {

    }
    public void updateCourseContents(String courseId, String name) {

    }
    public CourseDetailScrollView.IDetailChildScrollView getDetailChildScrollView() {
        return null;
    }

    /**
     * Forwards to the detector built in createScrollDetectable, and does nothing if a subclass
     * left it null.
     */
    public void registerObserver(String key,IScrollDetectObserver observer) {
        if (scrollDetectable != null) {
            scrollDetectable.registerObserver(key, observer);
        }
    }

    public abstract void createScrollDetectable();

    public abstract int getNameRes();

    public abstract int getIconRes();
}

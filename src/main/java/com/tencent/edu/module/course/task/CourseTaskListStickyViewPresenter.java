/*
 * Keeps a pinned lesson header over a course task list in step with scrolling. onListScroll,
 * called with each scroll position, finds the list row under the header's lower edge. It then
 * hides the header, shows it at the given top margin, or shifts it up with translationY so the
 * next lesson row pushes it out of view. The header's lesson number, name and expand state are
 * refreshed from the row above, or from the task row itself. Tapping the header hides it and
 * passes the stored lesson index to the IStickyCallback, which must be set through setCallback to
 * be notified.
 */
package com.tencent.edu.module.course.task;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.tencent.edu.R;
import com.tencent.edu.module.course.task.entity.TaskItemInfo;
import com.tencent.edu.module.course.task.widget.CourseTaskLessonItemView;
import com.tencent.edu.module.course.task.widget.TaskOfLessonItemView;
import com.tencent.edu.utils.EduLog;

public class CourseTaskListStickyViewPresenter {

    private static final String TAG = "CourseTaskSticky";

    private CourseTaskLessonItemView stickyView;
    private int stickyLessonIndex;

    /**
     * Static, so every instance shares the last measured height. It is 0 until the post below runs
     * after layout, and onListScroll measures it again while it is still 0.
     */
    static int stickyHeight;

    private int stickyTopMargin;
    private IStickyCallback callback;

    private View currentTopView;

    CourseTaskListStickyViewPresenter(Activity activity) {
        stickyView = (CourseTaskLessonItemView) activity.findViewById(R.id.course_task_sticky_view);

        stickyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSticky();
                if (callback != null) {
                    callback.onClick(stickyLessonIndex);
                }
            }
        });

        stickyView.post(new Runnable() {
            @Override
            public void run() {
                stickyHeight = stickyView.getMeasuredHeight();
                EduLog.i(TAG, "mStickyHeight:" + stickyHeight);
            }
        });
    }

    private void hideSticky() {
        if (stickyView.getVisibility() == View.VISIBLE) {
            stickyView.setVisibility(View.GONE);
        }
    }

    private void showSticky(int topMargin) {
        // The layout params are only rewritten when the visibility or margin actually changes,
        // avoiding a layout pass on every scroll event.
        if (stickyView.getVisibility() != View.VISIBLE || stickyTopMargin != topMargin) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) stickyView.getLayoutParams();
            layoutParams.topMargin = topMargin;
            stickyView.setLayoutParams(layoutParams);
            stickyView.setVisibility(View.VISIBLE);
        }
        stickyTopMargin = topMargin;
    }

    private void updateFromLesson(CourseTaskLessonItemView view) {
        stickyLessonIndex = view.getLessonInfo().absolutelessonIndex;
        stickyView.refreshLessonView(view.getLessonInfo(), view.getExpand());
    }

    private void updateFromTask(TaskOfLessonItemView view) {
        TaskItemInfo taskInfo = view.getTaskInfo();
        if (taskInfo != null) {
            stickyLessonIndex = taskInfo.absoluteLessonIndex;
            // A task row passes its own lesson number and name and always marks the header as
            // expanded.
            stickyView.refreshLessonView(taskInfo.relativeLessonIndex, taskInfo.lessonName, true);
        }
    }

    void onListScroll(AbsListView view, int firstVisibleItem, int topMargin, boolean forceShow) {
        if (stickyHeight == 0) {
            stickyHeight = stickyView.getMeasuredHeight();
        }
        int top = stickyHeight + topMargin;
        // pointToPosition gives an adapter position, and subtracting firstVisibleItem turns it
        // into a child index. For example, first visible row 5 and a hit on adapter row 7 give
        // child 2. A miss gives a negative index, getChildAt returns null, and nothing changes.
        int position = view.pointToPosition(stickyView.getMeasuredWidth() / 2, top) - firstVisibleItem;

        View v = view.getChildAt(position);
        if (v instanceof CourseTaskLessonItemView) {
            // A lesson row within 2 px of the header's top is itself acting as the header, so the
            // pinned copy hides and its offset resets.
            if (v.getTop() - stickyView.getTop() <= 2) {
                hideSticky();
                stickyView.setTranslationY(0);
                return;
            }
            showSticky(topMargin);
            // A negative value means the lesson row overlaps the header. For example, header top
            // 0, height 60 and row top 40 give -20, so the header shifts up by 20 px.
            int top2 = v.getTop() - stickyView.getTop() - stickyHeight;
            if (top2 >= 0) {
                hideSticky();
            } else {
                stickyView.setTranslationY(top2);

                // 刷新ui
                int position2 = position - 1;
                View v2 = view.getChildAt(position2);
                if (v2 != null) {
                    if (currentTopView != v2) {
                        currentTopView = v2;
                        if (v2 instanceof CourseTaskLessonItemView) {
                            updateFromLesson((CourseTaskLessonItemView) v2);
                        } else if (v2 instanceof TaskOfLessonItemView) {
                            updateFromTask((TaskOfLessonItemView) v2);
                        }
                    }
                }
            }
        } else if (v instanceof TaskOfLessonItemView) {
            // A task row at least one header height below the header's top hides it unless
            // forceShow is set; otherwise the header shows at rest with no offset.
            if (v.getTop() - stickyView.getTop() >= stickyHeight && !forceShow) {
                hideSticky();
            } else {
                showSticky(topMargin);
                if (currentTopView != v) {
                    currentTopView = v;
                    updateFromTask((TaskOfLessonItemView) v);
                }
                stickyView.setTranslationY(0);
            }
        } else {
            // Any other row type hides the header, while a null child leaves it as it is.
            if (v != null) {
                hideSticky();
            }
        }
    }

    public void setCallback(IStickyCallback callback) {
        this.callback = callback;
    }

    public interface IStickyCallback {
        void onClick(int stickyLessonIndex);
    }
}

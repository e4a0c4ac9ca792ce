package com.tencent.edu.module.course.detail.tag.catelog;

import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.module.course.detail.util.CourseDetailReport;
import com.tencent.edu.module.course.detail.util.CourseDetailUtil;
import com.tencent.edu.module.course.task.entity.TaskItemInfo;

/**
 * "ev_book_course_task" from a task row: an unbooked task is booked for the shown term (the user
 * must be logged in).
 */
class BookTaskEventObserver extends EventObserver<Object> {
    private final CourseDetailContentsLayoutView view;

    BookTaskEventObserver(CourseDetailContentsLayoutView view) {
        super(null);
        this.view = view;
    }

    @Override
    public void onEvent(String name, Object value) {
        if (!"ev_book_course_task".equals(name) || !(value instanceof TaskItemInfo)) {
            return;
        }
        TaskItemInfo task = (TaskItemInfo) value;
        CourseDetailReport.reportBook(task.bookStatus == 0);
        if (CourseDetailUtil.showLoginDlgIfNotLogin()) {
            return;
        }
        if (task.bookStatus == 0) {
            view.bookCourseTask(task.taskId);
        }
    }
}

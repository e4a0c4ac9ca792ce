package com.tencent.edu.module.course.detail.tag.catelog;

import com.tencent.edu.module.course.detail.operate.book.BookPresenter;
import com.tencent.edu.module.course.task.entity.TaskItemInfo;

/**
 * Marks the booked task in the catalogue and redraws it.
 */
class BookTaskCallback implements BookPresenter.OnBookCouserTaskListener {
    private final CourseDetailContentsLayoutView view;
    private final String taskId;

    BookTaskCallback(CourseDetailContentsLayoutView view, String taskId) {
        this.view = view;
        this.taskId = taskId;
    }

    @Override
    public void onSucc(boolean book) {
        TaskItemInfo task = view.dataHandler.findTaskInfoByTaskId(taskId);
        if (task == null) {
            return;
        }
        task.bookStatus = book ? 1 : 0;
        view.listView.notifyDataSetChange();
    }
}

/*
 * Extends the row contract with part, chapter and task ids and three row-type codes.
 */
package com.tencent.edu.module.offlinedownload.widget.details;

public interface INextTaskView<T> extends ITaskView<T> {
    int TYPE_PART = 0;
    int TYPE_CHAPTER = 1;
    int TYPE_SUBTASK = 2;

    int getChapterId();

    int getPartId();

    int getTaskId();
}

/*
 * Callback used to play the video of a task item at a given index.
 */
package com.tencent.edu.module.course.detail.top;

import com.tencent.edu.module.course.task.entity.TaskItemInfo;

public interface ICourseTaskItemHandle {
    void playVideo(TaskItemInfo itemInfo, int index);
}

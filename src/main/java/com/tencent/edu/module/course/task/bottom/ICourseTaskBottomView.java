/*
 * Contract for toggling caching, download button visibility and training-course mode on the bottom
 * bar.
 */
package com.tencent.edu.module.course.task.bottom;

public interface ICourseTaskBottomView {

    void setCacheEnable(boolean enable);

    void setDownloadViewEnable(boolean show);

    void setIsTrainingCourse(boolean trainingCourse);
}

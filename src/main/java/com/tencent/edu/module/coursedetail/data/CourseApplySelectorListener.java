package com.tencent.edu.module.coursedetail.data;

import com.tencent.edu.module.coursedetail.CourseDetailActivity;
import com.tencent.edu.module.coursedetail.widget.CourseApplySelector;

/**
 * The web page's term selector: the chosen term becomes the page's current term and the page is
 * told about it.
 */
class CourseApplySelectorListener implements CourseApplySelector.OnCourseTermSelectedListener {
    private final CourseDetailWebPlugin plugin;
    private final CourseDetailActivity activity;

    CourseApplySelectorListener(CourseDetailWebPlugin plugin, CourseDetailActivity activity) {
        this.plugin = plugin;
        this.activity = activity;
    }

    @Override
    public void onTermSelected(String courseId, String termId) {
        activity.setCurrSelectedTermId(termId);
        activity.notifyWebTermSelected();
    }
}

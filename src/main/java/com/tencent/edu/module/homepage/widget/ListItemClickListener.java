package com.tencent.edu.module.homepage.widget;

import android.text.TextUtils;
import android.view.View;

import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.kernel.report.Report;

import java.util.HashMap;
import java.util.Map;

/**
 * Click on a course row of a ListLayoutView: reports it with its position and opens the course.
 */
class ListItemClickListener implements View.OnClickListener {
    private final ListLayoutView host;
    private final ListLayoutView.ListItemInfo info;
    private final int position;

    ListItemClickListener(ListLayoutView host, ListLayoutView.ListItemInfo info, int position) {
        this.host = host;
        this.info = info;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (info == null || TextUtils.isEmpty(info.courseId)) {
            return;
        }
        Map<String, String> data = new HashMap<>();
        data.put("courseid", info.courseId);
        data.put("position", String.valueOf(position));
        Report.reportCustomData("index_list_course_click", true, -1L, data, false);
        LocalUri.jumpToEduUri("tencentedu://openpage/coursedetail?courseid=" + info.courseId);
    }
}

package com.tencent.edu.module.coursedetail.widget;

import android.view.View;
import android.widget.AdapterView;

import com.tencent.edu.common.utils.IntentUtil;
import com.tencent.edu.module.course.common.data.CourseInfo;

/**
 * A study group in the consult panel: opens the group's card in QQ to join it.
 */
class GroupItemClickListener implements AdapterView.OnItemClickListener {
    private final ConsultContentView view;

    GroupItemClickListener(ConsultContentView view) {
        this.view = view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof CourseInfo.ConsultGroupQQ) {
            IntentUtil.openQQGroup(String.valueOf(((CourseInfo.ConsultGroupQQ) item).mGroupId), view.context);
        }
    }
}

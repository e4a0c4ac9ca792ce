package com.tencent.edu.module.coursedetail.widget;

import android.text.TextUtils;
import android.view.View;

import com.tencent.edu.common.utils.IntentUtil;
import com.tencent.edu.module.course.common.data.CourseInfo;

/**
 * The consult section (shown while the agency has service QQs): opens a QQ chat with the first
 * service QQ.
 */
class GroupButtonListener implements View.OnClickListener {
    private final ConsultContentView view;

    GroupButtonListener(ConsultContentView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        ConsultInfo info = view.consultInfo;
        if (info == null || info.serviceQQs == null || info.serviceQQs.isEmpty()) {
            return;
        }
        CourseInfo.ServiceQQ service = info.serviceQQs.get(0);
        if (service != null && !TextUtils.isEmpty(service.mUin)) {
            IntentUtil.openQQ(service.mUin, view.context);
        }
    }
}

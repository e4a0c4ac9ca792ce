package com.tencent.edu.module.coursedetail.widget;

import android.text.TextUtils;
import android.view.View;

import com.tencent.edu.common.utils.IntentUtil;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;

/**
 * The entrusted agency's customer service: its service page when it has one, else a QQ chat with
 * the service QQ.
 */
class ServiceButtonListener implements View.OnClickListener {
    private final ConsultContentView view;

    ServiceButtonListener(ConsultContentView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        ConsultInfo info = view.consultInfo;
        if (info == null || info.serviceQQs == null || info.serviceQQs.isEmpty()) {
            return;
        }
        CourseInfo.ServiceQQ service = info.serviceQQs.get(0);
        if (service == null) {
            return;
        }
        if (!TextUtils.isEmpty(service.mUrl)) {
            WebOpenUrlActivity.start(view.context, service.mUrl);
        } else if (!TextUtils.isEmpty(service.mUin)) {
            IntentUtil.openQQ(service.mUin, view.context);
        }
    }
}

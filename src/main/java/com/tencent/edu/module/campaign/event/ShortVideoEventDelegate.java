/*
 * Drives a floating short-video player on a page. requestEvent lazily adds the player to the float
 * wrapper, reports exposure, autoplays the given video and wires its open and close actions. The
 * page string picks the exposure report and goes into click reports and the deep link.
 * closeFloatView, destroy and onPause expect requestEvent to have created the view first. After
 * destroy, the view object is kept, so a later requestEvent reuses it.
 */
package com.tencent.edu.module.campaign.event;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.utils.AntiShake;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.module.campaign.FloatableWrapper;
import com.tencent.edu.module.course.detail.floatplayer.FloatShortVideoBean;
import com.tencent.edu.module.course.detail.widget.ShortVideoFloatView;
import com.tencent.edu.module.shortvideo.report.ShortVideoReport;

public class ShortVideoEventDelegate {

    private static final String TAG = "ShortVideoEventDelegate";
    private Context context;
    private ShortVideoFloatView floatView;
    private FloatableWrapper floatableWrapper;
    private String page;

    public ShortVideoEventDelegate(Context context, FloatableWrapper view, String page) {
        this.context = context;
        floatableWrapper = view;
        this.page = page;

    }

    private void initFloatView() {
        if (floatView != null) {
            return;
        }
        LogUtils.i(TAG, "initFloatView");
        floatableWrapper.attachToWindow();

        floatView = new ShortVideoFloatView(context);
        floatableWrapper.addFloatView(4, floatView);
    }

    private void reportExposure(String page, String fileID) {
        if (TextUtils.isEmpty(page)) {
            return;
        }
        // Only "coursegroup" selects the course-package exposure report; any other non-empty page
        // uses the course report.
        if (page.equals("coursegroup")) {
            ShortVideoReport.reportShortVideoExposureInCoursePkg(context, fileID);
        } else {
            ShortVideoReport.reportShortVideoExposureInCourse(context, fileID);
        }
    }

    public void closeFloatView() {
        floatView.pausePlayer();
        destroy();
    }

    public void destroy() {
        dismissFloatView();
        floatView.destroy();
    }

    public void dismissFloatView() {
        if (floatView == null) {
            return;
        }
        // The view is hidden rather than removed, which makes isShowing false and so stops
        // onResume from resuming it.
        floatView.setVisibility(View.GONE);
    }

    public boolean isShowing() {
        if (floatView == null) {
            return false;
        }
        return floatView.getVisibility() == View.VISIBLE;
    }

    public void onPause() {
        floatView.onPause();
    }

    public void onResume() {
        if (!isShowing()) {
            return;
        }
        floatView.onResume();
    }

    public void requestEvent(FloatShortVideoBean bean) {
        // Does nothing after the first call, so repeated requests reuse one view and change only
        // its video and listeners.
        initFloatView();

        reportExposure(page, bean.getFileId());
        floatView.setPage(page);
        floatView.setFileId(bean.getFileId());
        floatView.autoPlay(bean);
        floatView.setClickListener(view -> {
            // Skips the tap when AntiShake.check flags this view id, so rapid repeat taps open the
            // page once.
            if (AntiShake.check(view.getId())) {
                return;
            }
            ShortVideoReport.reportShortVideoClickInPage(context, page, bean.getFileId(), "2");
            String url1 = "tencentedu://openpage/shortvideo?file_id=" + bean.getFileId() + "&url_page=" + page
                    + "&url_module=svideo";
            LocalUri.jumpToEduUri(url1);
            destroy();
        });
        floatView.setActionCloseListener(view -> {
            ShortVideoReport.reportShortVideoClickInPage(context, page, bean.getFileId(), "0");
            // Pauses before destroy so playback stops along with hiding the view.
            onPause();
            destroy();
        });
    }

}

/*
 * Shows a clickable icon on a course page when the server says the user qualifies. Callers first
 * store ids with setCourseInfo() and setPackageId(), then call requestQualification(). That call
 * sends the ids through ObnQualificationRequester. On a success that has a qualification, an icon
 * URL and a jump URL, it shows the icon in a float view that is created lazily in the
 * FloatableWrapper. Exposure and click reports share one impression id generated when the float
 * view is created. onDestroy() clears the context, after which late responses are dropped.
 */
package com.tencent.edu.module.campaign.obn;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.campaign.FloatableWrapper;
import com.tencent.edu.module.campaign.event.CourseEventFloatView;
import com.tencent.edu.module.course.detail.util.CourseHelperUtil;
import com.tencent.edu.module.report.AutoReportMgr;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CourseObnDelegate {
    private static final String TAG = "CourseObnDelegate";
    private static final String MODULE_NAME = "own_icon";
    private Context context;
    private CourseEventFloatView floatView;
    private FloatableWrapper floatableWrapper;
    private ObnQualificationRequester qualificationRequester;
    /**
     * Kept as strings and parsed to long only when a request is sent; an empty id is sent as 0.
     */
    private String courseId, termId;
    private long packageId;
    /**
     * Generated once per float view, so the exposure report and every later click report carry the
     * same value and can be matched.
     */
    private String impressionId;

    public CourseObnDelegate(Context context, FloatableWrapper floatableWrapper) {
        this.context = context;
        this.floatableWrapper = floatableWrapper;
    }

    private boolean isDialogShowing() {
        return CourseHelperUtil.isDialogShowing();
    }

    /**
     * Runs once per delegate: it attaches the wrapper to its window before adding the view at
     * index 3. The exposure report is sent here, so repeated showIcon() calls do not report again.
     */
    private void ensureFloatView() {
        if (floatView != null) {
            return;
        }
        LogUtils.i(TAG, "initFloatView");
        floatableWrapper.attachToWindow();
        floatView = new CourseEventFloatView(context);
        floatableWrapper.addFloatView(3, floatView);
        impressionId = UUID.randomUUID().toString();
        reportExposure();
    }

    /**
     * Skipped entirely while CourseHelperUtil reports an open dialog. Repeated calls reuse the
     * view and replace its image and click target.
     */
    private void showIcon(final String iconUrl, final String jumpUrl) {
        if (isDialogShowing()) {
            return;
        }
        if (floatView == null) {
            ensureFloatView();
        }
        floatView.loadImage(iconUrl);
        floatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalUri.jumpToEduUri(jumpUrl);
                reportClick();
            }
        });
    }

    /**
     * Sends nothing when no report info exists for the context. Otherwise it adds the impression
     * id to any existing custom data and reports a click for the module.
     */
    private void reportClick() {
        ReportExtraInfo extraInfo = AutoReportMgr.getReportExtraInfo(context);
        if (extraInfo == null) {
            return;
        }
        extraInfo.setEventCode("click");
        extraInfo.setModule(MODULE_NAME);
        Map<String, String> param = extraInfo.getCustomDatas();
        if (param == null) {
            param = new HashMap<>();
        }
        param.put("impressionid", impressionId);
        extraInfo.setCustomDatas(param);
        Report.autoReportData(extraInfo);
    }

    /**
     * Same as reportClick() but with the exposure event code.
     */
    private void reportExposure() {
        ReportExtraInfo extraInfo = AutoReportMgr.getReportExtraInfo(context);
        if (extraInfo == null) {
            return;
        }
        extraInfo.setEventCode("exposure");
        extraInfo.setModule(MODULE_NAME);
        Map<String, String> param = extraInfo.getCustomDatas();
        if (param == null) {
            param = new HashMap<>();
        }
        param.put("impressionid", impressionId);
        extraInfo.setCustomDatas(param);
        Report.autoReportData(extraInfo);
    }

    /**
     * Clearing the context makes a response that arrives later stop at the null check in
     * onSuccess.
     */
    public void onDestroy() {
        if (floatView != null) {
            floatView.destroy();
        }
        context = null;
    }

    public void requestQualification() {
        // The requester is created even when the call then returns early; the request goes out
        // only for a logged-in user with a non-empty asset account id.
        if (qualificationRequester == null) {
            qualificationRequester = new ObnQualificationRequester();
        }

        if (!LoginMgr.getInstance().isLogin() || TextUtils.isEmpty(KernelUtil.getAssetAccountId())) {
            return;
        }

        // For example, courseId "123" gives 123, while a null or empty courseId stays 0 without
        // parsing. The 0 passed to parseLong is the fallback value.
        long cId = 0;
        if (!TextUtils.isEmpty(courseId)) {
            cId = StringUtil.parseLong(courseId, 0);
        }

        long tId = 0;
        if (!TextUtils.isEmpty(termId)) {
            tId = StringUtil.parseLong(termId, 0);
        }

        LogUtils.i(TAG, "requestEvent courseId=" + cId + " termId=" + tId + " packageId=" + packageId);

        qualificationRequester.request(cId, tId, packageId, new ObnQualificationRequester.OnResponseListener() {
            @Override
            public void onError(int code, String massage) {
                LogUtils.i(TAG, "onError code=" + code + " massage=" + massage);
            }

            @Override
            public void onSuccess(int hasQualification, String iconUrl, String jumpUrl) {
                LogUtils.i(TAG, "onSuccess hasQualification=" + hasQualification + " iconUrl=" + iconUrl + " jumpUrl=" + jumpUrl);
                // Only 0 means no qualification; any other value goes on to the URL checks.
                if (hasQualification == 0) {
                    LogUtils.i(TAG, "onSuccess no obn qualification");
                    return;
                }
                if (TextUtils.isEmpty(iconUrl) || TextUtils.isEmpty(jumpUrl)) {
                    LogUtils.i(TAG, "onSuccess no url");
                    return;
                }
                // A null context means onDestroy() ran while the request was in flight.
                if (context == null) {
                    LogUtils.i(TAG, "current Context is destroy");
                    return;
                }
                showIcon(iconUrl, jumpUrl);
            }
        });
    }

    public void setCourseInfo(String courseId, String termId) {
        this.courseId = courseId;
        this.termId = termId;
    }

    public void setPackageId(long packageId) {
        this.packageId = packageId;
    }
}

/*
 * Loads a promotional banner for a course task page and shows it in a container of the hosting
 * Activity. init finds the container, creates the banner view and starts loading: fast task lists
 * request the banner with an empty category list, other task types first fetch the course's
 * category ids and fall back to an empty list on error. The first item of the resource response is
 * parsed from nested JSON into an image and an app jump url and handed to successCallback, which
 * fills the view, adds it to the container and notifies the showing listener. closeBanner only
 * forwards onClose to that listener.
 */
package com.tencent.edu.module.course.task;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.module.campaign.bean.CommonImageBean;
import com.tencent.edu.module.campaign.bean.HookItemBean;
import com.tencent.edu.module.campaign.common.ResourceParseUtil;
import com.tencent.edu.module.campaign.common.ResourceRequester;
import com.tencent.edu.module.course.detail.CourseDetailRequester;
import com.tencent.edu.module.course.task.util.CourseTaskReport;
import com.tencent.edu.module.course.task.widget.BannerRedirectView;
import com.tencent.edu.utils.EduLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerRedirectPresenter {

    private Context         context;
    private String          courseId;
    private String          taskType;
    private String          TAG;

    private ViewGroup       bannerContainer;
    /**
     * Created in init and added to bannerContainer only when a banner response with a jump url
     * arrives.
     */
    private BannerRedirectView bannerView;

    interface OnBannerSuccessListener {
        void onSuccess(String imageUrl, String title, String url, String courseId, String touchpointId, String hookId, String materialId);
    }

    /**
     * onShowing fires after the banner is added to the container; onClose fires from closeBanner
     * with a non-empty material id.
     */
    interface OnShowingBannerListener {
        void onShowing();
        void onClose();
    }

    private OnBannerSuccessListener successCallback = new OnBannerSuccessListener() {
        @Override
        public void onSuccess(String imageUrl, String title, String url, String courseId, String touchpointId, String hookId, String materialId) {
            // Both views are set only by init, so a response without a successful init is ignored.
            if (bannerContainer == null || bannerView == null) {
                return;
            }
            // Only the url is checked; requestBanner always passes an empty title.
            if (TextUtils.isEmpty(url)) {
                EduLog.d(TAG, "title or jump url is null");
                return;
            }
            bannerView.setRedirectInfo(imageUrl, title, url, courseId, touchpointId, hookId, materialId);
            bannerContainer.addView(bannerView);
            bannerContainer.setVisibility(View.VISIBLE);

            if (onShowingListener != null) {
                onShowingListener.onShowing();
            }
        }
    };
    private OnShowingBannerListener onShowingListener;

    public BannerRedirectPresenter(Context context, String courseId, String taskType) {
        TAG = "BannerRedirectPresenter";
        this.context = context;
        this.courseId = courseId;
        this.taskType = taskType;
    }

    private void loadBannerData() {
        // taskType must be non-null here; fast task lists skip the course-detail lookup.
        if (taskType.equals("task_list_fast")) {
            List<Integer> cidList = new ArrayList<>();
            requestBanner(cidList, successCallback);
        } else {
            CourseDetailRequester.asyncGetCourseDetail(courseId, new CourseDetailRequester.OnCategoryIdsCallback() {
                @Override
                public void onSuccess(List<Integer> cidList) {
                    requestBanner(cidList, successCallback);
                }

                @Override
                public void onError(int code, String msg) {
                    LogUtils.e(TAG, "code:" + code + ",msg:" + msg);
                    List<Integer> cidList = new ArrayList<>();
                    requestBanner(cidList, successCallback);
                }
            });
        }
    }

    private void requestBanner(List<Integer> cidList, final OnBannerSuccessListener listener) {
        ResourceRequester.requestJsTaskBannerResource(taskType, courseId, cidList, new ResourceRequester.OnResponseListener() {
            @Override
            public void onSuccess(List<HookItemBean> beanList) {
                try {
                    // Only the first item is read, so the list must be non-empty.
                    HookItemBean hookItemBean = beanList.get(0);
                    // The touchpoint id is overwritten with a fixed value before it is passed on
                    // below.
                    hookItemBean.setTouchpoint_id(1151);
                    JSONObject resBandleJson = new JSONObject(hookItemBean.getMaterialContentString());
                    // The material content is a JSON object whose task_list_fast_banner field
                    // holds the banner JSON; optString yields an empty string if the key is
                    // missing.
                    String commContentJson = resBandleJson.optString("task_list_fast_banner");
                    CommonImageBean commSugbItemBean = ResourceParseUtil.fromJson(commContentJson, CommonImageBean.class);
                    // The app target of the jump url becomes the redirect url; the numeric ids are
                    // passed as strings.
                    listener.onSuccess(commSugbItemBean.getImgUrl(), "",
                            commSugbItemBean.getJumpUrl().getApp(),
                            courseId,
                            String.valueOf(hookItemBean.getTouchpoint_id()),
                            String.valueOf(hookItemBean.getHook_id()),
                            String.valueOf(hookItemBean.getMaterial_id()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String msg) {
                LogUtils.e(TAG, "code:" + code + ",message:" + msg);
            }
        });
    }

    /**
     * Does not remove the view or hide the container itself; empty ids are ignored.
     */
    public void closeBanner(String materialId) {
        if (TextUtils.isEmpty(materialId)) {
            return;
        }
        if (onShowingListener != null) {
            onShowingListener.onClose();
        }
    }

    /**
     * Needs an Activity context and a non-empty course id; otherwise nothing is created and later
     * callbacks and switchOrientation do nothing. Exposure is reported when loading starts, not
     * when the banner appears.
     */
    public void init() {
        if (context == null || !(context instanceof Activity) || TextUtils.isEmpty(courseId)) {
            return;
        }
        bannerContainer = ((Activity) context).findViewById(R.id.layout_banner_redirect);
        bannerView = new BannerRedirectView(context, taskType);
        bannerView.setPresenter(this);
        loadBannerData();
        CourseTaskReport.reportQuickTaskExposure(context, courseId, taskType);
    }

    public void setOnShowingBannerListener(OnShowingBannerListener listener) {
        this.onShowingListener = listener;
    }

    /**
     * Returning to portrait makes the container visible even if no banner was ever added.
     */
    public void switchOrientation(boolean isLandscape) {
        if (bannerContainer == null) {
            return;
        }
        bannerContainer.setVisibility(isLandscape ? View.GONE : View.VISIBLE);
    }
}

/*
 * Shows campaign float views over a live page through two independent delegates. A
 * LiveEventDelegate is driven by load(url), and a CourseEventDelegate is driven by
 * requestCampaignInfo with category data. Both are created lazily, with this presenter as their
 * FloatableWrapper, and only once setRootView has been called. attachToWindow makes the root view
 * visible and pins the FloatViewManager wrapper to its bottom-right corner; updateBottomMargin
 * later replaces that position while attached. onDestroy tears down whichever delegates exist.
 */
package com.tencent.edu.module.campaign;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.module.campaign.event.CourseEventDelegate;
import com.tencent.edu.module.campaign.event.LiveEventDelegate;

import java.util.List;

public class LivePageCampaignPresenter implements FloatableWrapper {
    private FloatViewManager floatViewManager;
    private Context context;
    private ViewGroup rootView;
    private String page;

    private CourseEventDelegate courseEventDelegate;
    /**
     * Read only inside requestCampaignInfo, so it must be set before that call to reach the course
     * delegate.
     */
    private String contentType;

    private LiveEventDelegate liveEventDelegate;
    private static final String logTag = "LivePageCampaignPresenter";

    public LivePageCampaignPresenter(Context context) {
        this.context = context;
        floatViewManager = new FloatViewManager();
    }

    /**
     * Built once, with the page current at that moment and a fixed report page name; later setPage
     * calls do not change an existing delegate.
     */
    private void initCourseEventDelegate() {
        if (rootView == null || floatViewManager == null) {
            return;
        }
        if (courseEventDelegate == null) {
            courseEventDelegate = new CourseEventDelegate(context, this, page);
            courseEventDelegate.setReportPage("livecourse_vertical_play");
        }
    }

    private void initLiveEventDelegate() {
        if (rootView == null || floatViewManager == null) {
            return;
        }
        if (liveEventDelegate == null) {
            liveEventDelegate = new LiveEventDelegate(context, this);
        }
    }

    @Override
    public void addFloatView(int floatViewCode, View view) {
        floatViewManager.addView(floatViewCode, view);
    }

    @Override
    public void attachToWindow() {
        if (floatViewManager.isAttachedToWindow()) {
            LogUtils.d(logTag, "wrapper has already attached to window");
            return;
        }

        if (rootView == null) {
            LogUtils.d(logTag, "RootView is null");
            return;
        }

        // The root view is forced visible here, because the wrapper is added inside it and a
        // hidden parent would keep it hidden too.
        rootView.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // The bottom offset comes from a live-specific dimension, while the right margin uses the
        // shared one.
        layoutParams.bottomMargin = (int) rootView.getResources().getDimension(R.dimen.float_live_operation_margin_bottom);
        layoutParams.rightMargin = (int) rootView.getResources().getDimension(R.dimen.float_view_margin_right);
        floatViewManager.attachWrapperToWindow(rootView, layoutParams);
    }

    /**
     * Requires setRootView first, because initLiveEventDelegate creates nothing while rootView is
     * null.
     */
    public void load(String url) {
        initLiveEventDelegate();
        liveEventDelegate.load(url);
    }

    public void onDestroy() {
        if (liveEventDelegate != null) {
            liveEventDelegate.onDestroy();
        }
        if (courseEventDelegate != null) {
            courseEventDelegate.onDestroy();
        }
    }

    /**
     * 设置请求的页面
     */
    public void setPage(String page) {
        this.page = page;
    }

    /**
     * 设置RootView
     */
    public void setRootView(ViewGroup rootView) {
        this.rootView = rootView;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /**
     * There is no once-only guard here. Each call pushes the ids, the current content type and the
     * categories onto the same delegate and sends a new request.
     */
    public void requestCampaignInfo(String firstCategoryId, String secondCategoryId, List<Integer> categoryIds) {
        initCourseEventDelegate();
        courseEventDelegate.setCourseId(firstCategoryId, secondCategoryId);
        courseEventDelegate.setContentType(contentType);
        courseEventDelegate.setCategoryIds(categoryIds);
        courseEventDelegate.requestEvent();
    }

    /**
     * Rebuilds complete params rather than editing the old ones, keeping bottom-right gravity and
     * the resource right margin; marginBottom is taken as pixels.
     */
    public void updateBottomMargin(int marginBottom) {
        if (!floatViewManager.isAttachedToWindow()) { //没有attach不需要去做其他的事情
            return;
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        layoutParams.bottomMargin = marginBottom;
        layoutParams.rightMargin = (int) rootView.getResources().getDimension(R.dimen.float_view_margin_right);
        floatViewManager.setWrapperLayoutParams(layoutParams);
    }
}

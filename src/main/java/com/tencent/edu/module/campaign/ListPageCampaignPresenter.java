/*
 * Places campaign float views at the bottom-right of a list page and sends at most one campaign
 * request per presenter. The presenter creates its FloatViewManager up front and takes its page
 * and root view through setters. On the first request it lazily builds a CourseEventDelegate,
 * passing itself as the FloatableWrapper. attachToWindow positions the manager's wrapper inside
 * the root view using margins from dimension resources. onDestroy forwards teardown to the
 * delegate if one was built.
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

public class ListPageCampaignPresenter implements FloatableWrapper {
    private static final String logTag = "HomePageCampaignPresenter";
    /**
     * Set before the delegate is built or asked, so any later requestCampaignInfo call returns at
     * once.
     */
    private boolean requested; // 避免重复请求
    private FloatViewManager floatViewManager;
    private Context context;
    private ViewGroup rootView;
    private String page;
    private CourseEventDelegate eventDelegate;

    public ListPageCampaignPresenter(Context context) {
        this.context = context;
        floatViewManager = new FloatViewManager();
    }

    /**
     * Builds nothing while rootView is unset. The page is passed only at creation, so a setPage
     * call after the first request does not reach the existing delegate.
     */
    private void initEventDelegate() {
        if (rootView == null || floatViewManager == null) {
            return;
        }
        if (eventDelegate == null) {
            eventDelegate = new CourseEventDelegate(context, this, page);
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

        // The wrapper keeps its content size and is anchored bottom-right; the dimension values
        // are float pixels truncated to int by the cast.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        layoutParams.bottomMargin = (int) rootView.getResources().getDimension(R.dimen.float_view_margin_bottom);
        layoutParams.rightMargin = (int) rootView.getResources().getDimension(R.dimen.float_view_margin_right);
        floatViewManager.attachWrapperToWindow(rootView, layoutParams);
    }

    public void onDestroy() {
        if (eventDelegate != null) {
            eventDelegate.onDestroy();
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

    /**
     * Requires setRootView first, because initEventDelegate creates no delegate while rootView is
     * null.
     */
    public void requestCampaignInfo() {
        if (requested) { //每个首页自动请求一次，要加载不同的活动需要主动调用方法进行请求
            return;
        }
        requested = true;
        initEventDelegate();
        eventDelegate.requestEvent();
    }

    /**
     * 设置View Visibility
     */
    public void setVisibility(int visibility) {
        floatViewManager.setVisibility(visibility);
    }
}

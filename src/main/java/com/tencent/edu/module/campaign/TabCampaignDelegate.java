/*
 * Shows campaign float views at the bottom-right of a tab page, raised above the login guide when
 * that guide reports a bottom margin. The page and root view are fixed at construction. A
 * CourseEventDelegate is built lazily with this object as its FloatableWrapper and with whatever
 * listener is set at that moment. Unforced requests go out once, until setCategories or
 * setHasRequestEvent(false) reopens them; a forced request always goes out. The class also exposes
 * the manager's children, view removal, visibility and repositioning, and forwards exposure
 * reporting, dismissal and destroy to the delegate.
 */
package com.tencent.edu.module.campaign;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.module.campaign.event.CourseEventDelegate;
import com.tencent.edu.module.login.mgr.LoginGuideMgr;

import java.util.List;

public class TabCampaignDelegate implements FloatableWrapper {
    private static final String logTag = "TabCampaignDelegate";
    private CourseEventDelegate eventDelegate;
    private FloatViewManager floatViewManager;
    private Context context;
    private ViewGroup rootView;
    private String page;
    /**
     * Guards only the unforced request path; setCategories clears it so that new categories get
     * fetched again.
     */
    private boolean hasRequestedEvent;
    private DelegateListener listener;

    public TabCampaignDelegate(Context context, String page, ViewGroup rootView) {
        this.context = context;
        this.page = page;
        this.rootView = rootView;
        floatViewManager = new FloatViewManager();
    }

    /**
     * The listener is copied into the delegate only here, so setDelegateListener must run before
     * the delegate is first built to take effect.
     */
    private void initEventDelegate() {
        if (rootView == null || floatViewManager == null) {
            return;
        }
        if (eventDelegate == null) {
            eventDelegate = new CourseEventDelegate(context, this, page);
            eventDelegate.setDelegateListener(listener);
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

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;

        // A positive guide margin places the view 10dp above the login guide, for example 200px
        // plus dp2px(10). Zero or less falls back to the dimension resource.
        int guideBottomMargin = LoginGuideMgr.getInstance().getGuideViewBottomMargin();
        LogUtils.d(logTag, "attachToWindow get login guide bottom margin : " + guideBottomMargin);
        if (guideBottomMargin > 0) {
            layoutParams.bottomMargin = guideBottomMargin + PixelUtil.dp2px(10);
        } else {
            layoutParams.bottomMargin = (int) rootView.getResources().getDimension(R.dimen.float_view_margin_bottom);
        }
        layoutParams.rightMargin = (int) rootView.getResources().getDimension(R.dimen.float_view_margin_right);
        floatViewManager.attachWrapperToWindow(rootView, layoutParams);
    }

    public View getChildAt(int index) {
        return floatViewManager.getChildrenAt(index);
    }

    public int getChildrenCount() {
        return floatViewManager.getChildCount();
    }

    public String getPage() {
        return page;
    }

    public void onDestroy() {
        if (eventDelegate != null) {
            eventDelegate.onDestroy();
        }
    }

    public void removeView(View view) {
        floatViewManager.removeView(view);
    }

    /**
     * May build the delegate just for reporting; if rootView is null the delegate stays null and
     * nothing is reported.
     */
    public void reportExposureEventIfNeed() {
        if (eventDelegate == null) {
            initEventDelegate();
        }
        if (eventDelegate != null) {
            eventDelegate.reportExposureEventIfNeed();
        }
    }

    /**
     * An unforced request with no extra data, so it is skipped once a request has already gone
     * out.
     */
    public void requestCampaignInfo() {
        requestCampaignInfo(null, false);
    }

    public void resetCampaignInfo() {
        if (eventDelegate != null) {
            eventDelegate.dismissFloatView();
        }
    }

    /**
     * Repeats the attach-time position logic so that a changed login guide margin is picked up; it
     * does nothing before attach.
     */
    public void resetFloatViewPosition() {
        if (!floatViewManager.isAttachedToWindow()) { //没有attach不需要去做其他的事情
            LogUtils.d(logTag, "wrapper has not attached, no need reset");
            return;
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        int guideBottomMargin = LoginGuideMgr.getInstance().getGuideViewBottomMargin();
        LogUtils.d(logTag, "attachToWindow get login guide bottom margin : " + guideBottomMargin);
        if (guideBottomMargin > 0) {
            layoutParams.bottomMargin = guideBottomMargin + PixelUtil.dp2px(10);
        } else {
            layoutParams.bottomMargin = (int) rootView.getResources().getDimension(R.dimen.float_view_margin_bottom);
        }
        layoutParams.rightMargin = (int) rootView.getResources().getDimension(R.dimen.float_view_margin_right);
        floatViewManager.setWrapperLayoutParams(layoutParams);
    }

    /**
     * 设置分类
     */
    public void setCategories(List<Integer> categories) {
        // Building the delegate first lets the categories be stored on it before any request, and
        // clearing the flag lets the next unforced request go out.
        initEventDelegate();
        setHasRequestEvent(false);
        eventDelegate.setCategoryIds(categories);
    }

    public void setDelegateListener(DelegateListener listener) {
        this.listener = listener;
    }

    public void setHasRequestEvent(boolean requested) {
        hasRequestedEvent = requested;
    }

    /**
     * 设置View Visibility
     */
    public void setPanelVisibility(int visibility) {
        floatViewManager.setVisibility(visibility);
    }

    /**
     * A forced call skips both the check and the flag, so it neither waits on nor blocks unforced
     * requests.
     */
    public void requestCampaignInfo(Object extraData, boolean force) {
        if (!force) {
            if (hasRequestedEvent) { //每个首页自动请求一次，要加载不同的活动需要主动调用方法进行请求
                return;
            }
            // Set before the delegate is asked, so the flag stays set however the request turns
            // out.
            setHasRequestEvent(true);
        }

        initEventDelegate();
        eventDelegate.requestEvent(extraData);
    }
}

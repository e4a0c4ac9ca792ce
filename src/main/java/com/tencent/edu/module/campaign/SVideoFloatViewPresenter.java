/*
 * Manages a floating short-video view at the top-right of a page, plus a full-size gesture area
 * whose top inset can be set from outside. The presenter owns a FloatViewManager and lazily builds
 * a ShortVideoEventDelegate, with itself as the FloatableWrapper, when processFloatViewLogic
 * receives data. Close, pause, resume, showing and destroy are forwarded to that delegate; until
 * it exists each is a no-op or returns false. attachToWindow picks the wrapper's top margin from
 * the page name and then applies the gesture params. setFloatViewMargin stores the inset and
 * reapplies it only when already attached.
 */
package com.tencent.edu.module.campaign;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.module.campaign.event.ShortVideoEventDelegate;
import com.tencent.edu.module.course.detail.floatplayer.FloatShortVideoBean;

public class SVideoFloatViewPresenter implements FloatableWrapper {
    private FloatViewManager floatViewManager;
    private Context context;
    private ViewGroup rootView;
    private String page;
    private ShortVideoEventDelegate shortVideoEventDelegate;
    private static final String logTag = "CoursePageCampaignPresenter";
    /**
     * Top inset of the gesture area, in pixels; kept so that a value set before attaching is still
     * used by attachToWindow.
     */
    private int floatViewMargin;

    public SVideoFloatViewPresenter(Context context) {
        this.context = context;
        floatViewManager = new FloatViewManager();
    }

    private void initEventDelegate() {
        if (rootView == null || floatViewManager == null) {
            return;
        }

        if (shortVideoEventDelegate == null) {
            shortVideoEventDelegate = new ShortVideoEventDelegate(context, this, page);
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
        // Anchored top-right, with a top margin that depends on the page.
        layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;

        // Known pages get a fixed offset; for example, "seriesVideo" gives dp2px(200). An empty,
        // null or unlisted page leaves topMargin at zero.
        if (!TextUtils.isEmpty(page)) {
            if (page.equals("course")) {
                layoutParams.topMargin = PixelUtil.dp2px(36);
            } else if (page.equals("coursegroup")) {
                layoutParams.topMargin = PixelUtil.dp2px(8);
            } else if (page.equals("seriesVideo")) {
                layoutParams.topMargin = PixelUtil.dp2px(200);
            }
        }
        floatViewManager.attachWrapperToWindow(rootView, layoutParams);

        FrameLayout.LayoutParams gestureLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The gesture area fills the root but starts floatViewMargin pixels down and stops 16dp
        // short of the right edge.
        gestureLayoutParams.setMargins(0, floatViewMargin, PixelUtil.dp2px(16), 0);
        floatViewManager.setGestureLayoutParams(gestureLayoutParams);
    }

    public void closeFloatView(){
        if (shortVideoEventDelegate != null) {
            shortVideoEventDelegate.closeFloatView();
        }
    }

    public boolean isShowingFloatView() {
        if (shortVideoEventDelegate != null) {
            return shortVideoEventDelegate.isShowing();
        }

        return false;
    }

    public void onDestroy() {
        if (shortVideoEventDelegate != null) {
            shortVideoEventDelegate.destroy();
        }
    }

    public void onPause() {
        if (shortVideoEventDelegate != null) {
            shortVideoEventDelegate.onPause();
        }
    }

    public void onResume() {
        if (shortVideoEventDelegate != null) {
            shortVideoEventDelegate.onResume();
        }
    }

    /**
     * Requires setRootView first. The delegate is built with the page current at that moment and
     * is reused for later calls.
     */
    public void processFloatViewLogic(FloatShortVideoBean data) {
        initEventDelegate();
        shortVideoEventDelegate.requestEvent(data);
    }

    /**
     * Stored first so that, if the wrapper is not attached yet, attachToWindow picks the value up
     * later.
     */
    public void setFloatViewMargin(int margin) {
        floatViewMargin = margin;
        if (!floatViewManager.isAttachedToWindow()) {
            LogUtils.d(logTag, "wrapper never attach to window");
            return;
        }
        FrameLayout.LayoutParams gestureLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        gestureLayoutParams.setMargins(0, floatViewMargin, PixelUtil.dp2px(16), 0);
        floatViewManager.setGestureLayoutParams(gestureLayoutParams);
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
}

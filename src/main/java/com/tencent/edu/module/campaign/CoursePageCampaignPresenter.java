/*
 * Coordinates the floating campaign views on a course page. It owns a FloatViewManager and creates
 * two delegates on first use, one for sudden events and one for class-package qualification, and
 * passes itself to both as the FloatableWrapper they add views through. setRootView must be called
 * before any request method, because the init methods create no delegate while rootView is null.
 * attachToWindow builds the float area: the wrapper sits bottom-right inside a full-size gesture
 * panel that starts floatViewMargin below the top. onDestroy tears down whichever delegates exist
 * and drops the context and root view.
 */
package com.tencent.edu.module.campaign;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.module.campaign.event.CourseEventDelegate;
import com.tencent.edu.module.campaign.obn.CourseObnDelegate;

import java.util.List;

public class CoursePageCampaignPresenter implements FloatableWrapper {
    private static final String TAG = "CoursePageCampaignPresenter";
    // 突发活动委托
    private CourseEventDelegate eventDelegate;
    // 上课包资格委托
    private CourseObnDelegate obnDelegate;
    // 浮动消息管理器
    private FloatViewManager floatViewManager;
    // 突发活动的页面类型
    private String page;

    private Context context;

    private ViewGroup rootView;

    // 浮动消息区距离顶部的高度
    private int floatViewMargin;

    public CoursePageCampaignPresenter(Context context) {
        this.context = context;
        floatViewManager = new FloatViewManager();
    }

    /**
     * Creates the event delegate only once, and page is read at that moment, so setPage has to run
     * before the first event request to have any effect.
     */
    private void initEventDelegate() {
        if (rootView == null || floatViewManager == null) {
            return;
        }
        if (eventDelegate == null) {
            eventDelegate = new CourseEventDelegate(context, this, page);
        }
    }

    /**
     * Same lazy, once-only creation as the event delegate; it needs rootView but no page.
     */
    private void initObnDelegate() {
        if (rootView == null || floatViewManager == null) {
            return;
        }
        if (obnDelegate == null) {
            obnDelegate = new CourseObnDelegate(context, this);
        }
    }

    /**
     * Forwarded unchanged; the manager drops the view with only a log line unless attachToWindow
     * has already succeeded.
     */
    @Override
    public void addFloatView(int priority, View view) {
        floatViewManager.addView(priority, view);
    }

    @Override
    public void attachToWindow() {
        // Attaching is one-shot, because the manager counts itself attached once its wrapper
        // exists and nothing here clears that.
        if (floatViewManager.isAttachedToWindow()) {
            LogUtils.d(TAG, "wrapper has already attached to window");
            return;
        }

        if (rootView == null) {
            LogUtils.d(TAG, "RootView is null");
            return;
        }

        // The wrapper's placement inside the gesture panel is bottom-right, inset by the two
        // dimension resources; the same right margin is used by the panel when it snaps the
        // wrapper back.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        layoutParams.bottomMargin = (int) rootView.getResources().getDimension(R.dimen.float_view_margin_bottom);
        layoutParams.rightMargin = (int) rootView.getResources().getDimension(R.dimen.float_view_margin_right);

        floatViewManager.attachWrapperToWindow(rootView, layoutParams);

        // Applies any margin stored earlier through setFloatViewMargin; after attaching,
        // setFloatViewMargin updates the panel itself.
        FrameLayout.LayoutParams gestureLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        gestureLayoutParams.setMargins(0, floatViewMargin, 0, 0);
        floatViewManager.setGestureLayoutParams(gestureLayoutParams);
    }

    public void onDestroy() {
        if (eventDelegate != null) {
            eventDelegate.onDestroy();
        }
        if (obnDelegate != null) {
            obnDelegate.onDestroy();
        }

        // Cleared after the delegates are destroyed; from now on the init methods create no
        // delegate, because rootView is null.
        context = null;
        rootView = null;
    }

    /**
     * Sends the event request first and the qualification request second; each creates its
     * delegate on first use.
     */
    public void requestCampaignInfo(String tutorId, String courseId, String courseToken, List<Integer> categoryIds) {
        requestEventInfo(tutorId, courseId, categoryIds);
        requestObnInfo(courseId, courseToken);
    }

    public void requestEventInfo(String tutorId, String courseId, List<Integer> categoryIds) {
        initEventDelegate();
        eventDelegate.setCourseId(tutorId, courseId);
        eventDelegate.setCategoryIds(categoryIds);
        eventDelegate.requestEvent();
    }

    public void requestObnInfo(String courseId, String courseToken) {
        initObnDelegate();
        obnDelegate.setCourseInfo(courseId, courseToken);
        obnDelegate.requestQualification();
    }

    /**
     * The margin is stored even when not yet attached, so that attachToWindow can use it later; if
     * already attached, the gesture panel's params are replaced at once.
     */
    public void setFloatViewMargin(int margin) {
        floatViewMargin = margin;
        if (!floatViewManager.isAttachedToWindow()) {
            LogUtils.d(TAG, "wrapper never attach to window");
            return;
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, floatViewMargin, 0, 0);
        floatViewManager.setGestureLayoutParams(layoutParams);
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setRootView(ViewGroup rootView) {
        this.rootView = rootView;
    }

    public void setVisibility(int visibility) {
        floatViewManager.setVisibility(visibility);
    }

    /**
     * Overload that asks for qualification by package id rather than by course id and token,
     * reusing the same delegate.
     */
    public void requestObnInfo(long packageId) {
        initObnDelegate();
        obnDelegate.setPackageId(packageId);
        obnDelegate.requestQualification();
    }

    /**
     * Reads the course and term ids from the intent extras and passes the term id in the
     * courseToken position of requestObnInfo(String, String).
     */
    public void requestObnInfo(Intent intent) {
        String courseId = intent.getStringExtra("courseid");
        if (TextUtils.isEmpty(courseId)) {
            courseId = intent.getStringExtra("courseid");
        }
        String termId = intent.getStringExtra("termid");
        if (TextUtils.isEmpty(termId)) {
            termId = intent.getStringExtra("termid");
        }
        requestObnInfo(courseId, termId);
    }
}

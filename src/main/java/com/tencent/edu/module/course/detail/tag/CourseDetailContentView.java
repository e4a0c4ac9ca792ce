/*
 * Hosts a course detail page built from a web view wrapper and a lazily inflated catalog. On
 * construction it inflates the layout, creates the web view wrapper, starts a loading timer, and
 * reads course and term ids from the hosting Activity's intent to load the web content, so the
 * context must be an Activity. updateTaskCourseInfo feeds course data to both parts, inflating the
 * catalog unless the course is a coding course. The catalog reports its height back through
 * onHeight, which converts it to dp for the page's script and resends it on onResume if it arrived
 * while another activity was in front. The loading time is reported once, when the loading page
 * closes.
 */
package com.tencent.edu.module.course.detail.tag;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.tencent.edu.R;
import com.tencent.edu.commonview.widget.LoadingPage;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.detail.CourseSalesPresenter;
import com.tencent.edu.module.course.detail.tag.catelog.IGetCourseDetailContentsCatalogView;
import com.tencent.edu.module.course.detail.tag.description.CourseDetailsContentWebView;
import com.tencent.edu.module.course.detail.util.CourseDetailUtil;
import com.tencent.edu.module.course.task.entity.TaskCourseInfo;
import com.tencent.edu.module.vodplayer.widget.directory.DirectoryCoursePresenter;
import com.tencent.edu.utils.PixelUtil;

import java.util.HashMap;
import java.util.Map;

public class CourseDetailContentView extends RelativeLayout implements IGetCourseDetailContentsCatalogView.IListViewHeightListener {

    // 显示webview
    private CourseDetailsContentWebView webView;
    // 目录的ViewStub
    private ViewStub mCatalogViewStub;
    // 目录整体
    private View mCatalogLayout;
    // 目录管理器
    private IGetCourseDetailContentsCatalogView catalogView;
    // 课程id
    private String courseId;
    // 最后一次的高度
    private int catalogHeight;

    /**
     * Set when the last catalog height arrived while this view's activity was not current;
     * onResume then sends it again.
     */
    private boolean resumeHeightPending;
    private Context context;
    private LoadingPage loadingPage;
    private long startTime;
    private boolean reported;
    private DirectoryCoursePresenter directoryPresenter;

    public CourseDetailContentView(@NonNull Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public CourseDetailContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_course_detail_content, this);

        webView = new CourseDetailsContentWebView(context, this);

        loadingPage = findViewById(R.id.course_detail_loading);
        loadingPage.setLoadingView(R.drawable.icon_loading_coure_detail);

        // Timing starts here and ends when the loading page's close callback runs
        // reportLoadingTime.
        startTime = System.currentTimeMillis();
        loadingPage.setCallback(new LoadingPage.ICallback() {
            @Override
            public void onClose() {
                reportLoadingTime();
            }
        });

        // 加载课程id和方案id
        loadCourseFromIntent();
    }

    private void loadCourseFromIntent() {
        // The cast assumes the context is an Activity; any other context throws ClassCastException
        // here.
        Intent intent = ((Activity) context).getIntent();

        // The first key is tried first and the second is used when the first is missing or empty,
        // so either intent naming loads the page.
        courseId = intent.getStringExtra("courseid");
        if (TextUtils.isEmpty(courseId)) {
            courseId = intent.getStringExtra("CourseId");
        }

        String termId = intent.getStringExtra("termid");
        if (TextUtils.isEmpty(termId)) {
            termId = intent.getStringExtra("CourseAttendTermId");
        }

        if (webView != null) {
            webView.load(courseId, termId);
        }
    }

    private void reportLoadingTime() {
        // 每次进入只上报一次读取时间
        if (startTime <= 0 || reported) {
            return;
        }
        reported = true;
        // 从开始loading到loading关闭的耗时
        long time = System.currentTimeMillis() - startTime;
        Map<String, String> map = new HashMap<>();
        map.put("time", String.valueOf(time));
        map.put("cid", courseId);
        Report.reportCustomData("course_detail_loading_time", true, -1L, map, false);

    }

    public void freeLearningWatchDuration(int currentWatchingTime, int oneCourseLearningTime, int drainageTime, int freeRemainTime, int noDrainageTime) {
        if (webView != null) {
            webView.freeLearningWatchDuration(currentWatchingTime, oneCourseLearningTime, drainageTime, freeRemainTime, noDrainageTime);
        }
    }

    public CourseDetailsContentWebView getWebViewWrapper() {
        return webView;
    }

    public void loadCatalogList() {
        // A ViewStub can be inflated only once, so the first call inflates it and keeps the stub
        // reference, and later calls skip this block.
        if (mCatalogViewStub == null) {
            mCatalogViewStub = (ViewStub) findViewById(R.id.detail_catalog_viewstub);
            mCatalogViewStub.inflate();

            mCatalogLayout = findViewById(R.id.detail_catalog_layout);
        }

        if (catalogView == null) {
            // directoryPresenter is read only here, so setDisplayPresenter must run before the
            // first loadCatalogList for the catalog to receive it.
            catalogView = new IGetCourseDetailContentsCatalogView(context, mCatalogLayout, courseId, this);
            catalogView.setDisplayCourseListPresenter(directoryPresenter);
        }
    }

    public void notifyJsScrollChange(int scrollY) {
        if (webView != null) {
            // Scroll offsets reach the page's script in dp, the same unit used for catalog
            // heights.
            int dp = PixelUtil.px2dp(scrollY, context.getResources());
            webView.notifyJsScrollChange(dp);
        }
    }

    @Override
    public void onHeight(int height) {
        if (webView != null) {
            // The view counts as visible only when the app's current activity is the one hosting
            // it.
            Activity activity = AppRunTime.getInstance().getCurrentActivity();

            boolean isVisible = activity == context;
            resumeHeightPending = !isVisible;
            catalogHeight = height;

            // The height is sent even while hidden; the pending flag set above makes onResume send
            // it again.
            int dp = PixelUtil.px2dp(height, context.getResources());
            webView.notifyJsCatalogHeightChange(dp);
        }
    }

    public void onResume() {
        // Resends the last stored height, which also recomputes the pending flag against the
        // now-current activity.
        if (resumeHeightPending) {
            onHeight(catalogHeight);
        }
    }

    public void refreshContent(String courseId, String termId) {
        // Stores the new id so later loading reports and catalog loads use it; the catalog is
        // refreshed only if it was already created.
        this.courseId = courseId;
        webView.onEffectTermChange(courseId, termId);
        webView.notifyCourseIdSelected(courseId);

        if (catalogView != null) {
            // 刷新课表
            catalogView.updateCourseContents(courseId, termId);
        }
    }

    public void setDisplayPresenter(DirectoryCoursePresenter presenter) {
        directoryPresenter = presenter;
    }

    public void setSalesPresenter(CourseSalesPresenter presenter) {
        webView.setSalesPresenter(presenter);
    }

    /**
     * Releases the web view wrapper and the catalog, then closes the loading page, which can run
     * the loading-time report if it has not been sent.
     */
    public void unInit() {
        if (webView != null) {
            webView.onDestroy();
        }
        if (catalogView != null) {
            catalogView.uninit();
        }
        if (loadingPage != null) {
            loadingPage.close();
        }
    }

    public void updateFavStatus(boolean isFav) {
        if (webView != null) {
            webView.updateFavStatus(isFav);
        }
    }

    public void updateTaskCourseInfo(CourseInfo info, CourseInfo.TermInfo termInfo) {
        if (info == null) {
            return;
        }
        // For coding courses loadCatalogList is skipped, so catalogView stays null and the catalog
        // updates below are skipped unless it was created earlier.
        if (!info.isCodingCourse) {
            // 代码能力课程不显示课表
            loadCatalogList();
        }
        TaskCourseInfo taskCourse = CourseDetailUtil.convertTaskCourseInfo(info, termInfo);

        // webview初始化期数Id
        webView.onEffectTermChange(info.mCourseId, taskCourse.termId);

        webView.updateCourseInfo(info);

        if (catalogView != null) {
            catalogView.setCourseTaskInfo(taskCourse);
            catalogView.updateCourseContents(info.mCourseId, taskCourse.termId);
            // Looks the term up by the resolved id, so the catalog gets the term that matches
            // taskCourse.termId.
            CourseInfo.TermInfo term = info.getTermInfoById(taskCourse.termId);
            catalogView.updateCourseInfo(info, term);
        }
    }
}

/*
 * Hosts the course description web page inside the course detail screen and keeps it in step with
 * native data. initView reads the course and term ids from the launching Activity's intent and
 * loads the page URL. It also routes web scroll and touch events to the scroll detector and the
 * sales presenter. Later, term and course changes dispatch JS events or reload the page, and
 * course data reaches the page as JSON through a waiting callback. Event-bus observers reload or
 * resume the page after payment, and the parent scroll view queries the scroll position through
 * the IDetailChildScrollView methods.
 */
package com.tencent.edu.module.course.detail.tag.description;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.edu.R;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.widget.LoadingPage;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.lapp.core.IFunction;
import com.tencent.edu.module.categorydetail.courselist.CourseListItemInfo;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.detail.CourseDetailActivity;
import com.tencent.edu.module.course.detail.CourseSalesPresenter;
import com.tencent.edu.module.course.detail.widget.CourseDetailScrollView;
import com.tencent.edu.module.report.AutoReportMgr;
import com.tencent.edu.module.webapi.CourseWebView;
import com.tencent.edu.utils.EduLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseDetailsLayoutView extends RelativeLayout implements CourseDetailScrollView.IDetailChildScrollView {

    private static final String TAG = "CourseDetailsLayoutView";

    private static final String COURSE_URL = "https://m.course.example/m-core/course.html?cid=";

    private Context context;

    CourseWebView webView;
    private boolean initialized;

    CourseSalesPresenter salesPresenter;

    DescriptionScrollDetector scrollDetector;

    /**
     * Last vertical scroll offset reported by the web view; isScrollTop reads it.
     */
    int scrollY = 0;

    /**
     * Set by the parent through setContentHeight; getMaxScrollY subtracts it from the web view's
     * measured height.
     */
    private int contentHeight = 0;
    private String courseId;
    private String termId;

    CourseInfo courseInfo;

    /**
     * Callback waiting for course data. updateCourseInfo and DetailDataObserver each invoke it
     * once with the course JSON and then clear it.
     */
    IFunction pendingCallback;

    private LoadingPage loadingPage;

    private EventObserver detailDataObserver = new DetailDataObserver();

    private EventObserver payObserver = new PayObserver();

    private EventObserver groupPayObserver = new GroupPayObserver();

    public CourseDetailsLayoutView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public void setSalesPresenter(CourseSalesPresenter presenter) {
        this.salesPresenter = presenter;
    }

    public void setScrollDetector(DescriptionScrollDetector scrollDetector) {
        this.scrollDetector = scrollDetector;
    }

    public void onLayoutViewSelected() {
        // The constructor already runs initView, which sets initialized, so this guard keeps the
        // layout from being inflated and the observers from being registered a second time.
        if (!initialized) {
            initView();
        }
    }

    private void initView() {
        EduLog.i(TAG, "initCourseDetailLayoutView");

        initialized = true;

        LayoutInflater.from(getContext()).inflate(R.layout.layout_course_details, this);

        // The view's context must be an Activity, since the ids come from its launch intent.
        Activity activity = (Activity) getContext();
        Intent intent = activity.getIntent();

        // These locals hide the courseId and termId fields. The fields, which the retry callback
        // below reads, are set from them here and later by onEffectTermChange.
        String courseId = intent.getStringExtra("courseid");
        // Each id is read from a lower-case extra first and falls back to a second key when that
        // value is null or empty.
        if (TextUtils.isEmpty(courseId)) {
            courseId = intent.getStringExtra("CourseId");
        }

        String termId = intent.getStringExtra("termid");
        if (TextUtils.isEmpty(termId)) {
            termId = intent.getStringExtra("CourseAttendTermId");
        }
        this.courseId = courseId;
        this.termId = termId;

        // The loading page stays up until DetailDataObserver sees the cache-ready value and calls
        // onLoadingSuccess.
        loadingPage = (LoadingPage) findViewById(R.id.course_detail_loading);
        loadingPage.setLoadingView(R.drawable.icon_loading_coure_detail);
        loadingPage.setCallback(new LoadingPage.LoadingCallback() {
            @Override
            public void onRequest() {
                loadCourseUrl(CourseDetailsLayoutView.this.courseId, CourseDetailsLayoutView.this.termId);
            }
        });

        webView = (CourseWebView) findViewById(R.id.course_detail_webview);
        webView.initRequestHandler();

        webView.setScrollChangeListener(new CourseWebView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The offset is stored before forwarding, so isScrollTop reflects the newest value
                // even when no detector or presenter is set.
                CourseDetailsLayoutView.this.scrollY = scrollY;
                if (scrollDetector != null) {
                    // 检测课程详情页的滚动
                    scrollDetector.onScrollChange(scrollX, scrollY, oldScrollX, oldScrollY);
                }

                if (salesPresenter != null) {
                    salesPresenter.OnPageScroll(scrollY);
                }
            }
        });

        webView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (scrollDetector != null) {
                    scrollDetector.OnTouchEvent(event);
                }

                // Returning false leaves the event unconsumed, so the web view still scrolls and
                // handles taps while the detector only observes.
                return false;
            }
        });
        // These three observers are removed in onDestroy. The group-pay observer is added
        // separately in onResume.
        registerObservers();

        loadCourseUrl(courseId, termId);
    }

    private void loadCourseUrl(String courseId, String termId) {
        // An empty course id only shows a toast; the URL is still built and loaded with it.
        if (TextUtils.isEmpty(courseId)) {
            Tips.showShortToast("courseId is null");
        }
        // Example: courseId "123", an empty termId argument and a termId field of "45" give
        // COURSE_URL + "123&in_app=1&term_id=45". The argument wins whenever it is non-empty.
        String url = COURSE_URL + courseId + "&in_app=1";
        if (!TextUtils.isEmpty(termId)) {
            url += "&term_id=" + termId;
        } else if (!TextUtils.isEmpty(this.termId)) {
            url += "&term_id=" + this.termId;
        }

        // The source extra is read only when the host is a CourseDetailActivity; any other context
        // leaves out the from parameter.
        if (context instanceof CourseDetailActivity) {
            Intent intent = ((CourseDetailActivity)context).getIntent();
            if (intent != null) {
                String fromUrl = intent.getStringExtra("source");
                if (!TextUtils.isEmpty(fromUrl)) {
                    url += "&from=" + fromUrl;
                }
            }
        }

        // When report info is present, it adds url_testid and url_session_flowid, each only for a
        // non-empty value.
        ReportExtraInfo reportExtraInfo = AutoReportMgr.getReportExtraInfo(context);
        if (reportExtraInfo != null) {
            if (!TextUtils.isEmpty(reportExtraInfo.getUrlTestId())) {
                url += "&url_testid=" + reportExtraInfo.getUrlTestId();
            }

            if (reportExtraInfo.getCustomDatas() != null) {
                String urlSessionFlowId = (String) reportExtraInfo.getCustomDatas().get("url_session_flowid");
                if (!TextUtils.isEmpty(urlSessionFlowId)) {
                    url += "&url_session_flowid=" + urlSessionFlowId;
                }
            }
        }

        webView.loadUrl(url);
    }

    public void onEffectTermChange(String courseId, String termId) {
        // The term id is stored before the null check, so a term chosen before the web view exists
        // still reaches later URL loads and the course JSON.
        this.termId = termId;
        if (webView == null) {
            return;
        }
        EduLog.i(TAG, "onEffectTermChange.cid:" + courseId + ",termId:" + termId);
        // The page reloads only if a course was already known and this one is different. Otherwise
        // it just records the ids and sends the event.
        if (!TextUtils.isEmpty(this.courseId) && !this.courseId.equals(courseId)) {
            EduLog.i(TAG, "reload page cid:" + courseId + ",tid:" + termId);
            loadCourseUrl(courseId, termId);
        }
        // The course id is stored after the reload check, so the comparison above uses the
        // previous course id.
        this.courseId = courseId;
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonExtra = new JSONObject();
        Activity activity = (Activity) getContext();
        Intent intent = activity.getIntent();
        try {
            // The JS event's courseId prefers the intent's CourseId extra and falls back to the
            // argument when that is empty. termId is passed as given.
            String URL_PARAMS_COURSE_ID = intent.getStringExtra("CourseId");
            if (TextUtils.isEmpty(URL_PARAMS_COURSE_ID)) {
                URL_PARAMS_COURSE_ID = courseId;
            }
            jsonObject.put("courseId", URL_PARAMS_COURSE_ID);
            jsonObject.put("termId", termId);
            webView.dispatchJsEvent("onSelectedTerm", jsonObject, jsonExtra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void updateCourseInfo(CourseInfo courseInfo) {
        if (null != courseInfo) {
            EduLog.i(TAG, "updateCourseInfo");
            // reportLoadingTime measures from here. Its loadStartTime > 0 check means nothing is
            // reported before the first non-null course info arrives.
            loadStartTime = System.currentTimeMillis();
            this.courseInfo = courseInfo;
            if (pendingCallback != null) {
                EduLog.i(TAG, "data has ready,callback to h5");
                JSONObject json = buildCourseInfoJson(courseInfo);
                pendingCallback.invoke(json);
                // The callback is cleared after the call so DetailDataObserver does not answer it
                // again.
                pendingCallback = null;
            }
        }
    }

    /**
     * Builds the JSON handed to the page. On a JSONException the trace is printed, and the object
     * comes back with whatever keys were added before the failure.
     */
    final JSONObject buildCourseInfoJson(CourseInfo courseInfo) {
        JSONObject json = new JSONObject();
        try {
            json.put("courseId", courseInfo.mCourseId);
            // A term id set through the intent or onEffectTermChange wins over the one in the
            // course data.
            json.put("termId", TextUtils.isEmpty(termId) ? courseInfo.mTermId : termId);
            json.put("courseName", courseInfo.mName);
            json.put("payType", courseInfo.mPayType);
            json.put("price", courseInfo.mPrice);
            json.put("applyNum", courseInfo.mApplyNumber);
            json.put("recentStudyNum", courseInfo.mRecentStudyNum);
            json.put("state", courseInfo.mCourseState);
            json.put("iosPrice", courseInfo.mIOSPrice);
            json.put("refundType", courseInfo.mRefundType);

            //老师
            if (null != courseInfo.mTeacherInfoList && courseInfo.mTeacherInfoList.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (CourseInfo.TeacherInfo teacherInfo : courseInfo.mTeacherInfoList) {
                    // Null teacher entries are skipped. teacherList and label are added only when
                    // their lists are non-empty.
                    if (null == teacherInfo) {
                        continue;
                    }
                    JSONObject jsonTeacher = new JSONObject();
                    jsonTeacher.put("id", teacherInfo.teacherId);
                    jsonTeacher.put("name", teacherInfo.teacherName);
                    jsonTeacher.put("url", teacherInfo.teacherHeadUrl);
                    jsonTeacher.put("introduce", teacherInfo.teacherTitle);
                    jsonArray.put(jsonTeacher);
                }
                json.put("teacherList", jsonArray);
            }

            //标签
            if (null != courseInfo.mLabelInfos && courseInfo.mLabelInfos.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (CourseListItemInfo.LabelInfo labelInfo : courseInfo.mLabelInfos) {
                    jsonArray.put(labelInfo.name);
                }
                json.put("label", jsonArray);
            }

            EduLog.i(TAG, json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    private boolean loadTimeReported;
    private long loadStartTime;
    /**
     * Reports once per view instance, and only after updateCourseInfo has set loadStartTime.
     * Example: a start of 10000 ms and a current time of 10750 ms send time "750" with the current
     * cid and tid.
     */
    final void reportLoadingTime() {
        if (loadStartTime > 0 && !loadTimeReported) {
            loadTimeReported = true;
            long cost = System.currentTimeMillis() - loadStartTime;
            Map<String, String> params = new HashMap<>();
            params.put("time", String.valueOf(cost));
            params.put("cid", courseId);
            params.put("tid", termId);
            Report.reportCustomData("course_detail_loading_time", true, -1L, params,
                false);
        }
    }

    public void notifyCourseIdSelected(String courseId) {
        if (webView != null) {
            try {
                JSONObject jsonObject = new JSONObject();
                JSONObject jsonExtra = new JSONObject();
                jsonObject.put("courseId", courseId);
                webView.dispatchJsEvent("onCourseSelected", jsonObject, jsonExtra);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean isScrollTop() {
        // True only when the last reported web offset is exactly 0; before any scroll callback the
        // offset is also 0.
        return this.scrollY == 0;
    }

    @Override
    public boolean isScrollBottom(float currentY) {
        // Always false, so this view never reports itself to the parent as scrolled to the bottom.
        return false;
    }

    @Override
    public void setContentHeight(int contentHeight) {
        this.contentHeight = contentHeight;
    }

    @Override
    public int getMaxScrollY() {
        // Example: a measured height of 2000 and a content height of 1500 give 501. Without a web
        // view the result is 0.
        return webView != null ? webView.getMeasuredHeight() + 1 - contentHeight : 0;
    }

    @Override
    public void onInterceptScrollEvent(MotionEvent downY) {

    }

    private class DetailDataObserver extends EventObserver {

        @Override
        public void onEvent(Object key, Object val) {
            EduLog.i(TAG, "get detail data from cache");
            if (null != courseInfo) {
                EduLog.i(TAG, "get detail data from cache data refresh");
                JSONObject json = buildCourseInfoJson(courseInfo);

                // The loading page is dismissed only for the cache-ready value, but any event that
                // finds course data answers a waiting callback. While courseInfo is null the event
                // does nothing.
                if (CourseDetailActivity.CACHE_DATA_READY.equals(val)) {
                    loadingPage.onLoadingSuccess();
                }

                if (pendingCallback != null) {
                    EduLog.i(TAG, "get detail data from cache-:callback js");
                    pendingCallback.invoke(json);
                    pendingCallback = null;
                }
            }
        }
    }

    private class PayObserver extends EventObserver {

        @Override
        public void onEvent(Object key, Object val) {
            if (webView != null) {
                EduLog.i(TAG, "pay callback, reload course page");
                // Both pay events share this observer and reload the page with the current course
                // and term ids.
                loadCourseUrl(courseId, termId);
            }
        }
    }

    private class GroupPayObserver extends EventObserver {
        @Override
        public void onEvent(Object key, Object val) {
            if (webView != null) {
                webView.goOn();
            }
        }
    }

    public void onDestroy() {
        // The group-pay observer is added in onResume rather than initView, so it is removed here
        // together with the others. onPause leaves it registered.
        EventMgr.getInstance().delEventObserver("ev_goup_pay_succ", groupPayObserver);
        unregisterObservers();
        if (loadingPage != null) {
            loadingPage.close();
        }
    }

    public void onPause() {
    }

    public void onResume() {
        EventMgr.getInstance().addEventObserver("ev_goup_pay_succ", groupPayObserver);
    }

    private void registerObservers() {
        EventMgr.getInstance().addEventObserver("ev_pay_course_callback", payObserver);
        EventMgr.getInstance().addEventObserver("ev_pay_course_group_callback", payObserver);
        EventMgr.getInstance().addEventObserver("ev_get_detail_data", detailDataObserver);
    }

    private void unregisterObservers() {
        EventMgr.getInstance().delEventObserver("ev_pay_course_callback", payObserver);
        EventMgr.getInstance().delEventObserver("ev_pay_course_group_callback", payObserver);
        EventMgr.getInstance().delEventObserver("ev_get_detail_data", detailDataObserver);
    }
}

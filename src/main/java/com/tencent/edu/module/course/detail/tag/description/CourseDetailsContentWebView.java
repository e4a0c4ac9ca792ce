/*
 * Hosts the course detail H5 page in a CourseWebView and relays data between the app and the page.
 * The constructor finds the web view, configures it and registers observers on the shared
 * EventMgr; pay, group-pay, playback, data-request and height events then turn into page reloads,
 * JS events or layout changes. Course data can come in before or after the page asks for it, so
 * courseInfo and pendingDataCallback hold whichever half comes first. The hosting screen calls
 * load, the notify and update methods to push state into the page, and onDestroy to remove every
 * observer.
 */
package com.tencent.edu.module.course.detail.tag.description;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.edu.R;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.framework.widget.IScrollChangeListener;
import com.tencent.edu.kernel.pay.PayCourses;
import com.tencent.edu.lapp.core.IExportedMap;
import com.tencent.edu.lapp.core.IFunction;
import com.tencent.edu.module.categorydetail.courselist.CourseListItemInfo;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.detail.CourseDetailActivity;
import com.tencent.edu.module.course.detail.CourseSalesPresenter;
import com.tencent.edu.module.course.detail.EnjoyStudyCardCourseActivity;
import com.tencent.edu.module.course.detail.widget.CourseDetailScrollView;
import com.tencent.edu.module.report.AutoReportMgr;
import com.tencent.edu.module.webapi.CourseWebView;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.utils.PixelUtil;
import com.tencent.smtt.sdk.WebSettings;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课详设置承载webview的view,主要是app侧、课详侧的消息交互
 */
public class CourseDetailsContentWebView implements CourseDetailScrollView.IDetailChildScrollView {
    /**
     * The log tag does not match the class name, so filter logs by this string.
     */
    private static final String TAG = "CourseDetailsLayoutView";
    private static final String BASE_URL = "https://m.course.example/m-core/course.app.html?cid=";

    /**
     * Filled in initView from the root view's R.id.detail_webview, so rootView must contain that
     * view.
     */
    private CourseWebView webView;

    /**
     * Set only by onEffectTermChange; load does not touch it.
     */
    private String currentCourseId;
    /**
     * Set by onEffectTermChange; load uses it when no term id is passed, and buildCourseJson
     * prefers it over the term in CourseInfo.
     */
    private String currentTermId;
    private CourseInfo courseInfo; // 课程详情数据
    /**
     * Only the latest request is kept, so a second request before the data arrives replaces the
     * first callback.
     */
    private IFunction pendingDataCallback; // 页面请求数据未回来时,等收到数据后再通知h5

    // 标记课详页的scrollview是否滚动到头或者滚动到底的相关属性
    private int scrollY = 0;
    /**
     * Supplied through setContentHeight and subtracted in getMaxScrollY.
     */
    private int contentHeight = 0;

    private Context context;
    private View rootView;
    private CourseSalesPresenter salesPresenter;

    /**
     * 购买成功后触发的事件
     */
    private EventObserver payObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object value) {
            // The observer is also registered for the group pay callback key, but only events
            // under ev_pay_course_callback get past this check.
            if (!key.equals("ev_pay_course_callback")) {
                return;
            }
            if (!(value instanceof PayCourses.PayResult)) {
                return;
            }
            LogUtils.i(TAG, "receive pay event");
            PayCourses.PayResult result = (PayCourses.PayResult) value;
            // Only result code 0 reloads the page, so the page shows the new purchase state; any
            // other code leaves it unchanged.
            if (result.code == 0) {
                LogUtils.i(TAG, "pay succ reload webview");
                webView.reload();
            }
        }
    };

    /**
     * 拼团购买成功后产生的事件
     */
    private EventObserver groupPaySuccObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object value) {
            if (!key.equals("ev_goup_pay_succ")) {
                return;
            }
            // The payload must be a HashMap with String values; other types are ignored, and a
            // missing key puts null into the JSON.
            if (webView != null && value instanceof HashMap) {
                HashMap map = (HashMap) value;
                String courseId = (String) map.get("courseId");
                String termId = (String) map.get("termId");
                String groupId = (String) map.get("groupId");

                try {
                    JSONObject params = new JSONObject();
                    JSONObject extraParams = new JSONObject();
                    params.put("courseId", courseId);
                    params.put("termId", termId);
                    params.put("groupId", groupId);
                    // The extra params object is always sent empty.
                    webView.dispatchJsEvent("onGroupPaySucc", params, extraParams);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 课程首次播放或播放下一节事件
     */
    private EventObserver playEventObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object value) {
            // One observer serves both playback keys and forwards each to the page as an event
            // with no parameters.
            if ("ev_notify_first_play".equals(key)) { // 首次播放事件
                webView.getWebAppRuntime().dispatchJsEvent("notifyFirstPlay", null, null);
            } else if ("ev_notify_next_video".equals(key)) { // 播放下一节事件
                webView.getWebAppRuntime().dispatchJsEvent("notifyNextVideo", null, null);
            }
        }
    };

    /**
     * 获取页面数据的事件，h5页面首次初始化
     */
    private EventObserver detailDataObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object value) {
            if ("ev_get_detail_data".equals(key)) { // js获取课程数据事件
                if (!(value instanceof IFunction)) {
                    return;
                }
                IFunction callback = (IFunction) value;
                // If the page asks before updateCourseInfo has run, the callback is parked and
                // answered from updateCourseInfo.
                if (courseInfo == null) { // 课程数据未返回时先保存回调,待数据到来时再回调
                    EduLog.i(TAG, "课详数据请求还没回来，待回来后再回调");
                    pendingDataCallback = callback;
                    return;
                }
                JSONObject coureJson = buildCourseJson(courseInfo);
                callback.invoke(coureJson);
                // Clearing the pending callback here stops updateCourseInfo from answering the
                // page a second time.
                pendingDataCallback = null;
            }
        }
    };

    /**
     * 根据页面上报的高度调整webview的高度
     */
    private EventObserver webHeightObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object value) {
            if ("ev_course_web_height".equals(key) && value instanceof IExportedMap) {
                IExportedMap result = (IExportedMap) value;
                // Both values default to 0, so a payload without cid gives "0", which will not
                // match a real course id.
                int height = result.getInt("height", 0);
                String cid = result.getInt("cid", 0) + "";
                // Events are global, so inside CourseDetailActivity a height reported for another
                // course id is dropped; in any other host every report is applied.
                if (context instanceof CourseDetailActivity) {
                    if (!cid.equals(((CourseDetailActivity) context).getCourseInfo().mCourseId)) {
                        return;
                    }
                }
                // Replaces the screen-height placeholder set in initView: full screen width, and
                // the reported height converted from dp to pixels.
                webView.setLayoutParams(new RelativeLayout.LayoutParams(context.getResources().getDisplayMetrics().widthPixels,
                        PixelUtil.dp2px(height, context.getResources())));
            }
        }
    };

    /**
     * The context is used for Activity casts, intents and resources, and rootView must already
     * hold the web view; observers are live once this returns.
     */
    public CourseDetailsContentWebView(Context context, View rootView) {
        this.context = context;
        this.rootView = rootView;
        initView();
    }

    /**
     * 将CourseInfo解析为webview使用的数据
     */
    private JSONObject buildCourseJson(CourseInfo info) {

        // On a JSONException the fields put before it stay, so the page can get a partly filled
        // object instead of nothing.
        JSONObject json = new JSONObject();
        try {
            json.put("courseId", info.mCourseId);
            // Example: with currentTermId "7" and info.mTermId "5" the page gets termId "7"; with
            // currentTermId empty it gets "5".
            json.put("termId", TextUtils.isEmpty(currentTermId) ? info.mTermId : currentTermId);
            json.put("courseName", info.mName);
            json.put("payType", info.mPayType);
            json.put("price", info.mPrice);
            json.put("applyNum", info.mApplyNumber);
            json.put("recentStudyNum", info.mRecentStudyNum);
            json.put("state", info.mCourseState);
            json.put("iosPrice", info.mIOSPrice);
            json.put("refundType",info.mRefundType);

            // 老师信息
            if (info.mTeacherInfoList != null && info.mTeacherInfoList.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (CourseInfo.TeacherInfo teacher : info.mTeacherInfoList) {
                    // Null entries are skipped, so the array can be shorter than the list.
                    if (teacher == null) {
                        continue;
                    }
                    JSONObject obj = new JSONObject();
                    obj.put("id", teacher.teacherId);
                    obj.put("name", teacher.teacherName);
                    obj.put("url", teacher.teacherHeadUrl);
                    obj.put("introduce", teacher.teacherTitle);
                    jsonArray.put(obj);
                }
                json.put("teacherList", jsonArray);
            }

            // label信息
            if (info.mLabelInfos != null && info.mLabelInfos.size() > 0) {
                JSONArray labelArray = new JSONArray();
                for (CourseListItemInfo.LabelInfo labelInfo : info.mLabelInfos) {
                    // Only the label names go to the page.
                    labelArray.put(labelInfo.name);
                }
                json.put("label", labelArray);
            }
            EduLog.i(TAG, json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 初始化view布局
     */
    private void initView() {
        EduLog.i(TAG, "initCourseDetailLayoutView");
        webView = (CourseWebView) rootView.findViewById(R.id.detail_webview);

        // Runs before any page is loaded, so JS requests from the page find their handlers.
        webView.initRequestHandler();

        WebSettings setting = webView.getSettings();
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);

        webView.setVerticalScrollBarEnabled(false);
        webView.setVerticalScrollbarOverlay(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setHorizontalScrollbarOverlay(false);

        webView.setScrollChangeListener(new IScrollChangeListener() {
            @Override
            public void onScrollChange(int l, int t, int oldL, int oldT) {
                // Only the vertical offset is kept; isScrollTop reads it.
                scrollY = t;
            }
        });

        webView.setOnTouchListener(new View.OnTouchListener() {

            private float mStartX;
            private float mStartY;
            private float mCurrentX;
            private float mCurrentY;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // On touch down the parent is told not to intercept, so the gesture starts
                        // in the web view.
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                        mStartX = event.getX();
                        mStartY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mCurrentX = Math.abs(event.getX() - mStartX);
                        mCurrentY = Math.abs(event.getY() - mStartY);
                        // Example: a drag of 30 px across and 10 px down counts as horizontal and
                        // stays with the web view; 10 across and 30 down hands the gesture back so
                        // the parent scroll view can scroll vertically.
                        if (mCurrentX > mCurrentY) {
                            view.getParent().requestDisallowInterceptTouchEvent(true);
                        } else {
                            view.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                        break;
                    default:
                        break;
                }
                // Returning false lets the web view still handle every touch itself; the listener
                // only steers the parent's interception.
                return false;
            }
        });

        // 设置webview初始高度为屏幕高度,待页面更新高度时再更新webview高度
        webView.setLayoutParams(new RelativeLayout.LayoutParams(context.getResources().getDisplayMetrics().widthPixels,
                context.getResources().getDisplayMetrics().heightPixels));
        // Registration happens as soon as the view is built, so onDestroy must run later to
        // release the observers.
        registerObservers();
    }

    /**
     * 监听相关数据
     */
    private void registerObservers() {
        // Keys added here must match the removals in unregisterObservers one for one, or an
        // observer stays registered after onDestroy.
        EventMgr.getInstance().addEventObserver("ev_goup_pay_succ", groupPaySuccObserver);
        EventMgr.getInstance().addEventObserver("ev_pay_course_callback", payObserver);
        EventMgr.getInstance().addEventObserver("ev_pay_course_group_callback", payObserver);
        EventMgr.getInstance().addEventObserver("ev_get_detail_data", detailDataObserver);
        EventMgr.getInstance().addEventObserver("ev_course_web_height", webHeightObserver);
        EventMgr.getInstance().addEventObserver("ev_notify_first_play", playEventObserver);
        EventMgr.getInstance().addEventObserver("ev_notify_next_video", playEventObserver);
    }

    /**
     * 取消监听
     */
    private void unregisterObservers() {
        EventMgr.getInstance().delEventObserver("ev_goup_pay_succ", groupPaySuccObserver);
        EventMgr.getInstance().delEventObserver("ev_pay_course_callback", payObserver);
        EventMgr.getInstance().delEventObserver("ev_pay_course_group_callback", payObserver);
        EventMgr.getInstance().delEventObserver("ev_get_detail_data", detailDataObserver);
        EventMgr.getInstance().delEventObserver("ev_course_web_height", webHeightObserver);
        EventMgr.getInstance().delEventObserver("ev_notify_first_play", playEventObserver);
        EventMgr.getInstance().delEventObserver("ev_notify_next_video", playEventObserver);
    }

    /**
     * 通知页面免费学习时长信息
     */
    public void freeLearningWatchDuration(int needStudySec, int alreadyStudySec, int giftPackGranted, int isGranted,
                                          int hasGiftPack) {
        JSONObject params = new JSONObject();
        try {
            params.put("need_study_sec", needStudySec);
            params.put("already_study_sec", alreadyStudySec);
            params.put("gift_pack_granted", giftPackGranted);
            params.put("is_granted", isGranted);
            params.put("has_gift_pack", hasGiftPack);
            EduLog.i(TAG, "freeLearningWatchDuration，" + params.toString());
            // The page gets the five values as given, under snake_case keys, with an empty extra
            // object.
            webView.dispatchJsEvent("freeLearningWatchDuration", params, new JSONObject());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean isScrollBottom(float ratio) {
        // Always false, so the scroll container never treats this child as scrolled to the bottom.
        return false;
    }

    @Override
    public int getMaxScrollY() {
        if (webView != null) {
            // Example: measured height 3000 and content height 1200 give 1801; with no web view
            // the result is 0.
            return webView.getMeasuredHeight() + 1 - contentHeight;
        }
        return 0;
    }

    @Override
    public boolean isScrollTop() {
        // Only an offset of exactly 0 counts as top.
        return scrollY == 0;
    }

    /**
     * 根据课程id、期id加载对应的课程信息,termId为空时使用当前生效的期id
     */
    public void load(String cid, String tid) {

        // 参数有效性校验
        EduLog.i(TAG, "load.courseId:" + cid + ",termId:" + tid);
        StringBuffer sb = new StringBuffer(BASE_URL);
        // The URL is built before this check, but an empty course id just shows a toast and loads
        // nothing.
        if (TextUtils.isEmpty(cid)) {
            Tips.showShortToast("courseId is null");
            return;
        }

        // 构建页面路径,设置参数到url
        sb.append(cid);
        // An explicit tid wins over currentTermId; with both empty the URL has no term_id.
        // Example: cid "100", tid empty, currentTermId "7" gives BASE_URL plus "100&term_id=7".
        if (!TextUtils.isEmpty(tid)) {
            sb.append("&term_id=").append(tid);
        } else if (!TextUtils.isEmpty(currentTermId)) {
            sb.append("&term_id=").append(currentTermId);
        }

        // 传入课详页面的参数到h5
        if (context instanceof CourseDetailActivity) {
            Intent intent = ((CourseDetailActivity) context).getIntent();
            if (intent != null) {
                String from = intent.getStringExtra("source");
                if (!TextUtils.isEmpty(from)) {
                    sb.append("&").append("from=").append(from);
                }

            }
        }
        // Report test id and session flow id are added only when present and non-empty.
        ReportExtraInfo extra = AutoReportMgr.getReportExtraInfo(context);
        if (extra != null) {
            String urlTestid = extra.getUrlTestId();
            if (!TextUtils.isEmpty(urlTestid)) {
                sb.append("&").append("url_testid=").append(urlTestid);
            }
            if (extra.getCustomDatas() != null) {
                String sessionid = (String) extra.getCustomDatas().get("url_session_flowid");
                if (!TextUtils.isEmpty(sessionid)) {
                    sb.append("&").append("url_session_flowid=").append(sessionid);
                }
            }
        }

        String subUrl;
        if (context instanceof EnjoyStudyCardCourseActivity) { // 学习卡课程页追加isFlCourse标记
            // Concatenating with "" calls toString on the buffer, so subUrl is the full URL ending
            // in "&isFlCourse=1".
            subUrl = sb.append("&isFlCourse=").append(1) + "";
        } else {
            subUrl = sb.toString();
        }
        webView.loadUrl(subUrl);
    }

    /**
     * 通知页面选择课程
     */
    public void notifyCourseIdSelected(final String courseID) {
        // Does nothing when the view has no web view.
        if (webView == null) {
            return;
        }

        try {
            JSONObject params = new JSONObject();
            JSONObject extraParams = new JSONObject();
            params.put("courseId", courseID);
            webView.dispatchJsEvent("onCourseSelected", params, extraParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 通知页面课程目录高度发生变更
     */
    public void notifyJsCatalogHeightChange(int h) {
        EduLog.i(TAG, "notifyJsCatalogHeightChange.h:" + h);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("height", h);
            // The catalog height is passed through unchanged, with an empty extra object.
            webView.dispatchJsEvent("onCourseDetailCatalogHeightChange", jsonObject, new JSONObject());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 通知页面滚动
     */
    private JSONObject scrollParams = new JSONObject();
    /**
     * Both objects are reused on every call; each put overwrites the single scrollHeight key, so
     * no new JSON is allocated per scroll step.
     */
    private JSONObject scrollExtraParams = new JSONObject();

    public void notifyJsScrollChange(int scrollY) {

        try {
            scrollParams.put("scrollHeight", scrollY);
            // The parameter shadows the scrollY field, so this sends the caller's value and does
            // not change what isScrollTop checks.
            webView.dispatchJsEvent("CourseScrollEvent", scrollParams, scrollExtraParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 当前生效的期发生切换时调用
     */
    public void onEffectTermChange(String cid, String tid) {

        // Stored even when the web view is missing, so a later load or buildCourseJson still sees
        // the new term.
        currentTermId = tid;
        if (webView == null) {
            return;
        }

        EduLog.i(TAG, "onEffectTermChange.cid:" + cid + ",termId:" + tid);
        // The page is reloaded only when a course id was already recorded and differs; the first
        // call only records cid.
        if (!TextUtils.isEmpty(currentCourseId) && !currentCourseId.equals(cid)) {
            // 课程id不同，则重新刷新页面
            EduLog.i(TAG, "reload page cid:" + cid + ",tid:" + tid);
            load(cid, tid);
        }
        currentCourseId = cid;

        JSONObject params = new JSONObject();
        JSONObject extraParams = new JSONObject();
        // This cast needs the context to be an Activity.
        Intent intent = ((Activity) context).getIntent();
        try {
            // 优先使用启动页面时传入的课程id
            String masterCid = intent.getStringExtra("CourseId");
            // Example: with a "CourseId" extra of "100" and cid "200", the page is told courseId
            // "100" together with the new termId.
            params.put("courseId", TextUtils.isEmpty(masterCid) ? cid : masterCid);
            params.put("termId", tid);
            webView.dispatchJsEvent("onSelectedTerm", params, extraParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setContentHeight(int height) {
        this.contentHeight = height;
    }

    /**
     * 由于进入页面时自动加载，请求数据后才回调获取页面数据，此处予以时间差处理
     */
    public void updateCourseInfo(CourseInfo course) {
        // A null course is ignored, so courseInfo keeps its previous value and any pending
        // callback keeps waiting.
        if (course == null) {
            return;
        }
        EduLog.i(TAG, "updateCourseInfo.courseId:" + course.mCourseId);
        this.courseInfo = course;
        // Answers a request the page made before the data arrived; if none was made,
        // detailDataObserver answers the next request straight from courseInfo.
        if (pendingDataCallback != null) { // 页面已经请求数据，此时可以回调出去
            EduLog.i(TAG, "data has ready,callback to h5");
            JSONObject coureJson = buildCourseJson(course);
            pendingDataCallback.invoke(coureJson);
            pendingDataCallback = null;
        }
    }

    /**
     * 把收藏状态同步到webview
     */
    public void updateFavStatus(boolean isFavNow) {
        EduLog.i(TAG, "updateFavStatus.isFavNow:" + isFavNow);
        JSONObject params = new JSONObject();
        try {
            // The boolean goes to the page as 1 for favourited and 0 otherwise.
            params.put("flag", isFavNow ? 1 : 0);
            webView.dispatchJsEvent("collectCourse", params, new JSONObject());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onDestroy() {
        // Only removes the EventMgr observers; the web view and any pending callback stay as they
        // are.
        unregisterObservers();
    }

    public void setSalesPresenter(CourseSalesPresenter salesPresenter) {
        this.salesPresenter = salesPresenter;
    }
}

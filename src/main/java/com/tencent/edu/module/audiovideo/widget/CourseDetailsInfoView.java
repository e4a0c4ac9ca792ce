/*
 * A RelativeLayout that shows course name, teacher, study goal and cover, along with either a
 * countdown to countdownEndTime or a waiting message. updateInfo stores the end time and starts
 * the countdown. It then fetches course prepare tips through PBMsgHelper with a cached result and
 * fills the text views on success; after one success, later calls skip the fetch. The countdown
 * runnable reposts itself every 30 s while time remains and isMoveUp is false. Otherwise it shows
 * the waiting view and schedules one check 15 s later that may send a one-time report.
 * setRequestID needs to run before updateInfo so the degrade-service check, the operation event
 * and the report can read the request info.
 */
package com.tencent.edu.module.audiovideo.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.tencent.edu.R;
import com.tencent.edu.common.applife.LifeCycleListener;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.imageloader.ImageLoaderProxy;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.commonview.activity.BaseActivity;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.listdatacache.ListDataCacheCallBack;
import com.tencent.edu.kernel.protocol.PBMsgHelper;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.audiovideo.session.RequestInfo;
import com.tencent.edu.module.course.detail.util.CourseDetailUtil;
import com.tencent.edu.utils.EduLog;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.pbcoursepreparedinfo.PbCoursePreparedInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 课程信息布局
 */
public class CourseDetailsInfoView extends RelativeLayout {
    private static final String TAG = "CourseDetailsInfoView";

    private TextView teacherView;
    private TextView titleView;
    private TextView lessonTargetView;
    private TextView hourView;
    private ImageView coverView;
    private View countTimeView;
    private TextView waitingView;
    private RequestInfo requestInfo;
    /**
     * Makes reportAfterClass send at most once per view instance; it is never reset.
     */
    private boolean hasReported;
    private boolean isFullScreen;
    private View infoView;
    private DisplayImageOptions imageOptions;
    /**
     * Set true only after a tips response parses; any failure sets it back to false so the next
     * updateInfo tries again.
     */
    private boolean hasLoadedTips = false;
    private static final String COURSE_PREPARE_TIPS_KEY = "CoursePrepareTips";
    /**
     * Seconds, compared against KernelUtil.currentTimeMillis() / 1000.
     */
    private long countdownEndTime;
    /**
     * When true, the countdown branch is skipped and the waiting view shows even if time remains.
     */
    private boolean isMoveUp = false;
    private TextView minuteView;
    private TextView hourPrefixView;

    /**
     * Created lazily, reused across updateInfo calls, and set to null on detach.
     */
    private ListDataCacheCallBack.IDataCacheResultCallBack dataCacheCallback;

    public CourseDetailsInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.view_course_details_info, this);
        teacherView = (TextView) view.findViewById(R.id.teacher);
        titleView = (TextView) view.findViewById(R.id.title);
        lessonTargetView = (TextView) view.findViewById(R.id.lesson_target);
        hourView = (TextView) view.findViewById(R.id.count_hour);
        minuteView = (TextView) view.findViewById(R.id.count_minus);
        coverView = (ImageView) view.findViewById(R.id.cover);
        countTimeView = view.findViewById(R.id.count_time);
        waitingView = (TextView) view.findViewById(R.id.waiting);
        hourPrefixView = (TextView) view.findViewById(R.id.hour_prefix);
        infoView = view.findViewById(R.id.course_detail_info_view);

        // Must follow the infoView lookup because switchViewMode sets its visibility; the view
        // starts in non-fullscreen mode with infoView hidden.
        switchViewMode(false);
        initImageOptions();
        // The destroy hook is added only when the host is a BaseActivity; in other hosts, posted
        // runnables are not removed by this view.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).addLifeCycleListener(lifeCycleListener);
        }
    }

    /**
     * Field initializers run before the constructor body, so this listener and both runnables
     * already exist when the constructor registers it.
     */
    private LifeCycleListener lifeCycleListener = new LifeCycleListener(null) {
        @Override
        public void onDestroy(Activity activity) {
            ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(countdownRunnable);
            ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(checkWaitingRunnable);
        }
    };

    private void initImageOptions() {
        // Empty or failed URLs fall back to the default cover; RGB_565 uses 2 bytes per pixel
        // instead of 4 for ARGB_8888, and images fade in over 300 ms.
        imageOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.auto_fit_default_cover)
                .showImageOnFail(R.drawable.auto_fit_default_cover)
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true)
                .delayBeforeLoading(1)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
    }

    private void fillTips(PbCoursePreparedInfo.CoursePrepareTipsRsp tips) {
        // Html.fromHtml followed by toString drops markup and keeps plain text.
        titleView.setText(Html.fromHtml(tips.string_course_name.get()).toString());
        teacherView.setText("讲师：" + tips.string_teacher_name.get());
        lessonTargetView.setText(Html.fromHtml(tips.string_study_goal.get()).toString());
        ImageLoaderProxy.displayImage(tips.string_course_cover_url.get(), coverView, imageOptions);
    }

    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // Remaining time in seconds.
            long time = countdownEndTime - KernelUtil.currentTimeMillis() / 1000;
            LogUtils.i(TAG, "ssssss:" + time);
            if (time > 0 && !isMoveUp) {
                reportAfterClass();
                countTimeView.setVisibility(View.VISIBLE);
                waitingView.setVisibility(View.GONE);

                // Rounds up to the next whole minute: 3661 s becomes 3721, giving hour 1 and
                // minute 2. An exact 120 s stays as is, giving hour 0 (hidden) and minute 2.
                if (time % 60 > 0) {
                    time += 60;
                }
                long hour = time / 3600;
                long minus = time / 60 % 60;

                hourView.setText(String.valueOf(hour));
                minuteView.setText(String.valueOf(minus));
                hourPrefixView.setVisibility(hour == 0 ? View.GONE : View.VISIBLE);
                hourView.setVisibility(hour == 0 ? View.GONE : View.VISIBLE);

                // Repeats every 30 s, so the minute shown lags by at most half a minute.
                ThreadMgr.getInstance().getUIThreadHandler().postDelayed(countdownRunnable, 30000);
            } else {
                countTimeView.setVisibility(View.GONE);
                waitingView.setVisibility(View.VISIBLE);
                // The countdown is not reposted on this branch; only one waiting check runs, 15 s
                // later.
                ThreadMgr.getInstance().getUIThreadHandler().postDelayed(checkWaitingRunnable, 15000);
            }
        }
    };

    private final Runnable checkWaitingRunnable = new Runnable() {
        @Override
        public void run() {
            if (waitingView == null) {
                return;
            }

            // Reports only if this view and the waiting view are both still visible when the check
            // runs.
            if (getVisibility() == View.VISIBLE && waitingView.getVisibility() == VISIBLE) {
                reportAfterClass();
            }
        }
    };

    private void startCountdown() {

        // The countdown's first run is posted immediately.
        ThreadMgr.postToUIThread(countdownRunnable);

        if (requestInfo != null) {
            LogUtils.i(TAG, "bitFlag:" + requestInfo.termBitFlag + ",endTime:" + requestInfo.endTime + ",isJs:" +
                    CourseDetailUtil.isJsCourse(requestInfo.termBitFlag) + ",time:" + KernelUtil.currentTimeMillis() / 1000);
        }
        // The operation event is considered only for a non-Js course whose requestInfo.endTime is
        // still in the future. It fires 2 s later, and only if the view is visible at that moment.
        if (requestInfo != null && !CourseDetailUtil.isJsCourse(requestInfo.termBitFlag) &&
                requestInfo.endTime > KernelUtil.currentTimeMillis() / 1000) {
            LogUtils.i(TAG, "delay show");
            ThreadMgr.postToUIThread(new Runnable() {
                @Override
                public void run() {
                    if (getVisibility() == View.VISIBLE) {
                        LogUtils.i(TAG, "operation show");
                        EventMgr.getInstance().notify("ev_live_operation_show", true);
                    }
                }
            }, 2000);
        } else {
            LogUtils.i(TAG, "need not show operation");
        }
    }

    private void reportAfterClass() {
        if (requestInfo == null || hasReported) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("course_id", this.requestInfo.courseId);
        params.put("term_id", this.requestInfo.termId);
        params.put("lesson_id", Integer.toString(this.requestInfo.lessonId));
        params.put("task_id", this.requestInfo.taskId);
        // The event name reflects isFullScreen at the moment the report is sent.
        Report.reportCustomData(isFullScreen ? "livecourse_fullscreen_aftrclass" :
                "livecourse_vertical_afterclass", true, 0, params, false);
        hasReported = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Once dropped, the next updateInfo after reattaching builds a fresh callback.
        dataCacheCallback = null;
    }

    public void setIsMoveUp(boolean isMoveUp) {
        this.isMoveUp = isMoveUp;
        // Removing before posting leaves a single pending countdown, which re-evaluates at once
        // with the new flag.
        ThreadMgr.removeUIRunnable(countdownRunnable);
        ThreadMgr.postToUIThread(countdownRunnable);
    }

    void setRequestID(RequestInfo requestInfo) {
        this.requestInfo = requestInfo;
    }

    public void switchViewMode(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
        int paddingTop = 0;

        Resources resources = getContext().getResources();
        View rootView = findViewById(R.id.course_detail_info_root_view);

        // Top padding of the root view depends on the mode; left, right and bottom padding are
        // kept.
        if (isFullScreen) {
            paddingTop = resources.getDimensionPixelSize(R.dimen.full_screen_course_time_top);
        } else {
            paddingTop = resources.getDimensionPixelSize(R.dimen.normal_course_time_top);
        }
        rootView.setPadding(rootView.getPaddingLeft(),
                paddingTop,
                rootView.getPaddingRight(),
                rootView.getPaddingBottom());

        // Course details are shown only in fullscreen mode.
        infoView.setVisibility(isFullScreen ? View.VISIBLE : View.GONE);
    }

    public void updateInfo(String courseId, String termId, long countdownEndTime, int lessonId) {
        // The countdown starts even when the ids are empty or tips were already loaded.
        this.countdownEndTime = countdownEndTime;
        startCountdown();
        if (TextUtils.isEmpty(courseId) || TextUtils.isEmpty(termId)) {
            EduLog.i(TAG, "courseId or termId null");
            return;
        }
        if (hasLoadedTips) {
            return;
        }
        // 极速版不请求CoursePrepareTips接口
        if (requestInfo != null && requestInfo.isDegradeService) {
            EduLog.i("DegradeService", "极速版不加载CoursePrepareTips");
            return;
        }
        PbCoursePreparedInfo.CoursePrepareTipsReq req = new PbCoursePreparedInfo.CoursePrepareTipsReq();
        req.string_course_id.set(courseId);
        req.string_term_id.set(termId);
        req.uint32_lesson_id.set(lessonId);
        PBMsgHelper getTipsHelper = new PBMsgHelper();
        // Reused so repeated updateInfo calls do not allocate new callbacks.
        if (dataCacheCallback == null) {
            dataCacheCallback = new ListDataCacheCallBack.IDataCacheResultCallBack() {
                @Override
                public void onCompleted(ListDataCacheCallBack.ErrorCode errCode,
                        ListDataCacheCallBack.IDataCacheResultCallBack.ResultParam result) {
                    if (errCode == ListDataCacheCallBack.ErrorCode.SUCCESS) {
                        PbCoursePreparedInfo.CoursePrepareTipsRsp tips = new PbCoursePreparedInfo.CoursePrepareTipsRsp();
                        try {
                            // A parse failure leaves the views unchanged and clears hasLoadedTips
                            // for a retry.
                            tips.mergeFrom(result.rspBody);
                            fillTips(tips);
                            hasLoadedTips = true;
                        } catch (InvalidProtocolBufferMicroException e) {
                            e.printStackTrace();
                            hasLoadedTips = false;
                        }
                    } else {
                        hasLoadedTips = false;
                    }
                }
            };
        }
        // Cached under a fixed key. 6 * 60 * 60 = 21600 s, which is six
        // hours.
        getTipsHelper.getPBData(PBMsgHelper.MsgType.withAuthType, COURSE_PREPARE_TIPS_KEY, req, 6 * 60 * 60, dataCacheCallback);
    }
}

/*
 * Player-side panel showing a course's title, teacher, study goal and cover, plus a countdown to
 * lesson start. updateInfo stores the start time, posts mTimeRun to the UI handler and, unless an
 * earlier request already succeeded, sends a CoursePrepareTips request whose parsed reply goes to
 * onDataCome. mTimeRun reposts itself every 30 seconds until the start time passes, then swaps the
 * countdown for the waiting view. When hosted in a BaseActivity, pending runs are removed on
 * destroy.
 */
package com.tencent.edu.module.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.tencent.edu.R;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.applife.LifeCycleListener;
import com.tencent.edu.commonview.activity.BaseActivity;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.protocol.CSMessageImp.IReceivedListener;
import com.tencent.edu.kernel.protocol.PBMsgHelper;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.pbcoursepreparedinfo.PbCoursePreparedInfo;

public class CourseDetailsInfoView extends FrameLayout {

    private static final String CMD = "CoursePrepareTips";

    private TextView mTeacher;
    private TextView mTitle;
    TextView mCountHour;
    TextView mCountMinius;
    View mCountView;
    View mWaitingView;
    private TextView mLessonTarget;
    private ImageView mCover;
    private DisplayImageOptions mCoverImgOptions;
    /**
     * Set true only after a reply parses and is shown. While true, updateInfo sends no further
     * requests, and an error or a bad reply sets it back to false.
     */
    boolean mIsUpdataSuc = false;
    /**
     * Seconds, compared against KernelUtil.currentTimeMillis() / 1000.
     */
    long mBeginTime;

    Runnable mTimeRun = new Runnable() {

        @Override
        public void run() {
            long now = KernelUtil.currentTimeMillis() / 1000;
            long leave = mBeginTime - now;

            // At or after the start time the runnable returns without reposting, so the countdown
            // stops here.
            if (leave <= 0) {
                mCountView.setVisibility(GONE);
                mWaitingView.setVisibility(VISIBLE);
                return;
            }
            mCountView.setVisibility(VISIBLE);
            mWaitingView.setVisibility(GONE);

            // Rounds up to the next whole minute: 3601 s becomes 3661 s, shown as 1 h 1 min; 3600
            // s stays, shown as 1 h 0 min; 59 s becomes 119 s, shown as 0 h 1 min.
            if ((leave % 60) > 0) {
                leave += 60;
            }

            long hour = leave / 3600;
            long min = (leave / 60) % 60;

            mCountHour.setText(String.valueOf(hour));
            mCountMinius.setText(String.valueOf(min));
            // With zero hours, both the hour group and its number are hidden, leaving only
            // minutes.
            findViewById(R.id.courseDetail_day_ll).setVisibility(hour == 0 ? GONE : VISIBLE);
            mCountHour.setVisibility(hour == 0 ? GONE : VISIBLE);
            // Each run schedules the next one 30 seconds later. The same Runnable object is
            // reused, so removeCallbacks(mTimeRun) clears every pending post.
            ThreadMgr.getInstance().getUIThreadHandler().postDelayed(mTimeRun, 30000);
        }
    };

    public CourseDetailsInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater factory = LayoutInflater.from(context);
        View view = factory.inflate(R.layout.courseplayer_detailinfo_layout, this);
        mTeacher = (TextView) view.findViewById(R.id.courseDetail_teacher_tv);
        mTitle = (TextView) view.findViewById(R.id.detailsTitle);
        mLessonTarget = (TextView) view.findViewById(R.id.courseDetail_lessonTarget_tv);
        mCountHour = (TextView) view.findViewById(R.id.courseDetail_hour_tv);
        mCountMinius = (TextView) view.findViewById(R.id.courseDetail_minius_tv);
        mCover = (ImageView) view.findViewById(R.id.courseDetail_cover_iv);
        mCountView = view.findViewById(R.id.countDetail_view);
        mWaitingView = view.findViewById(R.id.courseDetail_waiting_view);
        InitImageDownloadOpts();
        // The destroy hook is only added for this BaseActivity type; in any other context the
        // runnable keeps reposting until the start time.
        if (context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context;
            activity.addLifeCycleListener(new LifeCycleListener() {

                @Override
                public void onDestroy(Activity activity) {
                    ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(mTimeRun);
                }
            });
        }
    }

    private void InitImageDownloadOpts() {
        // Empty or failed cover URLs show default_pic. Covers are cached in memory and on disk,
        // decoded as RGB_565 and faded in over 300 ms.
        mCoverImgOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default_pic) // 设置图片Uri为空时显示的图片
                .showImageOnFail(R.drawable.default_pic) // 设置图片加载失败时显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true).delayBeforeLoading(1).bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).displayer(new FadeInBitmapDisplayer(300)).build();

    }

    /**
     * Course name and study goal are parsed as HTML and reduced to plain text; the teacher name
     * gets a fixed label prefix.
     */
    final void onDataCome(PbCoursePreparedInfo.CoursePrepareTipsRsp rsp) {

        mTitle.setText(Html.fromHtml(rsp.string_course_name.get()).toString());
        mTeacher.setText("讲师：" + rsp.string_teacher_name.get());
        mLessonTarget.setText(Html.fromHtml(rsp.string_study_goal.get()).toString());
        ImageLoader.getInstance().displayImage(rsp.string_course_cover_url.get(), mCover, mCoverImgOptions);

    }

    /**
     * Runs the countdown once on the UI thread; that run schedules the following ones.
     */
    private void refreshCountTime() {
        ThreadMgr.getInstance().getUIThreadHandler().post(mTimeRun);
    }

    /**
     * 这里请求老师信息
     */
    public void updateInfo(String courseid, String termID, long begintime, int lessonID) {

        // Updated on every call, even when course info is already loaded, so the countdown always
        // uses the latest start time.
        mBeginTime = begintime;

        refreshCountTime();

        if (mIsUpdataSuc == true) {
            return;
        }

        PbCoursePreparedInfo.CoursePrepareTipsReq request = new PbCoursePreparedInfo.CoursePrepareTipsReq();
        request.string_course_id.set(courseid);
        request.string_term_id.set(termID);
        request.uint32_lesson_id.set(lessonID);

        PBMsgHelper sender = new PBMsgHelper(PBMsgHelper.MsgType.MsgType_WithoutAuth, CMD, request);
        sender.setOnReceivedListener(new IReceivedListener() {

            @Override
            public void onError(int errorCode, String errorMessage) {
                // Leaves the flag false so the next updateInfo call retries the request.
                mIsUpdataSuc = false;

            }

            @Override
            public void onReceived(int requestId, byte[] response) {
                PbCoursePreparedInfo.CoursePrepareTipsRsp rsp = new PbCoursePreparedInfo.CoursePrepareTipsRsp();
                try {
                    rsp.mergeFrom(response);
                    onDataCome(rsp);
                    // Set after onDataCome returns, so an exception thrown while showing the data
                    // leaves the flag false.
                    mIsUpdataSuc = true;

                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                    mIsUpdataSuc = false;
                }
            }
        });
        // An IllegalArgumentException from send is only logged; no callback follows and the flag
        // is unchanged.
        try {
            sender.send();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}

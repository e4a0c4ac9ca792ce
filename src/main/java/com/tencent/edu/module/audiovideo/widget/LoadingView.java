/*
 * An overlay for the live player that chooses among a loading animation, a progress bar, an error
 * prompt, a course-phase image and a course-details panel. Player events from EventCenter drive
 * it. Buffering and preparing start polling: noStreamCheckTask calls requestStatusCheck, which
 * asks LiveCourseStatus for a fresh status, and livingStatusListener handles the reply by showing
 * or hiding the overlay, telling streamReadyListener whether the stream is ready, and usually
 * scheduling the next check 10 s later. Every task runs on the UI thread handler. Lifecycle
 * callbacks defer checks while the activity is paused and release the GIF, tasks and observers on
 * destroy.
 */
package com.tencent.edu.module.audiovideo.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.tencent.edu.R;
import com.tencent.edu.common.applife.LifeCycleListener;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.activity.BaseActivity;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.media.PlayerState;
import com.tencent.edu.module.audiovideo.widget.LiveCourseStatus.LivingStatus;
import com.tencent.edu.module.vodplayer.event.EventCenter;
import com.tencent.edu.module.vodplayer.event.EventObserver;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class LoadingView extends FrameLayout {

    private final static String TAG = "playcheck";
    /**
     * requestStatusCheck sends a request while the counter is at most this value, so at most 31
     * requests go out before the counter is lowered again.
     */
    private static final int MAX_CHECK_COUNT = 30;
    private boolean isPlaying;
    /**
     * True from buffering or preparing until a no-stream reply or the prepare timeout clears it;
     * while it is true, a talking_lesson reply neither hides the view nor reports ready.
     */
    private boolean isLoading;

    private View richLoadingView;
    private PlayWordingView wordingView;
    private ProgressBar progressBar;

    private Context context;

    private View preparingImage;
    private View loadFailPrompt;
    private String courseId;
    private String termId;
    private long courseStartTime;
    private int courseType;
    private GifDrawable gifDrawable;
    private GifImageView loadingGif;
    private InputStream animStream;

    // 创建课程状态的实例
    private LiveCourseStatus courseStatus = new LiveCourseStatus();

    private boolean isBuffering = false;  // 拉流中

    /**
     * Wall-clock milliseconds of the last immediate check made by startNoStreamCheck; 0 makes the
     * first call after construction or stop() run at once.
     */
    private long lastCheckTime = 0L;
    private boolean isPaused = false;
    private boolean resumeCheckPending = false;
    private OnStreamReadyListener streamReadyListener;
    /**
     * Raised by each request and lowered by buffer-complete and by the running state, so
     * successful playback gives polling budget back.
     */
    private int noStreamCheckCount = 0;
    private CourseDetailsInfoView detailsInfoView;

    /**
     * Never reset, not even by stop() or reset(), so this view schedules the prepare timeout at
     * most once in its lifetime.
     */
    private int prepareTimeoutCount = 0;//prepare超时一次不行再来
    private int maxPrepareTimeoutCount = 1;//最多检查一次prepare超时

    // 注册生命周期
    private LifeCycleListener lifeCycleListener = new LifeCycleListener(null) {

        // Cleanup runs only when initView registered this listener, which happens only if the
        // context is a BaseActivity. Detaching the status listener keeps a reply that arrives late
        // from touching this view.
        @Override
        public void onDestroy(Activity activity) {
            if (loadingGif != null) {
                loadingGif.destroyDrawingCache();
                gifDrawable.recycle();
                loadingGif = null;
                gifDrawable = null;
            }

            if (animStream != null) {
                try {
                    animStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                animStream = null;
            }
            ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(noStreamCheckTask);
            ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(prepareTimeoutTask);
            EventCenter.getInstance().delObserver(LoadingView.this);
            if (courseStatus != null) {
                courseStatus.setOnLivingStatusListener(null);

            }
        }

        // 处于后台时不请求状态
        @Override
        public void onPause(Activity activity) {
            // Checks that fire while paused do not send a request; they set resumeCheckPending
            // instead.
            isPaused = true;
        }

        // A check deferred during the pause is run 10 s after resume rather than at once.
        @Override
        public void onResume(Activity activity) {
            isPaused = false;
            if (resumeCheckPending) {
                resumeCheckPending = false;
                ThreadMgr.getInstance().getUIThreadHandler().postDelayed(noStreamCheckTask, 10000);
            }
        }
    };

    /**
     * Fires 10 s after the first preparing state if no other state cancels it. It only acts when a
     * stream-ready listener is set: it reports not ready and asks for a status check 1 s later.
     */
    private Runnable prepareTimeoutTask = new Runnable() {
        @Override
        public void run() {
            if (streamReadyListener != null) {
                isLoading = false;
                streamReadyListener.onStreamReady(false);
                //检查下是不是没流了
                ThreadMgr.getInstance().getUIThreadHandler().postDelayed(noStreamCheckTask, 1000);
                LogUtils.e(TAG, "live stream prepared timeout, maybe cdn error, retry!");
            }
        }
    };

    /**
     * Receives every LiveCourseStatus reply. Each branch removes the pending check before posting
     * a new one, so only one check is ever queued. Without a stream, polling always continues
     * every 10 s; with a stream, it continues only while buffering.
     */
    private LiveCourseStatus.OnLivingStatusListener livingStatusListener = new LiveCourseStatus.OnLivingStatusListener() {
        // 上课然后有流
        @Override
        public void onLivingStatusChange() {
            if (courseStatus.getLivingStatus() == LivingStatus.talking_lesson) {
                if (!isLoading) {
                    setVisibility(View.INVISIBLE);
                }
                if (!isLoading && streamReadyListener != null) {
                    streamReadyListener.onStreamReady(true);
                }
                if (isBuffering) {
                    // 有流就继续一路追踪流的状态
                    ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(noStreamCheckTask);
                    ThreadMgr.getInstance().getUIThreadHandler().postDelayed(noStreamCheckTask, 10000);
                }
            } else {
                // 没有流，加载页面
                ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(noStreamCheckTask);
                ThreadMgr.getInstance().getUIThreadHandler().postDelayed(noStreamCheckTask, 10000);
                // isLoading is cleared here, so the no-stream report is sent once per loading
                // phase rather than on every poll.
                if (isLoading) {
                    // 如果正在加载，此时流还没有推流
                    isLoading = false;
                    Map<String, String> elems = new HashMap<>();
                    elems.put("course_id", courseId);
                    elems.put("term_id", termId);

                    Report.reportCustomData("course_no_stream_count", true, -1, elems, true);
                }
                if (streamReadyListener != null) {
                    streamReadyListener.onStreamReady(false);
                }
                // 非正常状态显示各个状态对应的图片
                showNoStreamState();
            }
        }
    };

    /**
     * Posted from several places; its delay decides the polling interval, which is 10 s in most
     * places, 5 s after an error and 1 s after a prepare timeout.
     */
    private Runnable noStreamCheckTask = new Runnable() {
        @Override
        public void run() {
            if (!isPaused) {
                requestStatusCheck();
            } else {
                resumeCheckPending = true;
            }
        }
    };

    public interface OnStreamReadyListener {
        void onStreamReady(boolean isReady);
    }
    

    /**
     * Throttles the checks: if more than 9000 ms have passed since the last immediate check, it
     * requests at once and records the time; otherwise it only reschedules the check 10 s out.
     * Example: a call at 0 ms requests now, and a second call at 4000 ms just queues a check for
     * 14000 ms.
     */
    private void startNoStreamCheck() {
        isLoading = true;
        //节流
        if (System.currentTimeMillis() - lastCheckTime > 9000) {
            requestStatusCheck();
            lastCheckTime = System.currentTimeMillis();
        } else {
            ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(noStreamCheckTask);
            ThreadMgr.getInstance().getUIThreadHandler().postDelayed(noStreamCheckTask, 10000);
        }
    }

    /**
     * Shows only the failure prompt. It uses super.setVisibility because the override would hide
     * loadFailPrompt again.
     */
    private void showLoadingState() {
        if (loadFailPrompt != null) {
            loadFailPrompt.setVisibility(View.VISIBLE);
        }
        if (preparingImage != null) {
            preparingImage.setVisibility(View.GONE);
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (richLoadingView != null) {
            richLoadingView.setVisibility(View.GONE);
        }
        isPlaying = false;
        isLoading = false;
        super.setVisibility(View.VISIBLE);
    }

    /**
     * Picks what to show from the current status. The details panel is dereferenced without a
     * check, so initView must have found it. talking_lesson falls into the else branch.
     */
    private void showNoStreamState() {
        LogUtils.e(TAG, "NoStream!");
        ImageView imageView = null;
        if (preparingImage != null) {
            // 显示准备中
            preparingImage.setVisibility(View.VISIBLE);
            imageView = (ImageView) preparingImage.findViewById(R.id.prompt_image);
        }

        // 未开课前可以查看课程详情
        detailsInfoView.setVisibility(View.GONE);
        LivingStatus status = courseStatus.getLivingStatus();
        if (status == LivingStatus.before_Lesson) {
            detailsInfoView.updateInfo(courseId, termId, courseStartTime, courseType);
            detailsInfoView.setVisibility(View.VISIBLE);
            if (preparingImage != null)
                preparingImage.setVisibility(View.GONE);
        } else if (status == LivingStatus.attend_lesson) { // 上课之后
            if (imageView != null)
                imageView.setBackgroundResource(R.drawable.preparing_image);
        } else if (status == LivingStatus.resting_lesson) { // 课休
            if (imageView != null)
                imageView.setBackgroundResource(R.drawable.preparing_image);
        } else if (status == LivingStatus.finish_lesson) { // 下课
            if (imageView != null)
                imageView.setBackgroundResource(R.drawable.finish_course);
        } else {
            this.setVisibility(INVISIBLE);
        }

        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (richLoadingView != null) {
            richLoadingView.setVisibility(View.GONE);
        }
        if (loadFailPrompt != null) {
            loadFailPrompt.setVisibility(View.GONE);
        }
        isPlaying = false;
        // super is called because the overridden setVisibility would make preparingImage invisible
        // and override the choices made above.
        super.setVisibility(View.VISIBLE);
    }

    /**
     * Requests only while the counter is within MAX_CHECK_COUNT. After that, polling stops until
     * buffer-complete or the running state lowers the counter, or stop() clears it.
     */
    private void requestStatusCheck() {
        if (noStreamCheckCount > MAX_CHECK_COUNT) {
            LogUtils.d(TAG, "mCheckNoLiveStreamCount > MAXCHECK");
            return;
        }

        LogUtils.d(TAG, "mCheckNoLiveStreamCount = %d", noStreamCheckCount);
        noStreamCheckCount++;

        // 更新流的状态
        courseStatus.updateStatus();
    }


    /**
     * Clearing isBuffering stops the talking_lesson branch from rescheduling checks.
     */
    @EventObserver(event = "ev_Play_BufferComplete")
    public void onBufferComplete() {
        setVisibility(View.INVISIBLE);
        noStreamCheckCount--;
        isBuffering = false;
    }

    /**
     * startNoStreamCheck sets isLoading, so the next talking_lesson reply leaves the view visible
     * and does not report ready.
     */
    @EventObserver(event = "ev_Play_Buffering")
    public void onBuffering() {
        setVisibility(View.VISIBLE);
        startNoStreamCheck();
        isBuffering = true;
    }


    /**
     * A check follows 5 s later so the status can replace the failure prompt. When type is 0, the
     * toast shows the given message and code; otherwise it shows generic text with the type and
     * code. Locale.US keeps the numbers in ASCII digits.
     */
    @EventObserver(event = "ev_Play_State_Error")
    public void onPlayErrorInfo(Integer type, Integer code, String msg) {
        showLoadingState();
        ThreadMgr.getInstance().getUIThreadHandler().postDelayed(noStreamCheckTask, 5000);

        LogUtils.e("play", "voplayer error " + type + "_" + code);
        if (type == 0) { //自定义的错误显示
            Tips.showToast(String.format(Locale.US, "%s(%d)", msg, code));
        } else {
            Tips.showToast(String.format(Locale.US, "播放失败(%d_%d)", type, code));
        }
    }

    @EventObserver(event = "ev_Play_State_Changed")
    public void onPlayStateChanged(PlayerState state, String s1, String s2) {
        if (state == PlayerState.State_Running) {
            isPlaying = true;
            noStreamCheckCount--;
        }

        // Only preparing and standby keep the overlay; every other state, including running, hides
        // it.
        if (state == PlayerState.State_Preparing || state == PlayerState.State_StandBy) {
            setVisibility(View.VISIBLE);
            isLoading = true;
            ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(noStreamCheckTask);
            ThreadMgr.getInstance().getUIThreadHandler().postDelayed(noStreamCheckTask, 10000);
        } else {
            setVisibility(View.INVISIBLE);
        }

        // Any state other than preparing cancels a pending prepare timeout.
        if (state == PlayerState.State_Preparing) {
            if (prepareTimeoutCount < maxPrepareTimeoutCount) {
                prepareTimeoutCount += 1;
                ThreadMgr.getInstance().getUIThreadHandler().postDelayed(prepareTimeoutTask, 10_000);
                LogUtils.e(TAG, "live stream maybe timeout, start check!");
            }
        } else {
            ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(prepareTimeoutTask);
            LogUtils.e(TAG, "live stream ready, close check!");
        }

        LogUtils.i(TAG, "PlayerState is " + state);
    }

    /**
     * Clears only the three flags; counters, the throttle time and the pause flags are left alone,
     * unlike in stop().
     */
    public void reset() {
        isPlaying = false;
        isBuffering = false;
        isLoading = false;
    }

    /**
     * Needs initView to have found every view, since they are dereferenced directly. The first
     * status request goes straight to LiveCourseStatus, so it bypasses requestStatusCheck and does
     * not count toward the check limit.
     */
    public void setCourseInfo(String courseId, String termId, long courseStartTime, int courseType) {
        this.courseId = courseId;
        this.termId = termId;
        this.courseStartTime = courseStartTime;
        this.courseType = courseType;
        progressBar.setVisibility(View.GONE);
        richLoadingView.setVisibility(View.VISIBLE);
        loadFailPrompt.setVisibility(View.GONE);
        wordingView.setVisibility(View.VISIBLE);

        // 设置每次的页面的课程状态
        courseStatus.setCourseInfo(this.courseId, this.termId, courseStartTime);
        courseStatus.setOnLivingStatusListener(livingStatusListener);
        courseStatus.updateStatus();
    }

    public void setFullScreenMode(boolean isFullScreen) {
        if (isFullScreen) {
            wordingView.updateLoadingWording();
        }
        wordingView.setVisibility(isFullScreen ? View.VISIBLE : View.GONE);
    }

    public void setOnStreamReadyListerner(OnStreamReadyListener listerner) {
        this.streamReadyListener = listerner;
    }

    /**
     * For a visible request the children are rearranged: preparingImage becomes invisible, and
     * isPlaying chooses between the progress bar and the rich loading view. The failure prompt is
     * always hidden. Hiding the overlay only changes the container.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        if (visibility == View.GONE || visibility == INVISIBLE) {
            return;
        }

        if (preparingImage != null) {
            preparingImage.setVisibility(View.INVISIBLE);
        }

        if (isPlaying) {
            if (richLoadingView != null) {
                richLoadingView.setVisibility(View.INVISIBLE);
            }
            if (loadFailPrompt != null) {
                loadFailPrompt.setVisibility(View.GONE);
            }
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        } else {
            if (richLoadingView != null) {
                richLoadingView.setVisibility(View.VISIBLE);
            }
            if (progressBar != null) {
                progressBar.setVisibility(View.INVISIBLE);
            }
            if (loadFailPrompt != null) {
                loadFailPrompt.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns polling to its initial state, so the next startNoStreamCheck runs at once with a
     * full budget.
     */
    public void stop() {
        this.isPlaying = false;
        this.isLoading = false;
        this.isBuffering = false;
        this.lastCheckTime = 0;
        this.isPaused = false;
        this.resumeCheckPending = false;
        this.noStreamCheckCount = 0;
    }

    public LoadingView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * Inflates the layout into this frame. super.setVisibility shows the container without the
     * child changes that the override would apply.
     */
    void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_play_loading, this);
        richLoadingView = view.findViewById(R.id.rich_loading);
        wordingView = (PlayWordingView) view.findViewById(R.id.loading_wording);
        progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
        preparingImage = view.findViewById(R.id.preparing_image);
        loadFailPrompt = view.findViewById(R.id.loading_fail_prompt);
        loadingGif = (GifImageView) view.findViewById(R.id.loading);
        detailsInfoView = (CourseDetailsInfoView) view.findViewById(R.id.detailsinfo);

        super.setVisibility(View.VISIBLE);

        //加载gif动图
        try {
            // The stream stays open in animStream and is closed in the destroy callback.
            animStream = getResources().openRawResource(R.raw.loading_anim);
            gifDrawable = new GifDrawable(animStream);
            loadingGif.setBackgroundDrawable(gifDrawable);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Registering here is what routes the @EventObserver methods; it is undone only in
        // onDestroy.
        EventCenter.getInstance().addObserver(this);

        if (context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context;
            activity.addLifeCycleListener(lifeCycleListener);
        }
    }
}

/*
 * Switches a live-class player between layered views: the video render container, a state view
 * with a prompt image and text, a paused overlay, a course-details panel and a loading GIF.
 * Live-room events arrive through notifyEvent and are routed to switch methods. Each switch method
 * sets the render container, details and state view together, then calls updateLoadingState, which
 * also creates or releases the GIF. The shared flags hasVideo and classOver decide whether the
 * preparing image is shown, delayed, or replaced by the class-over view. updateCourseDetailsInfo
 * stores the request info that handleLoading needs and starts a LiveCourseStatus query, whose
 * callback may show a course-ended message.
 */
package com.tencent.edu.module.audiovideo.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.applife.LifeCycleListener;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.commonview.activity.BaseActivity;
import com.tencent.edu.commonview.widget.ZoomView;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.config.ShiplyServerConfig;
import com.tencent.edu.module.audiovideo.session.EduAVSession;
import com.tencent.edu.module.audiovideo.session.RequestInfo;
import com.tencent.edu.module.course.copyright.ui.CopyrightMarqueeView;
import com.tencent.edu.module.course.detail.model.CourseCopyrightEntity;
import com.tencent.edu.module.setting.TemporaryState;
import com.tencent.edu.module.vodplayer.widget.IPlayerGestureListener;
import com.tencent.edulivesdk.adapt.ILiveConfig;
import com.tencent.edulivesdk.entity.LiveDetailRspInfo;
import com.tencent.edulivesdk.event.IEduLiveEvent;

import java.io.IOException;
import java.io.InputStream;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 视频渲染层：一页三层：视频渲染容器、状态显示控件、缓冲指示控件
 */
public class AVVideoView extends RelativeLayout implements IEduLiveEvent {
    private static final String LOG_TAG = "EduLive.AVVideoView";
    private static final int CLICK_THRESHOLD = 4;

    private ViewGroup rootView;
    // 状态视图，包含图片、状态文字
    private View stateView;
    private View pausedView;
    private ImageView promptImage;
    private ImageView lebImage;
    private TextView stateText;

    // 课程详情信息
    private CourseDetailsInfoView courseDetailsInfoView;
    /**
     * Set through attachSession and read in onFirstFrame to decide whether the paused overlay
     * shows, so it must be attached before the FirstFrame event arrives.
     */
    private EduAVSession session;

    // 缓冲
    private View loadingContainer;
    private GifImageView loadingImage;
    private TextView loadingSpeedText;
    private GifDrawable loadingDrawable;
    private PlayWordingView playWordingView;
    private ZoomView zoomView;
    /**
     * Stays null until updateCourseDetailsInfo runs; until then handleLoading returns without
     * acting.
     */
    private RequestInfo requestInfo;

    // 状态
    private boolean hasVideo = false;
    private boolean statsEnabled = false;
    /**
     * Set by onClassOver and cleared by onClassBegin; while true, schedulePreparingView sends the
     * view to the class-over state instead of the preparing image.
     */
    private boolean classOver = false;

    // 连续点击计数，用于切换流统计显示
    private int clickCount = 0;
    private long lastClickTime = 0;

    /**
     * Raw resource stream behind loadingDrawable; it stays open while the GIF is alive and is
     * closed together with it in updateLoadingAnimation.
     */
    private InputStream loadingStream;

    private LiveSpeedUtil speedUtil;
    private CopyrightMarqueeView copyrightView;

    private LifeCycleListener lifeCycleListener = new LifeCycleListener(null) {

        @Override
        public void onDestroy(Activity activity) {
            super.onDestroy(activity);
            updateLoadingAnimation(false);
            if (copyrightView != null) {
                copyrightView.onDestroy();
            }
        }
    };

    //非课堂期间的视图逻辑
    private LiveCourseStatus courseStatus = new LiveCourseStatus();

    //创建后2秒内延迟显示流准备视图
    private Runnable delayedPreparingTask = new Runnable() {
        @Override
        public void run() {
            showPreparingView();
        }
    };

    /**
     * Set at the start of initViews; schedulePreparingView measures its 2000 ms grace period from
     * this time.
     */
    private long createTime = 0;

    public AVVideoView(Context context) {
        super(context);
        initViews(context);
    }

    private TextView streamStatTips;

    /**
     * Inflates the stats stub on the first request to show and then toggles stream_stat_container;
     * until the stub is inflated, streamStatTips stays null and updateStreamStat drops incoming
     * text.
     */
    private void showStreamStat(boolean isShow) {

        if (isShow) {
            if (streamStatTips == null) {
                ViewStub viewStub = findViewById(R.id.stream_stat_tips_stub);
                viewStub.inflate();
                streamStatTips = findViewById(R.id.stream_stat_tips_view);
            }
        }
        View streamView = findViewById(R.id.stream_stat_container);
        if (streamView != null) {
            streamView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows or hides the loading container and the speed text together and resets the text to the
     * loading label each time. The wording is refreshed only when showing, and the GIF is then
     * created or released to match.
     */
    private void updateLoadingState(boolean isShowLoading) {
        loadingContainer.setVisibility(isShowLoading ? View.VISIBLE : View.GONE);
        loadingSpeedText.setVisibility(isShowLoading ? VISIBLE : GONE);
        loadingSpeedText.setText("加载中...");
        if (isShowLoading) {
            playWordingView.updateLoadingWording();
        }
        updateLoadingAnimation(isShowLoading);
    }

    private void setRenderContainerVisible(boolean isVisible) {
        View renderContainer = findViewById(R.id.render_container);
        renderContainer.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Cancels the pending delayed preparing task first, so it cannot replace the finish image two
     * seconds later; the render container and details are hidden.
     */
    private void switchToClassOverView() {
        LogUtils.w(LOG_TAG, "switchToClassOverView");
        cancelPendingSwitch();
        promptImage.setImageResource(R.drawable.finish_course);
        promptImage.setVisibility(VISIBLE);
        stateText.setVisibility(GONE);
        setRenderContainerVisible(false);
        setDetailInfoVisible(false);
        setStateViewVisible(true);

        // 隐藏缓冲
        updateLoadingState(false);
    }

    /**
     * Reached when the room closes, or when handleLoading sees classOn 2 before the begin time;
     * only the details panel stays visible.
     */
    private void switchToDetailInfoView() {
        LogUtils.w(LOG_TAG, "switchToDetailInfoView");
        cancelPendingSwitch();
        setRenderContainerVisible(false);
        setDetailInfoVisible(true);
        setStateViewVisible(false);

        // 隐藏缓冲
        updateLoadingState(false);
    }

    /**
     * Within the first 2000 ms after creation, the preparing view is posted with a full 2000 ms
     * delay rather than the time remaining. For example, if this is called 500 ms after creation,
     * the view appears at about 2500 ms unless a later switch calls cancelPendingSwitch. After
     * that window it shows at once. With video present and the class not over, nothing changes.
     */
    private void schedulePreparingView() {
        if ((hasVideo == false) && (classOver == false)) {
            long curTime = System.currentTimeMillis();
            if (curTime - createTime < 2000) {
                ThreadMgr.getInstance().getUIThreadHandler().postDelayed(delayedPreparingTask, 2000);
            } else {
                showPreparingView();
            }
        } else if (classOver) {
            // 已下课时转为下课视图
            onClassOver();
        }
    }

    /**
     * Does not cancel pending switches because it is itself the delayed task; the render container
     * stays visible beneath the state view.
     */
    private void showPreparingView() {
        LogUtils.w(LOG_TAG, "switchToPreparingViewImmediately");
        promptImage.setImageResource(R.drawable.preparing_image);
        promptImage.setVisibility(VISIBLE);
        setRenderContainerVisible(true);
        setDetailInfoVisible(false);
        setStateViewVisible(true);

        // 隐藏缓冲
        updateLoadingState(false);
    }

    /**
     * The state view is hidden only when isLoading is true; with false, whatever state view was
     * showing stays, while the loading indicator is shown in both cases.
     */
    private void showVideoLoading(boolean isLoading) {
        LogUtils.i(LOG_TAG, "switchToVideoLoadingView isNeedLoading: " + isLoading);
        cancelPendingSwitch();
        setRenderContainerVisible(true);
        setDetailInfoVisible(false);
        if (isLoading) {
            setStateViewVisible(false);
        }

        // 显示缓冲
        updateLoadingState(true);
    }

    private void showVideoRenderView() {
        LogUtils.w(LOG_TAG, "switchToVideoRenderView");
        cancelPendingSwitch();
        setRenderContainerVisible(true);
        setDetailInfoVisible(false);
        setStateViewVisible(false);

        updateLoadingState(false);
    }

    private void setStateViewVisible(boolean isVisible) {
        stateView.setVisibility(isVisible ? VISIBLE : GONE);
    }

    private void setDetailInfoVisible(boolean isVisible) {
        courseDetailsInfoView.setVisibility(isVisible ? VISIBLE : GONE);
    }

    /**
     * Passes the course ids to courseStatus and asks it to refresh. The callback ignores
     * talking_lesson, and for finish_lesson it shows the ended text only if no video has started,
     * so a running stream is not covered.
     */
    private void bindCourseStatus(RequestInfo requestInfo) {
        courseStatus.setCourseInfo(requestInfo.courseId, requestInfo.termId, requestInfo.classBeginTime);
        courseStatus.setOnLivingStatusListener(() -> {
            LogUtils.i(LOG_TAG, "GetTermStreamState LiveStatus:" + courseStatus.getLivingStatus() + ",hasVideo:" + hasVideo);
            LiveCourseStatus.LivingStatus livingStatus = courseStatus.getLivingStatus();
            if (livingStatus == LiveCourseStatus.LivingStatus.talking_lesson) {
                return;
            }
            if (livingStatus == LiveCourseStatus.LivingStatus.finish_lesson) {
                if (!hasVideo) {
                    cancelPendingSwitch();
                    // Clears the prompt image so that only the ended text shows in the state view.
                    promptImage.setImageDrawable(null);
                    stateText.setVisibility(VISIBLE);
                    stateText.setText("课程已结束");
                    setRenderContainerVisible(false);
                    setDetailInfoVisible(false);
                    setStateViewVisible(true);
                    // 隐藏缓冲
                    updateLoadingState(false);
                }
            }
        });
        courseStatus.updateStatus();
    }

    private View.OnClickListener debugClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastClickTime < 400) {
                ++clickCount;
            } else {
                clickCount = 0;
            }
            lastClickTime = currentTime;
            if (clickCount >= CLICK_THRESHOLD) {
                statsEnabled = !statsEnabled;
                showStreamStat(statsEnabled);
                clickCount = 0;
            }
        }
    };

    /**
     * Builds the GIF lazily from the raw resource on the first show and keeps it across later
     * shows; if opening or decoding throws, the drawable stays null and the next show tries again.
     * Hiding stops and recycles the drawable and closes the stream, so the next show builds a
     * fresh one.
     */
    private void updateLoadingAnimation(boolean isNeedLoading) {
        if (isNeedLoading) {
            if (loadingDrawable == null) {
                try {
                    loadingStream = getResources().openRawResource(R.raw.loading_anim);
                    loadingDrawable = new GifDrawable(loadingStream);
                    loadingImage.setBackgroundDrawable(loadingDrawable);
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        } else {
            loadingImage.destroyDrawingCache();
            if (loadingDrawable != null && !loadingDrawable.isRecycled()) {
                if (loadingDrawable.isRunning()) {
                    loadingDrawable.stop();
                }
                loadingDrawable.recycle();
                loadingDrawable = null;
            }

            if (loadingStream != null) {
                try {
                    loadingStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                loadingStream = null;
            }
        }
    }

    /**
     * Removes the delayed preparing task; each switch away from the preparing state calls this so
     * a late timer cannot overwrite the newer view.
     */
    private void cancelPendingSwitch() {
        ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(delayedPreparingTask);
    }

    /**
     * Marks video as absent and reruns the preparing logic, which goes to the class-over view
     * instead when classOver is set.
     */
    private void onStreamCanceled() {
        hasVideo = false;
        pausedView.setVisibility(View.GONE);
        schedulePreparingView();
    }

    /**
     * While TemporaryState.active is set, the stream stats overlay is forced on at class start.
     */
    private void onClassBegin() {
        classOver = false;
        schedulePreparingView();
        if (TemporaryState.active) {
            showStreamStat(true);
        }
    }

    private void onClassOver() {
        classOver = true;
        switchToClassOverView();
    }

    /**
     * The paused overlay is reapplied from the session because the render switch does not touch
     * it; the downgrade image from switchToDowngradeBegin is hidden once real frames arrive.
     */
    private void onFirstFrame() {
        hasVideo = true;
        showVideoRenderView();
        pausedView.setVisibility(session.isMediaPaused() ? View.VISIBLE : View.GONE);
        if (copyrightView != null) {
            copyrightView.setFrameBegin();
        }
        if (lebImage != null && lebImage.getVisibility() != View.GONE) {
            lebImage.setVisibility(View.GONE);
        }
    }

    private void showPausedView() {
        pausedView.setVisibility(View.VISIBLE);
    }

    private void hidePausedView() {
        pausedView.setVisibility(View.GONE);
    }

    /**
     * Sets hasVideo before any frame arrives, so the course-ended callback in bindCourseStatus no
     * longer takes over the view.
     */
    private void onRequestView(final boolean isNeedLoading) {
        hasVideo = true;
        showVideoLoading(isNeedLoading);
    }

    private void onRoomClosed() {
        switchToDetailInfoView();
    }

    /**
     * Ignores params that are not Strings, and drops the text while the stats view has not been
     * inflated.
     */
    private void updateStreamStat(Object arg) {
        if (arg == null || !(arg instanceof String)) {
            return;
        }
        if (streamStatTips != null) {
            streamStatTips.setText((String) arg);
        }
    }

    public void attachSession(EduAVSession session) {
        this.session = session;
    }

    public ViewGroup getRenderRootView() {
        return rootView;
    }

    /**
     * RequestView acts only with a Boolean param and ClassLoading only with an ILiveConfig; other
     * param types are ignored. VideoStateChanged only resets the zoom.
     */
    @Override
    public void notifyEvent(EvtType type, Object param) {
        switch (type) {
            case ClassBegin:
                onClassBegin();
                break;
            case ClassOver:
                onClassOver();
                break;
            case FirstFrame:
                onFirstFrame();
                break;
            case MediaFilePaused:
                showPausedView();
                break;
            case MediaFileResumed:
                hidePausedView();
                break;
            case RequestView:
                if (param instanceof Boolean) {
                    onRequestView((Boolean) param);
                }
                break;
            case StreamStatCaptured:
                updateStreamStat(param);
                break;
            case CancelView:
                onStreamCanceled();
                break;
            case RoomClosed:
                onRoomClosed();
                break;
            case VideoStateChanged:
                zoomView.resetScale();
                break;
            case ClassLoading:
                if (param instanceof ILiveConfig) {
                    handleLoading((ILiveConfig) param);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Compares classBeginTime, in seconds, with the current time in milliseconds divided by 1000.
     * For example, with classBeginTime 1000 and a current time of 900000 ms (900 s) the class has
     * not begun: classOn 1 moves the details panel up and classOn 2 switches to the details view.
     * Once the begin time has passed, neither branch acts.
     */
    public void handleLoading(ILiveConfig config) {
        if (config == null || requestInfo == null) {
            return;
        }
        LiveDetailRspInfo.ClassStatus classStatus = config.getLiveClassStatus();
        if (classStatus == null) {
            return;
        }
        if (classStatus.classOn == 1) {
            if (requestInfo.classBeginTime > KernelUtil.currentTimeMillis() / 1000) {
                courseDetailsInfoView.setIsMoveUp(true);
            }
        }
        if (classStatus.classOn == 2) {
            if (requestInfo.classBeginTime > KernelUtil.currentTimeMillis() / 1000) {
                switchToDetailInfoView();
            }
        }
    }

    public void setControlVisibility(boolean isVisible) {
        if (copyrightView != null) {
            copyrightView.setControlVisibility(isVisible);
        }
    }

    public void setCopyrightInfo(CourseCopyrightEntity copyrightEntity) {
        if (copyrightView != null && copyrightEntity != null) {
            copyrightView.setCopyright(copyrightEntity);
        }
    }

    // 设置手势监听
    public void setGListener(IPlayerGestureListener listener) {
        zoomView.setGestureListener(listener);
    }

    /**
     * The loading wording shows only in full screen; the zoom is reset and the prompt image is
     * resized to the matching square dimension resource.
     */
    public void switchFullScreenMode(boolean isFullScreenMode) {
        playWordingView.setVisibility(isFullScreenMode ? VISIBLE : GONE);
        courseDetailsInfoView.switchViewMode(isFullScreenMode);
        zoomView.resetScale();
        copyrightView.switchScreen(isFullScreenMode);

        Context context = getContext();
        Resources rs = context.getResources();
        int size = rs.getDimensionPixelSize(isFullScreenMode ? R.dimen.class_stat_prompt_full_screen_size : R.dimen.class_stat_prompt_normal_size);
        ViewGroup.LayoutParams params = promptImage.getLayoutParams();
        params.width = size;
        params.height = size;
        promptImage.setLayoutParams(params);
    }

    /**
     * 降级开始时，显示给定的图片并显示状态视图
     *
     * @param bitmap 要显示的图片
     */
    public void switchToDowngradeBegin(Bitmap bitmap) {
        // Shows the supplied bitmap in lebImage in place of the prompt image, over a visible
        // render container; onFirstFrame hides it again when real frames arrive.
        LogUtils.w(LOG_TAG, "switchToDowngradeBegin");
        lebImage.setImageBitmap(bitmap);
        lebImage.setVisibility(VISIBLE);
        promptImage.setVisibility(GONE);
        setRenderContainerVisible(true);
        setDetailInfoVisible(false);
        setStateViewVisible(true);

        // 隐藏缓冲
        updateLoadingState(false);
    }

    /**
     * Sets requestInfo, which handleLoading needs before it can act, and starts the course status
     * query through bindCourseStatus.
     */
    public void updateCourseDetailsInfo(RequestInfo requestInfo) {
        this.requestInfo = requestInfo;
        courseDetailsInfoView.setRequestID(requestInfo);
        courseDetailsInfoView.updateInfo(requestInfo.courseId, requestInfo.termId, requestInfo.classBeginTime,
                requestInfo.lessonId);
        bindCourseStatus(requestInfo);
    }

    /**
     * Lets the user dismiss the paused overlay; a later MediaFilePaused or FirstFrame event can
     * show it again.
     */
    private View.OnClickListener closePauseListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            pausedView.setVisibility(GONE);
        }
    };

    public AVVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public AVVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * Runs from every constructor. The view starts in the loading state with details hidden, and
     * pinch zoom follows the remote config key liveplayer_zoom_enable, defaulting to true.
     */
    private void initViews(Context context) {
        createTime = System.currentTimeMillis();
        View.inflate(context, R.layout.layout_av_video_view, this);
        rootView = findViewById(R.id.root_view);
        // 状态视图，包含图片、状态文字
        stateView = findViewById(R.id.class_state_view);
        pausedView = findViewById(R.id.media_file_paused_view);
        promptImage = findViewById(R.id.class_state_prompt_image);
        lebImage = findViewById(R.id.class_state_leb_image);
        stateText = findViewById(R.id.class_state_txt);

        // 课程详情信息
        courseDetailsInfoView = findViewById(R.id.course_detail_info);

        // 缓冲
        loadingContainer = findViewById(R.id.loading_container_view);
        loadingImage = findViewById(R.id.loading_img_view);
        loadingSpeedText = findViewById(R.id.loading_speed);
        speedUtil = new LiveSpeedUtil(loadingSpeedText);
        playWordingView = findViewById(R.id.loading_wording_view);
        zoomView = findViewById(R.id.zoom_view);

        boolean boolByKey = ShiplyServerConfig.Companion.getInstance().getDelivery().getBoolByKey("liveplayer_zoom_enable", true);
        zoomView.setScaleEnable(boolByKey);

        // 注册关闭暂停提示的点击事件
        findViewById(R.id.close_pause_view).setOnClickListener(closePauseListener);

        pausedView.setVisibility(View.GONE);

        copyrightView = findViewById(R.id.id_copyright_marquee);
        copyrightView.setVisibility(GONE);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).addLifeCycleListener(lifeCycleListener);
        }

        updateLoadingState(true);
        setDetailInfoVisible(false);
    }
}

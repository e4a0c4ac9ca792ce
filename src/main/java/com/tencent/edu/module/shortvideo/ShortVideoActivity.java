/*
 * Runs a vertical, page-at-a-time short-video feed. The presenter loads pages of VideoBean into a
 * RecyclerView, and a ViewPagerLayoutManager shows one video per page. When the adapter preloads a
 * page, initPlayerView builds a ShortVideoPlayerView for it and stores it in playerViewMap under
 * its file id. When a page is selected, onPageChanged and playPageVideo make that player the
 * current one through playVideoInternal. Many paths check MediaPipPresenter first and skip work
 * while it reports picture-in-picture playing, or reuse its player view when resuming from it. A
 * 2-second timer watches progress to report completion, and the lifecycle callbacks pause, resume
 * and release players and observers.
 */
package com.tencent.edu.module.shortvideo;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.tencent.edu.R;
import com.tencent.edu.common.compat.WindowCompat;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.common.utils.ToastUtil;
import com.tencent.edu.commonview.activity.BaseActivity;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.kernel.tiny.TraceIdGenerator;
import com.tencent.edu.media.MediaInfoPacket;
import com.tencent.edu.module.course.task.data.TaskListDataHandler;
import com.tencent.edu.module.course.task.entity.TaskCourseInfo;
import com.tencent.edu.module.course.task.entity.VideoRecordTaskInfo;
import com.tencent.edu.module.course.util.PlayMuteMgr;
import com.tencent.edu.module.homepage.newhome.mine.RecentCourseViewController;
import com.tencent.edu.module.login.LoginRouter;
import com.tencent.edu.module.report.AutoReportMgr;
import com.tencent.edu.module.shortvideo.bean.ResOperateReqModule;
import com.tencent.edu.module.shortvideo.bean.VideoBean;
import com.tencent.edu.module.shortvideo.comment.CommentController;
import com.tencent.edu.module.shortvideo.pip.MediaPipPresenter;
import com.tencent.edu.module.shortvideo.playerview.ShortVideoPlayerView;
import com.tencent.edu.module.shortvideo.report.ShortVideoReport;
import com.tencent.edu.module.shortvideo.report.ShortVideoResOperateReport;
import com.tencent.edu.module.shortvideo.view.OnViewPagerListener;
import com.tencent.edu.module.shortvideo.view.ShortVideoAdapter;
import com.tencent.edu.module.shortvideo.view.VideoViewHolder;
import com.tencent.edu.module.shortvideo.view.ViewPagerLayoutManager;
import com.tencent.edu.module.vodplayer.event.EventCenter;
import com.tencent.edu.module.vodplayer.player.EduMediaPlayer;
import com.tencent.edu.utils.IntentUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Implements the ShortVideoView callbacks (startLoading, stopLoading, loadingFail, setNoMore,
 * setShortVideoAdapter) for the presenter built with this activity. The loading callbacks wrap
 * their work in runOnUiThread, so they may be called from any thread.
 */
public class ShortVideoActivity extends BaseActivity implements ShortVideoView, View.OnClickListener {
    public static final String TAG = "ShortVideoActivity";
    public static final int DEFAULT_VALUE = 0;
    /**
     * Static, so the throttle in isFastDoubleClick is shared by every instance and by all of its
     * callers (the end-of-list toast, the top-of-list toast and the up-roll guide check).
     */
    private static long lastClickTime;
    /**
     * Set by loadingFail and cleared again by stopLoading.
     */
    private boolean loadFailed;
    private FrameLayout loadingPageView;
    private GifImageView loadingImageView;
    /**
     * Holds the decoded loading GIF together with the raw stream it was read from;
     * setLoadingAnimation(false) recycles the drawable and closes the stream, then nulls both so
     * the next show reloads them.
     */
    private GifDrawable loadingDrawable;
    private InputStream loadingStream;
    private RelativeLayout loadingFailedView;
    /**
     * True while the video is landscape or full screen. Set by the orientation listener, the
     * full-screen button and switchOrientation. While it is true, adapter preload and stop
     * callbacks are ignored and the back key rotates back to portrait instead of leaving.
     */
    private boolean fullScreen;
    /**
     * Set by a single tap that pauses or resumes and reset on every page selection. While it is
     * true, onPlayerRendering skips the type-3 play report.
     */
    private boolean manualPause;
    private ViewPagerLayoutManager layoutManager;
    private boolean isAttention;
    private long creatorId;
    private long authorUin;
    /**
     * The timer plus the last seen position and the once-per-loop completion flag make up the
     * completion detector in startProgressTimer.
     */
    private Timer progressTimer;
    private long lastPlayPos;
    private boolean reportedCompleted;
    private CommentController commentController;
    private Context context;
    private ShortVideoPresenter presenter;
    private MediaPipPresenter pipPresenter;
    private RecyclerView recyclerView;
    private ShortVideoAdapter adapter;
    /**
     * The player of the currently selected page; playVideoInternal swaps it, and most lifecycle
     * and orientation code acts only on it.
     */
    private ShortVideoPlayerView playerView;
    /**
     * The controller overlay paired with playerView, replaced together with it in
     * playVideoInternal.
     */
    private ShortVideoBusView busView;
    /**
     * Rebuilt by prepareRecordTask before each start. playVideo and startPlayerPacket turn it into
     * the media packet, so it must be prepared first.
     */
    private VideoRecordTaskInfo recordTaskInfo;
    private ImageView coverView;
    /**
     * page is the next page to request and is incremented on prefetch; firstPage is the intent's
     * starting page that requestVideoList resets to. lastPosition lets onPageSelected ignore a
     * repeated selection.
     */
    private int page;
    private int firstPage;
    private int lastPosition;
    private String fileId;
    private String keyword;
    /**
     * Makes the body of onInitComplete run once per activity, even if the layout manager reports
     * init again.
     */
    private boolean initComplete;
    private boolean isPortrait;
    /**
     * Computed from the size of each delivered batch and cleared by setNoMore; it gates
     * prefetching and the end-of-list toast.
     */
    private boolean hasMore;
    private boolean isLoading;
    /**
     * -1 means no page has been made current yet. The progress timer skips while it is negative,
     * and findViewByPosition finds no view for it.
     */
    private int currentPosition = -1;
    private int scene = 0;
    /**
     * The page to open on: first from the "position" extra, then replaced by the index whose file
     * id matches fileId once data arrives.
     */
    private int position = 0;
    private int count = 0;
    private int urlPosition = 0;
    private String urlPage = "index";
    private String urlModule = "editor_choice";
    private String impressionId = "";
    /**
     * The latest campaign state reported by any bus view; getBusViewAt pushes it, along with this
     * listener, into whichever bus view it returns so the pages stay in step.
     */
    private ShortVideoBusView.CampaignInfo campaignInfo = null;
    private ShortVideoBusView.CampaignInfoListener campaignListener = info -> campaignInfo = info;
    /**
     * Maps a file id to the player created for that page. An entry blocks a second initPlayerView
     * for the same id until onStopPlay removes it.
     */
    private final HashMap<String, ShortVideoPlayerView> playerViewMap = new HashMap<>(3);
    /**
     * On a login event the list is reloaded from the first page, with the loading overlay shown.
     */
    private EventObserver loginObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object param) {
            if (key.equals("ev_Login")) {
                requestVideoList(true);
            }
        }
    };

    /**
     * Plays the page at position on the single activity-level playerView by moving that view into
     * the page's container. This differs from playPageVideo, which uses the per-page player views.
     */
    private void playAtPosition(int position) {
        if (pipPresenter.isPlaying()) {
            return;
        }
        // Yields null when the page is not laid out yet, so nothing happens until the layout
        // manager has created it.
        View view = layoutManager.findViewByPosition(position);
        if (view == null) {
            return;
        }
        ShortVideoBusView busView = view.findViewById(R.id.controllerView);
        busView.setPlayerView(playerView);
        busView.startKeCardAnimation();
        busView.setVideoPauseVisibility(false);
        busView.getCommentCount();

        pipPresenter.updateMediaPlayerView(playerView);
        busView.setPipPresenter(pipPresenter);
        // Assumes position is within the adapter data; an out-of-range index throws from get.
        VideoBean videoBean = adapter.getData().get(position);
        String playUrl = getPlayUrl(videoBean);
        LogUtils.d(TAG, "current play url:" + playUrl + " fileId :" + videoBean.getFileId());
        if (playUrl == null) {
            return;
        }
        // Each tap first checks picture-in-picture, because the player is then driven from there.
        // Otherwise a single tap toggles pause and its icon, and a double tap shows the like heart
        // only once login interception has passed.
        playerView.setPendingIntent(getBackToCoursePendingIntent());
        playerView.setOnUserTapListener(new ShortVideoPlayerView.OnUserTapListener() {
            @Override
            public void onSingleTap() {
                if (pipPresenter.isPlaying()) {
                    return;
                }
                manualPause = true;
                if (!playerView.isPause()) {
                    busView.setVideoPauseVisibility(true);
                    playerView.pausePlayer(false);
                    ShortVideoReport.reportVideoPause(context, videoBean.getFileId());
                } else {
                    busView.setVideoPauseVisibility(false);
                    playerView.resumePlayer();
                }
            }

            @Override
            public void onDoubleTap() {
                if (LoginRouter.loginHalfIntercept(context, context.getString(R.string.login_guide_series_like), null)) {
                    return;
                }
                busView.showBigHeartAnimation();
            }
        });

        // Must run before playVideo, which builds its packet from recordTaskInfo.
        prepareRecordTask(playUrl, videoBean.getFileId());
        attachPlayerTo((ViewGroup) view.findViewById(R.id.rl_container));

        // When coming back from picture-in-picture, the media is already playing in this view. The
        // cover is hidden and the overlay is told rendering has started, and no new exposure
        // report or play call is made.
        if (pipPresenter.isResumePlayFromPip()) {
            if (coverView == null) {
                loadCoverView();
            }
            if (coverView != null) {
                coverView.setVisibility(View.GONE);
            }
            ShortVideoBusView currentBusView = getBusViewAt(currentPosition);
            pipPresenter.setVideoPrepared(true);
            if (currentBusView != null) {
                currentBusView.onVideoRendering();
            }
        } else {
            ShortVideoReport.reportVideoExposure(context, videoBean.getFileId(),
                    TraceIdGenerator.getInstance().getUuid());
            ShortVideoResOperateReport.INSTANCE.report(
                    4, "exposure",
                    "svideo", videoBean.getFileId(),
                    urlPage, urlModule, urlPosition, authorUin, impressionId);
            pipPresenter.updateFileId(videoBean.getFileId());
            pipPresenter.setVideoPrepared(false);
            playVideo(videoBean.getFileId());
        }
    }

    /**
     * Shows or hides every cached player except the current one, together with its parent
     * container. When playerView is null, nothing is changed.
     */
    private void setOtherPlayersHidden(boolean isHide) {
        for (ShortVideoPlayerView shortVideoPlayerView : playerViewMap.values()) {
            if (playerView == null || playerView == shortVideoPlayerView) {
                continue;
            }
            shortVideoPlayerView.setVisibility(isHide ? View.GONE : View.VISIBLE);
            View parent = (View) shortVideoPlayerView.getParent();
            if (parent != null) {
                parent.setVisibility(isHide ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * One-shot listener: it removes itself on the first global layout, so the adapter receives the
     * measured height once, after the RecyclerView has been laid out.
     */
    private void observeRecyclerHeight() {
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (adapter != null) {
                    adapter.setRecyclerViewHeight(recyclerView.getMeasuredHeight());
                }
            }
        });
    }

    /**
     * The layout manager must exist before the adapter and before any page callbacks, since
     * getBusViewAt and the play paths all query it.
     */
    private void initPagerLayout() {
        layoutManager = new ViewPagerLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            private int pendingPosition = Integer.MIN_VALUE;

            // First layout: makes the intent's start page current through onPageChanged, then
            // reports exposure for its overlay.
            @Override
            public void onInitComplete() {
                LogUtils.d(TAG + " LocalServer", "onInitComplete");
                isPortrait = false;
                if (initComplete) {
                    return;
                }
                initComplete = true;

                if (currentPosition == 0 && coverView != null) {
                    coverView.setVisibility(View.GONE);
                }

                onPageChanged(position);
                ShortVideoBusView shortVideoBusView = getBusViewAt(currentPosition);
                if (shortVideoBusView != null) {
                    shortVideoBusView.handleExposure();
                }
                pendingPosition = Integer.MIN_VALUE;

                ShortVideoReport.reportSearchExposure(context);
            }

            @Override
            public void onPageFastScrollSelected(int selectedPosition) {
                if (selectedPosition == adapter.getItemCount() - 4 && hasMore) {
                    page++;
                    pipPresenter.setCurrentPage(page);
                    LogUtils.d(TAG + " LocalServer", "curPosition %d , onPageSelected load next Pager....",
                            selectedPosition + 1);
                    presenter.getShortVideoList(page, fileId, scene, keyword, true, false, count, creatorId);
                }
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                LogUtils.d(TAG + " LocalServer", "onPageRelease: " + isNext + ", position:" + position);
                if (position == currentPosition) {
                }
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                LogUtils.d(TAG + " LocalServer", "onPageSelected: %d", position);
                if (position != lastPosition) {
                    lastPosition = position;
                } else if (busView != null) {
                    playerView.enableOrientationSensor(false);
                    LogUtils.d(TAG, "onPageSelected, position is equal to mLastPosition and return");
                    return;
                }

                manualPause = false;
                onPageChanged(position);

                // The "no more videos" toast is shown at most once every 2 seconds because of
                // isFastDoubleClick.
                if (position == adapter.getItemCount() - 1 && !hasMore && !isFastDoubleClick()) {
                    ToastUtil.shortToast(context, "暂无更多视频！");
                }
                VideoBean videoBean = adapter.getData().get(position);
                // Guards a null entry by reporting the slide with an empty file id.
                String slideFileId = videoBean != null ? videoBean.getFileId() : "";

                ShortVideoReport.reportSlide(context, slideFileId);

                ShortVideoBusView shortVideoBusView = getBusViewAt(currentPosition);
                if (shortVideoBusView != null) {
                    shortVideoBusView.resetFollowCount();
                    shortVideoBusView.resetFollowLastTimeStamp();
                    shortVideoBusView.handleExposure();
                }

                ShortVideoReport.reportSearchExposure(context);
            }

            @Override
            public void scrollVerticallyBy(int dy) {
                if (dy < 0 && currentPosition == 0 && !isFastDoubleClick()) {
                    ToastUtil.shortToast(context, "已经到顶啦！");
                }

                if (dy > 0 && currentPosition == 0 && !isFastDoubleClick()) {
                    ShortVideoBusView shortVideoBusView = getBusViewAt(currentPosition);
                    if (shortVideoBusView != null && shortVideoBusView.getLlUprollGuideState()) {
                        shortVideoBusView.setUprollVisibility(View.GONE);
                    }
                }
                if (dy > 0) {
                    AutoReportMgr.reportScrollDownEvent(context);
                }
            }
        });
    }

    /**
     * A player is released when picture-in-picture is not playing, or when it is not the current
     * player. So the current player survives while picture-in-picture keeps it.
     */
    private boolean shouldReleasePlayer(ShortVideoPlayerView player) {
        return !pipPresenter.isPlaying() || (playerView != null && player != playerView);
    }

    /**
     * Does nothing until loadCoverView has found the cover image for the current page.
     */
    private void showFloatCover() {
        if (coverView == null) {
            return;
        }

        coverView.setVisibility(View.VISIBLE);
        LogUtils.i(TAG, "come from float short video, show cover");
    }

    private void showLoading() {
        isLoading = true;
        loadingPageView.setVisibility(View.VISIBLE);
        setLoadingAnimation(true);
    }

    private void pauseCurrentBusView() {
        ShortVideoBusView currentBusView = getBusViewAt(currentPosition);
        if (currentBusView != null) {
            currentBusView.setVideoPauseVisibility(true);
        }
    }

    private void cancelProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
        }
    }

    /**
     * Showing is idempotent: an existing drawable returns early. Load failures, including
     * native-library link errors from the GIF decoder, are caught, so the overlay simply shows no
     * animation.
     */
    private void setLoadingAnimation(boolean isShow) {
        if (isShow) {
            // 开启加载动画
            if (loadingDrawable != null) {
                return;
            }
            try {
                loadingStream = getResources().openRawResource(R.raw.loading_anim);
                loadingDrawable = new GifDrawable(loadingStream);
                loadingImageView.setBackgroundDrawable(loadingDrawable);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
            } catch (NoClassDefFoundError e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // 停止加载动画
            loadingImageView.destroyDrawingCache();
            if (loadingDrawable != null) {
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
     * When resuming from picture-in-picture, the player held there is reused and also becomes the
     * current playerView. Otherwise a fresh player is built inside the holder's container and its
     * observers are registered.
     */
    private ShortVideoPlayerView createPlayerView(VideoViewHolder viewHolder, int position) {
        ViewGroup containerView = viewHolder.getContainerView();
        ShortVideoPlayerView shortPlayerView = null;
        if (pipPresenter.isResumePlayFromPip()) {
            shortPlayerView = MediaPipPresenter.resumeVideoPlayerView(ShortVideoActivity.this);
            playerView = shortPlayerView;
        }
        if (shortPlayerView == null) {
            shortPlayerView = new ShortVideoPlayerView(ShortVideoActivity.this, containerView);
            shortPlayerView.registerObservers();
        }
        RelativeLayout.LayoutParams videoViewLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        videoViewLayoutParams.bottomMargin = PixelUtil.dp2px(0.0F);
        shortPlayerView.setLayoutParams(videoViewLayoutParams);
        shortPlayerView.showShareBtn(false);
        shortPlayerView.showDlnaBtn(false);
        shortPlayerView.setPipBtnListener(view -> {

        });

        // A view can have only one parent, and addView throws if it still has one, so a reused
        // player is detached from its old container first.
        ViewGroup parentView = (ViewGroup) shortPlayerView.getParent();
        if (parentView != null) {
            LogUtils.d(TAG, "deAttachParentView removeView");
            parentView.removeView(shortPlayerView);
        }

        // Index 0 puts the video underneath the page's other children, such as the cover and the
        // controls.
        containerView.addView(shortPlayerView, 0);
        viewHolder.setShortPlayerView(shortPlayerView);
        shortPlayerView.setOnOrientationListener(isFullScreen -> fullScreen = isFullScreen);

        // The rendering callback drives the play report and marks the picture-in-picture presenter
        // as prepared.
        shortPlayerView.setSimplePlayerListener(videoFileId -> onPlayerRendering(videoFileId));
        return shortPlayerView;
    }

    /**
     * Cancelling first means a restart never leaves two timers running. The task runs every 2000
     * ms from the start on the timer thread, and posts its work to the UI thread because it reads
     * views.
     */
    private void startProgressTimer() {
        cancelProgressTimer();
        progressTimer = new Timer();
        TimerTask progressTask = new TimerTask() {
            @Override
            public void run() {
                ThreadMgr.postToUIThread(() -> {
                if (playerView != null && playerView.isPlaying()) {
                    if (adapter == null || adapter.isEmpty()
                            || currentPosition < 0) {
                        return;
                    }
                    long duration = playerView.getPlayDuration();
                    long currPos = playerView.getPlayPos();
                    // Playback moving backwards (a loop or a seek back) re-arms the completion
                    // report. For example, 28000 followed by 500 gives a negative difference.
                    if (currPos - lastPlayPos < 0) {
                        reportedCompleted = false;
                    }
                    lastPlayPos = currPos;
                    if (reportedCompleted) {
                        return;
                    }
                    // Completion is reported once when under 2.5 s remain. For example, duration
                    // 30000 and position 28000 gives 2000 < 2500, so it reports and sets
                    // reportedCompleted until the position goes backwards.
                    if (duration - currPos < 2500) {
                        LogUtils.i(TAG, "ReportVideoCompleted");
                        reportedCompleted = true;
                        new ResOperateReqModule();
                        VideoBean defaultVideo = new VideoBean();
                        List<VideoBean> videoDatas = adapter.getData();
                        // Falls back to an empty VideoBean when currentPosition is beyond the
                        // list, so the report still runs.
                        VideoBean videoBean = videoDatas != null && videoDatas.size() > currentPosition
                                ? videoDatas.get(currentPosition) : defaultVideo;
                        ShortVideoResOperateReport.INSTANCE.report(
                                6, "play",
                                "svideo", videoBean.getFileId(),
                                urlPage, urlModule, urlPosition, authorUin, impressionId);
                        // The view lookup and update are posted to the UI thread again, delayed
                        // 1000 ms.
                        ThreadMgr.postToUIThread(() -> {
                            ShortVideoBusView shortVideoBusView = getBusViewAt(currentPosition);
                            if (shortVideoBusView != null) {
                                shortVideoBusView.updateDisplayInfo();
                            }
                        }, 1000);
                    }
                }
                });
            }
        };
        progressTimer.schedule(progressTask, 0, 2000);
    }

    private void clearPlayerViewMap() {
        playerViewMap.clear();
    }

    /**
     * Moves the shared playerView into the given container, below its other children; it is
     * skipped while picture-in-picture owns playback.
     */
    private void attachPlayerTo(ViewGroup view) {
        if (pipPresenter.isPlaying()) {
            return;
        }
        // Remove current playerView
        ViewGroup parentView = (ViewGroup) playerView.getParent();
        if (parentView != null) {
            LogUtils.d(TAG, "dettachParentView removeView");
            parentView.removeView(playerView);
        }
        LogUtils.d(TAG, "dettachParentView addView");
        view.addView(playerView, 0);
    }

    private boolean shouldIgnorePosition(int position) {
        // Preload and stop callbacks are ignored in full screen, so rotating does not create or
        // reset players, and for negative positions.
        return fullScreen || position < 0;
    }

    /**
     * Returns null when the page is not laid out or the position is -1. Every returned overlay
     * first gets the cached campaign state and the shared listener.
     */
    private ShortVideoBusView getBusViewAt(int position) {
        View currentBusViewHeld = layoutManager.findViewByPosition(position);
        if (currentBusViewHeld == null) {
            return null;
        }

        ShortVideoBusView controllerView = currentBusViewHeld.findViewById(R.id.controllerView);
        if (campaignInfo != null) {
            controllerView.updateCampaignInfo(campaignInfo.hasData, campaignInfo.windCount,
                    campaignInfo.lotteryCount, campaignInfo.visible);
        }
        controllerView.campaignListener = campaignListener;

        return (ShortVideoBusView) currentBusViewHeld.findViewById(R.id.controllerView);
    }

    /**
     * Picks the first HLS rendition when any are listed, otherwise the plain URL. The result can
     * still be null, and callers stop in that case.
     */
    private String getPlayUrl(VideoBean videoBean) {
        String playUrl;
        List<VideoBean.VideoM3U8Info> m3u8Infos = videoBean.getM3u8Infos();
        if (m3u8Infos != null && m3u8Infos.size() > 0) {
            playUrl = m3u8Infos.get(0).getUrl();    // 默认取清晰度列表的第一个
        } else {
            playUrl = videoBean.getUrl();
        }
        return playUrl;
    }

    /**
     * The view must be a direct child of the RecyclerView, which holds for views returned by
     * findViewByPosition. The result is null until createPlayerView has stored a player in the
     * holder.
     */
    private ShortVideoPlayerView getPlayerViewOf(View view) {
        VideoViewHolder videoViewHolder =
                (VideoViewHolder) recyclerView.getChildViewHolder(view);
        return videoViewHolder.getShortVideoPlayerView();
    }

    private void hideLoading() {
        loadingPageView.setVisibility(View.GONE);
        setLoadingAnimation(false);
    }

    private void hidePauseIcon() {
        ShortVideoBusView currentBusView = getBusViewAt(currentPosition);
        if (currentBusView != null) {
            currentBusView.setVideoPauseVisibility(false);
        }
    }

    /**
     * Links a page's overlay to its player. A full-screen button press sets fullScreen ahead of
     * the rotation, so adapter callbacks are ignored at once.
     */
    private ShortVideoBusView bindBusView(View currentView, ShortVideoPlayerView shortVideoPlayerView) {
        ShortVideoBusView busView = currentView.findViewById(R.id.controllerView);
        busView.setPlayerView(shortVideoPlayerView);
        busView.setVideoPauseVisibility(false);
        busView.getCommentCount();
        busView.setFullScreenClickListener(() -> {
            LogUtils.i(TAG, "fullScreenClickListener onClick");
            fullScreen = true;
        });
        return busView;
    }

    /**
     * Finds the cover image of the current page and makes it fully opaque. It stays unset if that
     * page is not laid out.
     */
    private void loadCoverView() {
        View currentView = layoutManager.findViewByPosition(currentPosition);
        if (currentView == null) {
            return;
        }
        ViewGroup container = currentView.findViewById(R.id.rl_container);
        ImageView iv = (ImageView) container.findViewById(R.id.iv_cover);
        iv.setAlpha(1f);
        coverView = iv;
    }

    private void registerObservers() {
        EventCenter.getInstance().addObserver(this);
        EventMgr.getInstance().addEventObserver("ev_Login", loginObserver);
    }

    /**
     * Returns true when called within 2000 ms of the last call that returned false. Only a false
     * result records the time. For example, calls at 0, 1500 and 2100 ms return false, true and
     * false. A call in the same millisecond, or with the clock moved back, returns false.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD > 0 && timeD < 2000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Builds the single activity-level player, reusing the picture-in-picture one when the intent
     * says playback resumes from it, and gives it full-size layout parameters.
     */
    private void initPlayer() {
        if (MediaPipPresenter.isResumeFromPip(getIntent())) {
            playerView = MediaPipPresenter.resumeVideoPlayerView(this);
        }

        if (playerView == null) {
            playerView = new ShortVideoPlayerView(this);
            playerView.registerObservers();
        }

        RelativeLayout.LayoutParams videoViewLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        videoViewLayoutParams.bottomMargin = PixelUtil.dp2px(0.0F);
        playerView.setLayoutParams(videoViewLayoutParams);
        playerView.showShareBtn(false);
        playerView.showDlnaBtn(false);
        playerView.setPipBtnListener(view -> {

        });
    }

    /**
     * Creates and starts the player for one page. It stops when the page has no view yet, or when
     * playerViewMap already holds its file id, which also means a second page with the same file
     * id gets no player here.
     */
    private void initPlayerView(int position) {
        VideoBean videoBean = adapter.getData().get(position);
        LogUtils.i(TAG + " LocalServer", "initPlayerView : position = %d fileId : = %s",
                position, videoBean.getFileId());

        View currentView = layoutManager.findViewByPosition(position);
        if (currentView == null) {
            return;
        }
        if (playerViewMap.containsKey(videoBean.getFileId())) {
            LogUtils.i(TAG + " LocalServer ", "initPlayerView : playViewMap contains %s return",
                    videoBean.getFileId());
            return;
        }

        VideoViewHolder videoViewHolder =
                (VideoViewHolder) recyclerView.getChildViewHolder(currentView);
        ShortVideoPlayerView playerView = createPlayerView(videoViewHolder, position);
        playerViewMap.put(videoBean.getFileId(), playerView);
        ShortVideoBusView busView = bindBusView(currentView, playerView);

        playerView.setPendingIntent(getBackToCoursePendingIntent());
        playerView.setOnUserTapListener(new ShortVideoPlayerView.OnUserTapListener() {
            @Override
            public void onSingleTap() {
                if (pipPresenter.isPlaying()) {
                    return;
                }
                manualPause = true;
                if (!playerView.isPause()) {
                    busView.setVideoPauseVisibility(true);
                    playerView.pausePlayer(false);
                    ShortVideoReport.reportVideoPause(context, videoBean.getFileId());
                } else {
                    busView.setVideoPauseVisibility(false);
                    playerView.resumePlayer();
                }
            }

            @Override
            public void onDoubleTap() {
                if (LoginRouter.loginHalfIntercept(context,
                        context.getString(R.string.login_guide_series_like), null)) {
                    return;
                }
                busView.showBigHeartAnimation();
            }
        });
        // When resuming from picture-in-picture the reused player is already playing, so no new
        // packet is started.
        if (pipPresenter.isResumePlayFromPip()) {
            return;
        }

        String playUrl = getPlayUrl(videoBean);

        LogUtils.d(TAG + " LocalServer", "initPlayerView : current play url:" + playUrl +
                "fileId :" + videoBean.getFileId());
        if (playUrl == null) {
            return;
        }
        // recordTaskInfo has to be rebuilt for this page before startPlayerPacket reads it.
        prepareRecordTask(playUrl, videoBean.getFileId());
        startPlayerPacket(playerView, videoBean);
    }


    /**
     * Parses launch extras into presenter, picture-in-picture and reporting state, then fires the
     * first list request. Numeric extras go through Integer.parseInt, so a non-numeric value
     * throws NumberFormatException.
     */
    private void readIntentParams() {
        presenter = new ShortVideoPresenter(this);
        presenter.init(this);
        pipPresenter = new MediaPipPresenter(this);
        fileId = getIntent().getStringExtra("file_id");
        String pageStr = IntentUtils.safeGetStringFromIntent("page", getIntent());
        if (!TextUtils.isEmpty(pageStr)) {
            page = Integer.parseInt(IntentUtils.safeGetStringFromIntent("page", getIntent()));
            firstPage = page;
            pipPresenter.setCurrentPage(page);
        }

        String sceneStr = IntentUtils.safeGetStringFromIntent("scene", getIntent());
        if (!TextUtils.isEmpty(sceneStr)) {
            scene = Integer.parseInt(IntentUtils.safeGetStringFromIntent("scene", getIntent()));
        }
        keyword = IntentUtils.safeGetStringFromIntent("keyword", getIntent());
        pipPresenter.setKeyword(keyword);
        // A non-empty keyword forces scene 2, whatever the "scene" extra said.
        if (!TextUtils.isEmpty(keyword)) {
            scene = 2;
        }
        pipPresenter.setSceneId(scene);

        String positionStr = IntentUtils.safeGetStringFromIntent("position", getIntent());
        if (!TextUtils.isEmpty(positionStr)) {
            position = Integer.parseInt(IntentUtils.safeGetStringFromIntent("position", getIntent()));
            pipPresenter.setLocation(position);
        }
        String urlPositionStr = IntentUtils.safeGetStringFromIntent("url_position", getIntent());
        if (!TextUtils.isEmpty(urlPositionStr)) {
            urlPosition = Integer.parseInt(IntentUtils.safeGetStringFromIntent("url_position", getIntent()));
        }
        String countStr = IntentUtils.safeGetStringFromIntent("count", getIntent());
        if (!TextUtils.isEmpty(countStr)) {
            count = Integer.parseInt(IntentUtils.safeGetStringFromIntent("count", getIntent()));
            pipPresenter.setCount(count);
        }


        isAttention = IntentUtils.safeGetBooleanFromIntent("is_attention",
                false, getIntent());
        pipPresenter.setIsAttention(isAttention);
        creatorId = IntentUtils.safeGetLongFromIntent("creator_id",
                0L, getIntent());
        pipPresenter.setAuthorId(creatorId);
        authorUin = IntentUtils.safeGetLongFromIntent("author_uin",
                0L, getIntent());
        pipPresenter.setAuthorUin(authorUin);
        urlPage = getIntent().getStringExtra("url_page");
        urlModule = getIntent().getStringExtra("url_module");
        impressionId = IntentUtils.safeGetStringFromIntent("impressionid", getIntent());

        commentController = new CommentController(this);

        // onCreate runs initAdapter before this method, so the adapter already exists and receives
        // the reporting fields and comment controller here.
        if (adapter != null) {
            adapter.setmHomeFeedIndexPosition(urlPosition);
            adapter.setmUrlPage(urlPage);
            adapter.setmUrlModule(urlModule);
            adapter.setUrlImpressionId(impressionId);
            adapter.setCommentController(commentController);
        }

        // requireNonNull throws if the intent carries no extras at all.
        LogUtils.d(TAG, Objects.requireNonNull(getIntent().getExtras()).toString());
        pipPresenter.updateFileId(fileId);
        requestVideoList(true);
    }

    /**
     * The adapter reports pages being preloaded and pages leaving. Preloading creates that page's
     * player, and leaving drops it from playerViewMap so a later preload can build it again.
     */
    private void initAdapter() {

        adapter = new ShortVideoAdapter(recyclerView, this);
        observeRecyclerHeight();
        adapter.setOnVideoPlayListener(new ShortVideoAdapter.OnVideoPlayListener() {
            @Override
            public void onPreLoad(int position) {
                if (shouldIgnorePosition(position)) {
                    LogUtils.d(TAG + " LocalServer", "onPreLoad ignore position : %d, fullScreen : %s", position, fullScreen);
                    return;
                }
                LogUtils.d(TAG + " LocalServer", "onPreLoad: " + position + " FileId: " + adapter.getData().get(position).getFileId());
                initPlayerView(position);
            }

            @Override
            public void onStopPlay(VideoViewHolder holder, int position) {
                if (shouldIgnorePosition(position)) {
                    LogUtils.d(TAG + " LocalServer", "onStopPlay ignore position : %d, fullScreen : %s", position, fullScreen);
                    return;
                }
                VideoBean videoBean = adapter.getData().get(position);
                // 清除 playerView map 中的item 记录，也清除缓存的player
                playerViewMap.remove(videoBean.getFileId());
                ShortVideoReport.stopPlay(videoBean.getFileId());
                ThreadMgr.postToUIThread(new Runnable() {
                    @Override
                    public void run() {
                        holder.resetPlayerView();
                    }
                });
                LogUtils.d(TAG + " LocalServer", "onStopPlay: " + position + " FileId:" + videoBean.getFileId());
            }
        });

        recyclerView.setAdapter(adapter);

        // Turning off change animations keeps item updates from cross-fading the page views.
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
    }

    /**
     * Builds a minimal record-task description of the clip; the course, term, index and source
     * fields are fixed constants, and only the file id, play URL and impression id vary.
     */
    private void prepareRecordTask(String playUrl, String fileId) {
        recordTaskInfo = new VideoRecordTaskInfo();
        recordTaskInfo.relativeLessonIndex = 0;
        recordTaskInfo.absoluteLessonIndex = 0;
        recordTaskInfo.taskId = "";
        recordTaskInfo.taskName = "";         // 短视频名称
        recordTaskInfo.courseId = "1";
        recordTaskInfo.termID = "1";
        recordTaskInfo.qCloudVideoId = fileId; // 视频
        recordTaskInfo.videoduration = 0;     // 短视频时长 默认为0

        TaskCourseInfo taskCourseInfo = new TaskCourseInfo();
        taskCourseInfo.courseId = "1";
        taskCourseInfo.termId = "1";
        recordTaskInfo.taskCourseInfo = taskCourseInfo;

        recordTaskInfo.source = 2;
        recordTaskInfo.directPlayPath = playUrl; // 短视频播放URL地址
        recordTaskInfo.lastWatchPos = 0;      // 短视频上次播放位置 为0
        recordTaskInfo.impressionId = impressionId;
    }

    private void findViews() {
        recyclerView = findViewById(R.id.shortvideo_recyclerView);
        // Keeps only one off-screen page view cached.
        recyclerView.setItemViewCacheSize(1);
        loadingPageView = findViewById(R.id.loading_page_view);
        loadingImageView = findViewById(R.id.loading_img_view);
        loadingFailedView = findViewById(R.id.loading_failed_page_view);
        loadingFailedView.setOnClickListener(this);
    }

    /**
     * Portrait restores scrolling and sets the pause icon to match the player's state. Landscape
     * locks paging so a swipe cannot change video, hides the cover and switches comments to full
     * screen.
     */
    private void switchOrientation(boolean isLandscape) {
        if (!isLandscape) {
            fullScreen = false;
            RelativeLayout.LayoutParams videoViewLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            videoViewLayoutParams.bottomMargin = PixelUtil.dp2px(0.0F);
            playerView.setLayoutParams(videoViewLayoutParams);
            playerView.switchOrientation(false);
            adapter.switchOrientation(true, currentPosition);

            layoutManager.setCanScroll(true);

            if (playerView.isPause()) {
                pauseCurrentBusView();
            } else {
                hidePauseIcon();
            }

            isPortrait = true;
        } else {
            fullScreen = true;
            RelativeLayout.LayoutParams videoViewLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            playerView.setLayoutParams(videoViewLayoutParams);
            playerView.switchOrientation(true);
            adapter.switchOrientation(false, currentPosition);

            layoutManager.setCanScroll(false);

            if (coverView != null) {
                coverView.setVisibility(View.GONE);
            }
            if (commentController != null) {
                commentController.switchToFullScreen();
            }
        }
    }

    /**
     * Called when a player starts rendering. The type-3 play report is skipped after a manual
     * pause, so a tap to resume is not counted as a new play.
     */
    private void onPlayerRendering(String videoFileId) {
        LogUtils.i(TAG, "onRendering");
        if (!manualPause) {
            ShortVideoResOperateReport.INSTANCE.report(
                    3, "play",
                    "svideo", videoFileId,
                    urlPage, urlModule, urlPosition, authorUin, impressionId);
        }
        ShortVideoReport.reportVideoPlay(context, videoFileId, TraceIdGenerator.getInstance().getUuid());
        pipPresenter.setVideoPrepared(true);
    }

    /**
     * Does nothing if the task info cannot be turned into a packet. Page and module come from the
     * report extras only for the first item; every other item is reported as "svideo" with an
     * empty module.
     */
    private void startPlayerPacket(ShortVideoPlayerView shortVideoPlayerView, VideoBean videoBean) {
        MediaInfoPacket packet = TaskListDataHandler.transVideoInfo(recordTaskInfo);
        if (packet != null) {
            packet.mRatio = EduMediaPlayer.getInstance().getSpeedRatioType().ratio;   // 自定义倍速
            packet.contentType = String.valueOf(1);
            packet.contentId = videoBean.getFileId();
            ReportExtraInfo extraInfo = AutoReportMgr.getReportExtraInfo(context);
            if (extraInfo != null && currentPosition == 0) {
                packet.page = extraInfo.getUrlPage();
                packet.module = extraInfo.getUrlModule();
            } else {
                packet.page = "svideo";
                packet.module = "";
            }
            packet.setIsShortVideoType(true);
            shortVideoPlayerView.setVideoDetail(videoBean);
            shortVideoPlayerView.play(packet);
        }
    }

    /**
     * Makes a page current. It returns when picture-in-picture plays, when the page is already
     * current, or when the index is past the loaded data, so currentPosition never points beyond
     * the list.
     */
    private void onPageChanged(int position) {
        if (pipPresenter.isPlaying()) {
            return;
        }
        if (position == currentPosition) {
            return;
        }

        if (adapter.getData().size() <= position) {
            return;
        }
        currentPosition = position;
        pipPresenter.setLocation(position);
        VideoBean videoBean = adapter.getData().get(currentPosition);
        LogUtils.d(TAG + " LocalServer", "playCurVideo: " + currentPosition + " fileId: " + videoBean.getFileId());
        playPageVideo(position);
    }

    /**
     * Switches playback to the page's own player, creating that player first if preload had not.
     */
    private void playPageVideo(int position) {
        if (pipPresenter.isPlaying()) {
            return;
        }
        View view = layoutManager.findViewByPosition(position);
        if (view == null) {
            return;
        }

        ShortVideoBusView busView = view.findViewById(R.id.controllerView);

        ShortVideoPlayerView shortVideoPlayerView = getPlayerViewOf(view);
        if (shortVideoPlayerView == null) {
            LogUtils.e(TAG, TAG + " LocalServer ：playVideo position(%d) fail, shortVideoPlayerView is null， reInitPlayerView", position);

            // initPlayerView can still leave no player, for example when the map already holds the
            // file id, so the second null check is needed.
            initPlayerView(position);
            shortVideoPlayerView = getPlayerViewOf(view);
        }
        if (shortVideoPlayerView == null) {
            LogUtils.e(TAG, TAG + " LocalServer ：playVideo position(%d) fail, shortVideoPlayerView is null", position);
            return;
        }


        pipPresenter.updateMediaPlayerView(shortVideoPlayerView);
        busView.setPipPresenter(pipPresenter);
        busView.startKeCardAnimation();

        // Clearing the resume flag means only the first page shown after returning from
        // picture-in-picture reuses the running media; later pages take the normal path.
        if (pipPresenter.isResumePlayFromPip()) {
            pipPresenter.setResumePlayFromPip(false);
            if (coverView == null) {
                loadCoverView();
            }
            if (coverView != null) {
                coverView.setVisibility(View.GONE);
            }
            ShortVideoBusView currentBusView = getBusViewAt(currentPosition);

            pipPresenter.setVideoPrepared(true);
            if (currentBusView != null) {
                currentBusView.onVideoRendering();
            }
        } else {
            VideoBean videoBean = adapter.getData().get(position);
            ShortVideoReport.reportVideoExposure(context, videoBean.getFileId(), TraceIdGenerator.getInstance().getUuid());
            ShortVideoReport.startPlay(videoBean.getFileId());
            ShortVideoResOperateReport.INSTANCE.report(
                    4, "exposure",
                    "svideo", videoBean.getFileId(),
                    urlPage, urlModule, urlPosition, authorUin, impressionId);
            pipPresenter.updateFileId(videoBean.getFileId());
            pipPresenter.setVideoPrepared(false);
            playVideoInternal(shortVideoPlayerView, busView);
        }
    }

    /**
     * Always restarts from firstPage in replace mode, not append mode, so the list is rebuilt
     * rather than extended.
     */
    private void requestVideoList(boolean showLoading) {
        page = firstPage;
        pipPresenter.setCurrentPage(page);
        presenter.getShortVideoList(page, fileId, scene, keyword, false, showLoading, count, creatorId);
    }

    /**
     * The current player is paused and released unless picture-in-picture keeps playing it.
     */
    @Override
    public void finish() {
        super.finish();
        if (playerView != null && !pipPresenter.isPlaying()) {
            playerView.pausePlayer(true);
            playerView.unInit();
        }
    }

    /**
     * FLAG_CANCEL_CURRENT replaces any earlier intent with the same request code, and
     * FLAG_IMMUTABLE is required for PendingIntent on recent Android versions.
     */
    public PendingIntent getBackToCoursePendingIntent() {
        Intent intent = new Intent(context, ShortVideoActivity.class);
        intent.putExtra("is_bcak_to_class", true);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return pendingIntent;
    }

    public String getUrlImpressionId() {
        return impressionId;
    }

    @Override
    public void loadingFail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                loadingFailedView.setVisibility(View.VISIBLE);
                isLoading = false;
                loadFailed = true;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // In full screen the back key only rotates to portrait, which triggers
        // switchOrientation(false) through the configuration change.
        if (fullScreen) {
            MiscUtils.switchOrientation(false, this, false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.loading_failed_page_view) {
            LogUtils.d(TAG, "click loading fail view");
            loadingFailedView.setVisibility(View.GONE);
            // Retrying from the failure page does not show the loading overlay.
            requestVideoList(false);
        }
    }

    /**
     * Orientation changes are ignored while picture-in-picture is playing or before a player
     * exists.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (playerView == null) {
            return;
        }
        if (pipPresenter.isPlaying()) {
            return;
        }
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            switchOrientation(false);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            switchOrientation(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ShortVideoReport.setShortVideoPageEnterTime(System.currentTimeMillis());
        // Sound is unmuted on entry to the feed.
        PlayMuteMgr.muteEnabled = false;
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        WindowCompat.setStatusBarColor(this, R.color.black);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.black));
        }

        setContentView(R.layout.activity_short_video);

        context = ShortVideoActivity.this;
        // Order matters: context is set before anything uses it, the layout manager before the
        // adapter, and the adapter before readIntentParams configures it and requests data. The
        // timer starts only after the presenters exist.
        registerObservers();
        findViews();
        initPagerLayout();
        initAdapter();
        readIntentParams();
        startProgressTimer();
        clearPlayerViewMap();

        RecentCourseViewController.setRecentRecordDirty(true);

        // Requests the orientation the device is already in.
        if (MiscUtils.isCurrentLandscape(this)) {
            MiscUtils.requestOrientation(true, this);
        } else {
            MiscUtils.requestOrientation(false, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unInit();
        // Every cached player drops its observers, but only the players shouldReleasePlayer allows
        // are released, so a player kept in picture-in-picture stays usable.
        for (ShortVideoPlayerView shortVideoPlayerView : playerViewMap.values()) {
            shortVideoPlayerView.unregisterObservers();
            if (shouldReleasePlayer(shortVideoPlayerView)) {
                shortVideoPlayerView.unInit();
            }
        }
        if (pipPresenter != null) {
            pipPresenter.onDestroy();
        }
        if (commentController != null) {
            commentController.onDestroy();
        }
        cancelProgressTimer();
        ShortVideoReport.clearVideoPlayTimeMap();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // When the current overlay has a mini dialog waiting to show, the picture-in-picture pause
        // handling is skipped.
        ShortVideoBusView shortVideoBusView = getBusViewAt(currentPosition);
        if (shortVideoBusView != null && shortVideoBusView.isMiniDialogNeedShow()) {
            return;
        }

        pipPresenter.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (fullScreen) {
            MiscUtils.hideSystemUI(getWindow().getDecorView());
        }
        if (playerView == null) {
            return;
        }

        // Hides the pause icon unless the player reports it is in the background.
        if (!playerView.getIsBackGround()) {
            hidePauseIcon();
        }

        if (playerView != null) {
            if (!pipPresenter.isPlaying()) {
                // An overlay flagged as needing re-attachment shows the cover, clears the flag and
                // re-attaches the media view, before the player is told the activity resumed.
                if (getBusViewAt(currentPosition) != null
                        && getBusViewAt(currentPosition).isNeedToReAttachPlayerView()) {
                    showFloatCover();
                    getBusViewAt(currentPosition).setIsNeedToReAttachPlayerView(false);
                    playerView.reAttachMediaView();
                }
                playerView.onActivityResume();
            }
        }
        pipPresenter.onResume();
        if (pipPresenter.enablePip() && !fullScreen) {
            RelativeLayout.LayoutParams videoViewLayoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            videoViewLayoutParams.bottomMargin = PixelUtil.dp2px(0.0F);
            playerView.setLayoutParams(videoViewLayoutParams);
        }
        ShortVideoReport.reportPageView(this, fileId,
                IntentUtils.safeGetStringFromIntent("push_id", getIntent()),
                IntentUtils.safeGetStringFromIntent("sourcefrom", getIntent()),
                IntentUtils.safeGetStringFromIntent("sourcetype", getIntent()),
                IntentUtils.safeGetStringFromIntent("url_page", getIntent()),
                IntentUtils.safeGetStringFromIntent("url_module", getIntent()),
                IntentUtils.safeGetStringFromIntent("url_testid", getIntent()));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Playback is paused on stop unless picture-in-picture is playing or a course-card
        // transition is pending.
        if (playerView != null && !pipPresenter.isPlaying()
                && !pipPresenter.isPendingKeCard()) {
            playerView.onActivityPause();
        }
    }

    /**
     * Starts the packet from the last prepareRecordTask on the shared playerView, and stops any
     * clip that is still playing. The video detail comes from currentPosition, which must index
     * the loaded data.
     */
    public void playVideo(String contentId) {
        if (pipPresenter.isPlaying()) {
            return;
        }
        if (playerView.isPlaying()) {
            playerView.stop();
        }

        MediaInfoPacket packet = TaskListDataHandler.transVideoInfo(recordTaskInfo);
        if (packet != null) {
            packet.mRatio = EduMediaPlayer.getInstance().getSpeedRatioType().ratio;   // 自定义倍速
            packet.contentType = String.valueOf(1);
            packet.contentId = contentId;
            ReportExtraInfo extraInfo = AutoReportMgr.getReportExtraInfo(context);
            if (extraInfo != null && currentPosition == 0) {
                packet.page = extraInfo.getUrlPage();
                packet.module = extraInfo.getUrlModule();
            } else {
                packet.page = "svideo";
                packet.module = "";
            }
            packet.setIsShortVideoType(true);
            packet.setIsShortVideoType(true);

            VideoBean videoBean = adapter.getData().get(currentPosition);
            playerView.setVideoDetail(videoBean);
            playerView.play(packet);
        }
    }

    /**
     * Swaps the current player. The old one gets rePlay and loses its current flag before the
     * field is replaced. The new one starts from position 0 and becomes the current player along
     * with its overlay.
     */
    public void playVideoInternal(ShortVideoPlayerView shortVideoPlayerView, ShortVideoBusView busView) {
        if (playerView != null) {
            playerView.rePlay();
            playerView.setIsCurPlayerView(false);
        }
        if (this.busView != null) {
            this.busView.setVideoPauseVisibility(false);
        }
        shortVideoPlayerView.setLastPlayPos(0L);
        shortVideoPlayerView.resumePlayer();
        shortVideoPlayerView.setIsCurPlayerView(true);
        this.playerView = shortVideoPlayerView;
        this.busView = busView;
    }

    @Override
    protected void reportPageDurationEvent(long pageEnterTime, long pageLeaveTime) {
        ShortVideoReport.reportPageDurationEvent(this, pageEnterTime, pageLeaveTime);
    }


    @Override
    public void setNoMore() {
        hasMore = false;
    }

    /**
     * A batch of at least 10 items means more may follow: 10 gives hasMore true, and 7 or 0 gives
     * false.
     */
    @Override
    public void setShortVideoAdapter(List<VideoBean> data, boolean isPendingNotify) {
        hasMore = !data.isEmpty() && data.size() >= 10;
        adapter.setNoMore(hasMore);
        LogUtils.i(TAG + " LocalServer", "setShortVideoAdapter：data.size:" + data.size() + ",hasMore:" + hasMore);
        if (adapter == null) {
            initAdapter();
        }

        // A fresh load replaces the data and scrolls to the entry whose file id matches, ignoring
        // case. With no match, position keeps its earlier value (the intent's position or 0). A
        // pending-notify batch is appended, notifying only items after the current one.
        if (!isPendingNotify) {
            if (!data.isEmpty()) {
                LogUtils.i(TAG, "update fav state: " + data.get(0).isCollect());
            }
            adapter.setData(data);

            if (adapter.getData() != null) {
                List<VideoBean> videoBean = adapter.getData();
                if (videoBean != null && !videoBean.isEmpty()) {
                    for (int i = 0; i < videoBean.size(); i++) {
                        if (videoBean.get(i).getFileId().equalsIgnoreCase(fileId)) {
                            position = i;
                            pipPresenter.setLocation(position);

                            break;
                        }
                    }
                }
            }
            if (position >= 0) {
                layoutManager.scrollToPositionWithOffset(position, 0);
            }
        } else if (isPendingNotify) {
            adapter.appendDataOnlyNotifyAfterCurrent(data);
        } else {
            adapter.appendData(data);
        }
    }

    @Override
    public void startLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Skips when the overlay is already showing, so repeated calls do not restart the
                // animation.
                if (isLoading) {
                    return;
                }
                showLoading();
            }
        });
    }

    @Override
    public void stopLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingPageView != null) {
                    isLoading = false;
                }

                if (loadFailed) {
                    loadFailed = false;
                }

                hideLoading();
            }
        });

    }

    /**
     * Fades the view out over 1200 ms and sets it to GONE when the animation ends. A view that is
     * already GONE is left alone.
     */
    public void switchViewsVisibilityByFade(final View v) {
        if (v.getVisibility() == View.GONE) {
            return;
        }
        LogUtils.i(TAG, "onBufferComplete delay to hide cover");
        final AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(1200);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                v.setVisibility(View.GONE);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        });
        v.startAnimation(alphaAnimation);
    }

    /**
     * Removes the observers added in registerObservers.
     */
    public void unInit() {
        // Called from onDestroy after super.onDestroy.
        EventCenter.getInstance().delObserver(this);
        EventMgr.getInstance().delEventObserver("ev_Login", loginObserver);
    }
}

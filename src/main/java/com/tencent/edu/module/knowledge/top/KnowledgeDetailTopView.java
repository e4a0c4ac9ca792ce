/*
 * Controls the top of a knowledge detail page: a cover layout, an inline video player created on
 * demand in place of the cover, and a KnowledgeDetailActionBar whose transparency follows
 * scrolling. init finds the cover in the Activity, builds the action bar and registers two
 * EventMgr observers; uninit removes those observers and releases the player. playOnCover creates
 * a VodPlayerCommonView, passes it to the detail view's container, hides the cover and starts
 * playback. recoverDefaultCover reverses that, either directly or on the stop and reset events.
 * switchScreenOrientation only asks the detail view to change orientation, while
 * switchScreenViewOrientation applies the matching action bar, player size and system UI for a
 * given mode. The state shared across these methods is fullScreen, playerView, defaultCoverShown,
 * coverScrolled and videoStopped.
 */
package com.tencent.edu.module.knowledge.top;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.DeviceInfo;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.dlna.DLNAGlobalConfig;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.media.DefinitionInfo;
import com.tencent.edu.media.MediaInfoPacket;
import com.tencent.edu.module.course.common.CourseShare;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.task.CourseTaskActivity;
import com.tencent.edu.module.course.task.data.TaskListDataHandler;
import com.tencent.edu.module.course.task.entity.TaskItemInfo;
import com.tencent.edu.module.course.util.AudioUtil;
import com.tencent.edu.module.course.util.PlayMuteMgr;
import com.tencent.edu.module.knowledge.AutoPlayData;
import com.tencent.edu.module.knowledge.IKnowledgeDetailView;
import com.tencent.edu.module.knowledge.KnowledgePresenter;
import com.tencent.edu.module.report.AutoReportMgr;
import com.tencent.edu.module.vodplayer.player.EduMediaPlayer;
import com.tencent.edu.module.vodplayer.widget.IOrientationChangeListener;
import com.tencent.edu.module.vodplayer.widget.IPlayerActionListener;
import com.tencent.edu.module.vodplayer.widget.VodPlayerCommonView;
import com.tencent.edu.utils.EduLog;

public class KnowledgeDetailTopView {

    private static final String TAG = "KnowledgeDetailTopView";
    /**
     * When true, showCover hides any player and shows the cover; recoverDefaultCover sets it back
     * to true.
     */
    public boolean coverOnly = true;
    public boolean enabled;
    private boolean fullScreen = false;
    private KnowledgeVideoCoverLayout coverLayout;
    private Context context;
    private VodPlayerCommonView playerView;
    private View placeholderView;
    private CourseInfo courseInfo;
    private IKnowledgeDetailView detailView;
    /**
     * Becomes false once playback starts, which tells the next playOnCover to restore the cover
     * before building a new player.
     */
    private boolean defaultCoverShown = true;
    /**
     * Scroll offset threshold in pixels (see setScrollOverAnimDis) at which the bar switches
     * between transparent and opaque.
     */
    private int scrollOverDistance = 72;
    /**
     * Applied once, after the first successful play, when the AutoPlayData seek flag is set.
     */
    private int startPosMs = 0;
    private CourseShare courseShare;
    /**
     * Records whether the page is scrolled past the threshold without a crossing having been
     * handled, so recoverDefaultCover can make the bar opaque again.
     */
    private boolean coverScrolled;
    private boolean autoPlayAllowed = true;
    private KnowledgePresenter presenter;
    private TextView titleView;
    private int lastHeight;
    private int minDistance = 20;

    private int offset = 0;
    /**
     * Cached portrait player height, computed once from the screen width when first needed.
     */
    private int playerHeight;
    /**
     * Remembered so that a player created later shows its share button the same way the bar does.
     */
    private boolean shareVisible;
    private KnowledgeDetailActionBar detailActionBar;
    private View actionBarView;
    /**
     * Set by the stop event and cleared by playOnCover; switchScreenViewOrientation uses it to
     * send a stopped video back to portrait.
     */
    private boolean videoStopped;

    public KnowledgeDetailTopView(Activity context, IKnowledgeDetailView wrapper) {
        this.context = context;
        this.detailView = wrapper;
        init();
    }

    /**
     * Converts the presenter's percent volume to a system volume level and caps it at whatever
     * getSystemVolume returns.
     */
    private int getCurrentVolume() {
        int systemVolumeMax = AudioUtil.instance.getSystemVolume();
        int percentVolume = detailView.getPresenter().getVolume();
        int volume = AudioUtil.instance.getPercentSystemVolume(percentVolume);
        return Math.min(systemVolumeMax, volume);
    }

    private void initActionBar() {
        // DLNA is turned off globally before the bar is built; playOnCover also hides the player's
        // DLNA button.
        DLNAGlobalConfig.getInstance().setEnableDLNA(false);
        detailActionBar = new KnowledgeDetailActionBar(context);
        detailActionBar.setTitleShow(false);
        detailActionBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Touches are forwarded to the cover only while the bar is transparent over it;
                // returning false still lets the title handle the event.
                if (!detailActionBar.isTrans())
                    return false;
                coverLayout.dispatchTouchEvent(motionEvent);
                LogUtils.v("KnowledgeDetailTopView", motionEvent.toString());
                return false;
            }
        });
        detailActionBar.setBackPressListener(view -> {
            // In full screen with a player, back first returns to portrait and only finishes the
            // Activity on a later press.
            if (switchToPortraitIfNeed()) return;
            detailView.finishActivity();
        });
        detailActionBar.setOnFavPressListener(view -> detailView.clickFav());
        detailActionBar.setOnSharePressListener(view -> detailView.clickShare());
        detailView.setCoursePageActionBar(detailActionBar.getActionBar());
    }

    private void initCoverLayout() {
        coverLayout = (KnowledgeVideoCoverLayout) ((Activity) context).findViewById(R.id.detail_cover_frame);
        coverLayout.setDetailView(detailView);
        coverLayout.setOnCoverLayoutListener(new KnowledgeVideoCoverLayout.OnCoverLayoutListener() {
            @Override
            public void onCoverHeightReady(final int height) {
                // The pager height update is posted to the UI thread rather than run inside the
                // callback.
                ThreadMgr.postToUIThread(new Runnable() {
                    @Override
                    public void run() {
                        detailView.setDetailPagerHeight(height);
                    }
                });
            }
        });
    }

    private EventObserver videoStopObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object param) {
            if (key.equals("ev_video_stopped")) {
                KnowledgeDetailTopView.this.switchToPortraitIfNeed();
                // videoStopped is set before the delayed restore, so an orientation change that
                // arrives in the meantime is pushed back to portrait by
                // switchScreenViewOrientation.
                videoStopped = true;
                ThreadMgr.postToUIThread(new Runnable() {
                    @Override
                    public void run() {
                        recoverDefaultCover();
                    }
                }, 100);//视频播放停止之后 延时一段时间回到初始状态
            }
        }
    };

    private EventObserver coverResetObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object param) {
            if ("ev_reset_course_detail_cover".equals(key)) {
                recoverDefaultCover();
            }
        }
    };

    private void registerObservers() {
        EventMgr.getInstance().addEventObserver("ev_video_stopped", videoStopObserver);
        EventMgr.getInstance().addEventObserver("ev_reset_course_detail_cover", coverResetObserver);
    }

    /**
     * fullScreen is recorded even with no player, so later calls see the current mode. Example: on
     * a screen 1080 px wide, the portrait height is 1080 / 1.7778 ≈ 607 px (16:9); the width is
     * left unchanged in portrait.
     */
    private void applyFullScreenLayout(boolean fullScreen) {
        this.fullScreen = fullScreen;
        if (playerView == null) {
            return;
        }
        ViewGroup.LayoutParams lp = playerView.getLayoutParams();
        if (!fullScreen) {//竖屏时候的高度
            playerHeight = playerHeight > 0 ? playerHeight : (int) (DeviceInfo.getScreenWidth(context) / 1.7777777777778f);
            lp.height = playerHeight;
        } else {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        playerView.setLayoutParams(lp);
        playerView.switchScreenOrientation(fullScreen);
    }

    private void showCover(String url) {
        if (coverOnly) {
            if (playerView != null) {
                playerView.setVisibility(View.GONE);
            }
            coverLayout.setVisibility(View.VISIBLE);
        }
        coverLayout.refreshCover(url);
    }

    /**
     * Unlike switchToPortraitIfNeed, this checks the cover rather than the player and clears
     * fullScreen at once; the return value tells the caller whether back was consumed.
     */
    public boolean backtoPortrait() {
        if (fullScreen && coverLayout != null) {
            detailView.switchOrientation(false);
            fullScreen = false;
            return true;
        }
        return false;
    }

    public int getActionBarHeight() {
        int height = 0;
        if (actionBarView != null) {
            height = actionBarView.getMeasuredHeight();
        }
        if (height <= 0) {
            height = PixelUtil.dp2px(56);
        }
        return height;
    }

    public PendingIntent getBackToCoursePendingIntent() {
        Intent intent = new Intent(context, CourseTaskActivity.class);
        intent.putExtra("is_bcak_to_class", true);
        // FLAG_CANCEL_CURRENT replaces any earlier matching PendingIntent from this method, and
        // FLAG_IMMUTABLE stops the receiver from changing the intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return PendingIntent.getActivity(context, 0,
                intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public void hideSpeedOptLayout(MotionEvent ev) {
        if (playerView != null) {
            playerView.hideSpeedOptLayoutIfOutside(ev);
        }
    }

    /**
     * The cover is looked up first, because the action bar's touch listener forwards events to
     * coverLayout.
     */
    public void init() {
        initCoverLayout();
        initActionBar();
        registerObservers();
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void notifyCanAutoPlay() {
        LogUtils.d(TAG, "notifyCanAutoPlay");
        coverLayout.notifyCanAutoPlay();
    }

    public void notifyShowPlayButton() {
        LogUtils.d(TAG, "notifyShowPlayButton");
        coverLayout.notifyShowPlayButton();
    }

    public void onPause() {
        // Pause and resume are forwarded only to a visible player, not to one hidden behind the
        // cover.
        if (playerView != null && playerView.getVisibility() == View.VISIBLE) {
            playerView.onActivityPause();
        }
    }

    public void onResume() {
        if (playerView != null && playerView.getVisibility() == View.VISIBLE) {
            playerView.onActivityResume();
        }
    }

    public void playOnCover(TaskItemInfo task) {
        // With no network, a toast is shown and no state changes.
        if (!NetworkUtil.isNetworkAvailable()) {
            Tips.showToast(R.string.fullscreen_nonetworkconnected);
            return;
        }
        // A previous playback is torn down first, which nulls playerView so a fresh player is
        // built below.
        if (!defaultCoverShown) {
            recoverDefaultCover();
        }
        videoStopped = false;
        if (playerView == null) {
            playerView = new VodPlayerCommonView(context);
            playerView.setPendingIntent(getBackToCoursePendingIntent());
            LinearLayout.LayoutParams lp;

            // The new player's size follows the current mode: full size in full screen, otherwise
            // full width at a 16:9 height.
            if (fullScreen) {
                lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                lp.height = (int) (DeviceInfo.getScreenWidth(context) / 1.7777777777778f);
            }

            playerView.setLayoutParams(lp);
            // The player is put into the container before the cover is hidden, so the area is not
            // left empty.
            detailView.updatePlayViewInContainer(playerView, true);
            coverLayout.setVisibility(View.GONE);
            playerView.setVisibility(View.VISIBLE);

            playerView.showShareBtn(shareVisible);
            playerView.showDlnaBtn(false);

            playerView.setPlayerActionListener(new IPlayerActionListener() {
                @Override
                public void onBackPressed() {
                    switchScreenOrientation(false);
                }

                @Override
                public void onControlViewStateChanged(boolean show) {
                    // The overlay toggles the back and more buttons only in portrait; in full
                    // screen switchScreenViewOrientation has already hidden them.
                    if (!fullScreen) {
                        setActionBarVisible(show);
                    }
                }

                @Override
                public void onDefinitionChange(DefinitionInfo info) {
                }

                @Override
                public void onMediaSelected(String s) {

                }
            });

            playerView.setOrientationChangeListener(new IOrientationChangeListener() {
                @Override
                public void onScreenOrientation(boolean isLandscape) {
                    switchScreenOrientation(isLandscape);
                    playerView.showDownloadBtn(false);
                    playerView.showDlnaBtn(false);
                    // 显示收藏按钮
                    playerView.showFavBtn(true, detailView.getPresenter().isFav());
                    // 横竖屏分享
                    playerView.showShareBtn(shareVisible);
                }
            });

            playerView.setShareBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    detailView.clickShare();
                }
            });

            playerView.setFavBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    detailView.clickFav();
                }
            });

            // If the task yields no media packet, the else branch calls recoverDefaultCover, which
            // releases the player that was just created.
            MediaInfoPacket pkg = TaskListDataHandler.transVideoInfo(task);
            if (pkg != null) {
                pkg.mediaType = 2;
                // The speed chosen on the shared player singleton carries over to this video.
                pkg.mRatio = EduMediaPlayer.getInstance().getSpeedRatioType().ratio;
                if (presenter != null) {
                    pkg.contentId = presenter.getContentId();
                    pkg.contentType = String.valueOf(2);
                }

                ReportExtraInfo extraInfo = AutoReportMgr.getReportExtraInfo(context);
                if (extraInfo != null) {
                    pkg.page = extraInfo.getUrlPage();
                    pkg.module = extraInfo.getUrlModule();
                }
                playerView.play(pkg);

                switchScreenOrientation(false);
                // From here on, the next playOnCover restores the cover before building a new
                // player.
                defaultCoverShown = false;

                // A volume of -1 skips mute handling; otherwise, when mute is enabled, the system
                // volume is set to the computed level and a prompt shows it.
                if (detailView.getPresenter() != null && detailView.getPresenter().getVolume() != -1) {
                    if (PlayMuteMgr.muteEnabled) {
                        int currentVolume = getCurrentVolume();
                        playerView.showMutePromptsView(currentVolume);
                        AudioUtil.instance.setSystemVolume(currentVolume);
                    }
                }

                playerView.setVodPlaySucListener(() -> {
                    // The flag is cleared after seeking, so later play-success callbacks do not
                    // seek again.
                    if (AutoPlayData.isSeekToFlag()) {
                        playerView.seekTo(startPosMs);
                        AutoPlayData.setSeekToFlag(false);
                    }
                });
            } else {
                recoverDefaultCover();
            }
        }
    }

    public void recoverDefaultCover() {
        // Does nothing when there is no player. Otherwise it shows the cover and its play button,
        // removes and releases the player, and nulls it so playOnCover builds a new one.
        if (playerView != null) {
            coverLayout.setVisibility(View.VISIBLE);
            notifyShowPlayButton();
            playerView.setVisibility(View.GONE);
            detailView.updatePlayViewInContainer(playerView, false);
            playerView.unInit();
            playerView = null;
            coverOnly = true;
            setActionBarVisible(true);
            // If the page stayed scrolled past the threshold while the player was up, the bar is
            // made opaque with the title showing.
            if (coverScrolled) {
                detailActionBar.setTrans(false);
                detailActionBar.setTitleShow(true);
            }
        }
    }

    /**
     * Only the vertical offsets are used. Example with a threshold of 72: 60→80 with the cover
     * visible makes the bar opaque and shows the title; 80→60 makes it transparent, hides the
     * title and clears coverScrolled; 60→80 while the player hides the cover falls to the else
     * branch and sets coverScrolled to true.
     */
    public void scrollChange(int l, int t, int oldL, int oldT) {
        if (oldT <= scrollOverDistance && t > scrollOverDistance && coverLayout.getVisibility() == View.VISIBLE) {
            detailActionBar.setTrans(false);
            detailActionBar.setTitleShow(true);
        } else if (oldT > scrollOverDistance && t <= scrollOverDistance) {
            detailActionBar.setTrans(true);
            detailActionBar.setTitleShow(false);
            coverScrolled = false;
        } else {
            coverScrolled = t > scrollOverDistance;
        }
    }

    public void setActionBarVisible(boolean visible) {
        if (visible) {
            detailActionBar.setMoreBtnVisibility(View.VISIBLE);
            detailActionBar.setBackBtnVisibility(View.VISIBLE);
        } else {
            detailActionBar.setMoreBtnVisibility(View.GONE);
            detailActionBar.setBackBtnVisibility(View.GONE);
        }
        // Only the back button and the right container follow the argument; the MiscUtils call
        // passes true in both cases.
        MiscUtils.setActionBarVisible(context, true);
    }

    public void setCollectStatus(boolean isFavorite) {
        detailActionBar.setFav(isFavorite);
        // The player's own favorite button is updated only in full screen, where the orientation
        // listener shows it.
        if (isFullScreen()) {
            playerView.showFavBtn(true, isFavorite);
        }
    }

    public void setPresenter(KnowledgePresenter presenter) {
        this.presenter = presenter;
    }

    public void setScrollOverAnimDis(int disPx) {
        this.scrollOverDistance = disPx;
    }

    public void setStartPosMs(int startPosMs) {
        LogUtils.d(TAG, "setStartPosMs: " + startPosMs);
        this.startPosMs = startPosMs;
    }

    public void setTitle(String title) {
        detailActionBar.setTitle(title);
    }

    public void showCoverLayout(String cover) {
        showCover(cover);
    }

    public void showShareBtn(boolean visible) {
        shareVisible = visible;
        detailActionBar.setShareVisible(visible ? View.VISIBLE : View.GONE);
    }

    public void switchScreenOrientation(boolean flag) {
        // This only requests an orientation change; the layout work happens in
        // switchScreenViewOrientation.
        if (detailView != null) {
            detailView.switchOrientation(flag);
        }
    }

    public void switchScreenViewOrientation(boolean fullScreen) {
        // 全屏逻辑
        EduLog.i("Orientation", "mIsFullScreen:" + this.fullScreen + ",fullScreen:" + fullScreen);
        // Order: record the mode, hide the bar buttons in full screen, resize the player, then
        // toggle the system UI. A stopped video that enters full screen is sent straight back to
        // portrait.
        this.fullScreen = fullScreen;
        setActionBarVisible(!fullScreen);
        applyFullScreenLayout(fullScreen);
        MiscUtils.showOrHideSystemUI(fullScreen, (Activity) context, false);
        if (videoStopped) {
            if (this.fullScreen) {
                switchScreenOrientation(false);
            }
        }
    }

    public boolean switchToPortraitIfNeed() {
        // Returns true only when a full-screen player exists and portrait was requested, so
        // callers can treat back as consumed.
        if (fullScreen && playerView != null) {
            switchScreenOrientation(false);
            return true;
        }
        return false;
    }

    public void uninit() {
        if (courseShare != null)
            courseShare.uninit();
        if (coverLayout != null) {
            coverLayout.setOnCoverLayoutListener(null);
        }
        if (playerView != null) {
            // The player is released here whether it is visible or hidden.
            playerView.unInit();
        }
        EventMgr.getInstance().delEventObserver("ev_video_stopped", videoStopObserver);
        EventMgr.getInstance().delEventObserver("ev_reset_course_detail_cover", coverResetObserver);
        // With no "from" extra, the comparison is false and the speed ratio is reset as well.
        if (!"detail".equals(((Activity) context).getIntent().getStringExtra("from"))) {
            EduMediaPlayer.getInstance().resetSpeedRatioTypeIfNeed(null);
        }
    }
}

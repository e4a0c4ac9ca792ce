/*
 * Hosts the video player's overlay controls (top action bar, play-control manager, gesture area,
 * loading view, tips and mute prompts) and routes their clicks to the owning player through
 * listener interfaces. Construction inflates the layout and installs the handlers. updateView must
 * run before player-dependent actions, because it supplies the media player, player view and media
 * packet that the settings, lesson list and pause/retry handlers read. Show and hide requests go
 * through two reusable runnables posted on the UI thread, and each request cancels a pending
 * opposite one. The fullScreen flag, set by switchScreenOrientation, decides whether the top bar,
 * tips and cast button take part.
 */
package com.tencent.edu.module.vodplayer.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.edu.R;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.misc.WeakReference;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.dlna.DLNAGlobalConfig;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.kernel.csc.config.DLNACscConfigMgr;
import com.tencent.edu.media.DefinitionInfo;
import com.tencent.edu.media.MediaInfo;
import com.tencent.edu.media.MediaInfoPacket;
import com.tencent.edu.media.MediaType;
import com.tencent.edu.module.course.detail.top.VodMutePromptsMgr;
import com.tencent.edu.module.course.vodcompact.VodCompactUtils;
import com.tencent.edu.module.dlna.CheckRenderUtil;
import com.tencent.edu.module.dlna.IDLNAControlListener;
import com.tencent.edu.module.setting.SettingUtil;
import com.tencent.edu.module.utils.ScreenShotUtils;
import com.tencent.edu.module.vodplayer.player.EduMediaPlayer;
import com.tencent.edu.module.vodplayer.widget.directory.DirectoryCoursePresenter;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.video.preview.EduVodPreview;

import java.util.ArrayList;
import java.util.List;

public class PlayerActionView extends RelativeLayout {
    private static final String logTag = "PlayerActionView";
    @Nullable
    private PlayerTipsView tipsView;
    private Context context;
    private EduMediaPlayer mediaPlayer;
    private PlayControlMgr playControlMgr;
    private PlayerGestureView gestureView;
    private VodMutePromptsMgr mutePromptsMgr;
    private PlayerActionBar actionBar;
    private boolean fullScreen;
    private FrameLayout tipsContainer;
    private ViewStub courseDirectoryViewStub;
    private PlayerScreenLockView lockView;
    private ImageButton backButton;
    private VodLoadingView loadingView;
    private MediaPlayerView mediaPlayerView;
    private boolean hideLandCourse;
    private View previewLayer;
    private MediaInfoPacket mediaInfoPacket;
    private IPlayerActionListener playerActionListener;
    private IDLNAControlListener dlnaControlListener;
    private Animation showAction;
    private Animation hiddenAction;
    private IShowGuideListener guideListener;
    private ICastScreenListener castScreenListener;
    private IScreenShotListener screenShotListener;
    private DefinitionSelectDlg definitionDlg;
    private String taskId;
    private LinearLayout excerptsLayout;
    private LinearLayout dlnaLayout;
    /**
     * When true, doShowPlayCtrl skips the bottom controls and updateView hides them.
     * hideControlView sets it and showControlView clears it.
     */
    private boolean controlViewHidden = false;
    /**
     * When set, updateDlnaVisibility hides the cast button and screenshots are limited to one per
     * five seconds.
     */
    private boolean defendRecord = false;
    /**
     * Wall-clock millis of the last accepted screenshot, updated only while defendRecord is on.
     */
    private long lastScreenShotTime;
    private DirectoryCoursePresenter directoryPresenter;
    /**
     * Passed to the player only inside updateView, so a change takes effect at the next updateView
     * call.
     */
    private boolean turnOnReporter = true;

    /**
     * Created once in initView and reused, so ThreadMgr.removeUIRunnable can cancel exactly the
     * instance that was posted.
     */
    private ShowControlTask showCtrlTask;
    private HideControlTask hideCtrlTask;
    /**
     * When true, the settings dialog offers a single fixed "shd" definition instead of the
     * player's own list.
     */
    private boolean onlyFullHD = false;
    /**
     * When true, updateDlnaVisibility hides the cast button before any config or network check.
     */
    private boolean nextDegreeClass = false;

    /**
     * Passes the listener set through setDLNAControlListener to CheckRenderUtil.
     */
    private void checkRender() {
        CheckRenderUtil.checkCurrentRender(dlnaControlListener);
    }

    /**
     * Opens a lesson picker over every entry in the packet, marked at the current one. On dismiss,
     * a selected id reaches onMediaSelected only if it is non-null and differs from the playing
     * media's id, so choosing the current lesson changes nothing.
     */
    private void showLessonsListDlg() {
        final VodLessonsListDlg dlg = new VodLessonsListDlg(context, R.style.Dialog_HalfFullscreen);
        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                String taskId = dlg.getSelectedVid();
                if (taskId != null) {
                    MediaInfo info = mediaInfoPacket.currentInfo();
                    if (info != null) {
                        if (!taskId.equals(info.getMediaId())) {
                            if (playerActionListener != null) {
                                playerActionListener.onMediaSelected(taskId);
                            }
                        }
                    }
                }

            }
        });
        // Dereferences mediaInfoPacket and its current info without checks, so updateView must
        // have run first.
        dlg.setLessonList(mediaInfoPacket.getMediaInfoArray());
        dlg.setCurrentVid(mediaInfoPacket.currentInfo().getMediaId());
        dlg.show();
    }

    /**
     * The lesson-list entry appears only when the packet holds more than one media: size 1 hides
     * it, size 2 shows it.
     */
    private void updateExcerptsVisibility() {
        if (mediaInfoPacket.size() <= 1) {
            excerptsLayout.setVisibility(View.GONE);
        } else {
            excerptsLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checks run in order. A null layout (dropped by showDlnaBtn) leaves the button alone. A
     * next-degree class, disabled cloud config or record protection each hide it. Otherwise it is
     * shown only for a QCloud packet on a local network.
     */
    private void updateDlnaVisibility() {
        if (dlnaLayout == null) {
            return;
        }

        if (nextDegreeClass) {
            dlnaLayout.setVisibility(View.GONE);
            return;
        }

        if (!DLNACscConfigMgr.getInstance().getEnableDLNA()) {
            dlnaLayout.setVisibility(View.GONE);
            return;
        }

        if (mediaInfoPacket == null) {
            dlnaLayout.setVisibility(View.GONE);
        }

        // 录屏时禁止投屏
        if (defendRecord) {
            dlnaLayout.setVisibility(GONE);
            return;
        }

        // Either a Wi-Fi connection or an open hotspot on this device counts as a usable network
        // for casting.
        boolean connFlag = NetworkUtil.isWifiConnected() || NetworkUtil.isWifiApOpen(context);

        if (VodCompactUtils.isQCloud(mediaInfoPacket) && connFlag) {
            dlnaLayout.setVisibility(View.VISIBLE);
        } else {
            dlnaLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Writes the height into the view's existing layout params and re-applies them so the layout
     * is requested again.
     */
    private void setViewHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }

    /**
     * The first call with needAutoHide, while the saved setting still allows it, lazily creates
     * the tips view, shows it with the speed bubble and then turns the setting off, so the tip
     * shows once. Any other call hides an existing tips view and marks it not to come back with
     * the controls.
     */
    private void updateBackgroundPlayTips(boolean needAutoHide) {
        if (needAutoHide && SettingUtil.isShowBackgroundPlayTips()) {
            if (tipsView == null) {
                tipsView = new PlayerTipsView(context);
                // Added full-size to the tips container only on first creation; later calls reuse
                // the same view.
                tipsContainer.addView(tipsView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            tipsView.show(null);
            tipsView.setShouldVisible(true);
            // 控制栏显示的时候，需要显示全屏倍速提示气泡
            tipsView.showSpeedBubble(true);
            SettingUtil.saveIsShowBackgroundPlayTips(false);
        } else {
            if (tipsView != null) {
                tipsView.hide(null);
                tipsView.setShouldVisible(false);
            }
        }
    }

    /**
     * Run by ShowControlTask. In full screen it fades in the top bar and re-shows the tips only if
     * they are still flagged visible. It also re-evaluates the cast button, since network or
     * record state may have changed. The bottom controls stay hidden after hideControlView. Any
     * open directory panel is closed and the listener is told the controls are visible.
     */
    private void doShowPlayCtrl() {
        if (fullScreen) {
            actionBar.showWithAnimation(true, showAction);
            if (tipsView != null && tipsView.isShouldVisible()) {
                tipsView.show(showAction);
            }
            updateDlnaVisibility();
        }
        if (!controlViewHidden) {
            playControlMgr.showPlayCtrlView(showAction);
        }
        if (directoryPresenter != null) {
            directoryPresenter.dismiss();
        }
        if (playerActionListener != null) {
            playerActionListener.onControlViewStateChanged(true);
        }
    }

    /**
     * Run by HideControlTask. It mirrors doShowPlayCtrl, except the bottom controls are hidden
     * regardless of controlViewHidden and the cast button is not re-evaluated.
     */
    private void doHidePlayCtrl() {
        if (fullScreen) {
            actionBar.showWithAnimation(false, hiddenAction);
            if (tipsView != null && tipsView.isShouldVisible()) {
                tipsView.hide(hiddenAction);
            }
        }
        playControlMgr.hidePlayCtrlView(hiddenAction);
        if (playerActionListener != null) {
            playerActionListener.onControlViewStateChanged(false);
        }
        if (directoryPresenter != null) {
            directoryPresenter.dismiss();
        }

    }

    /**
     * All three constructors funnel into initView, so inflation and wiring are the same whichever
     * one the layout inflater picks.
     */
    public PlayerActionView(Context context) {
        super(context);
        initView(context);
    }

    public PlayerActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PlayerActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Order matters: the layout must be inflated before any findViewById, and playControlMgr must
     * exist before initScreenShot and initSeekListener attach to it. guideListener is still null
     * here, so setGuideListener pushes the real listener later.
     */
    private void initView(Context context) {
        this.context = context;
        // The tasks reach this view only through the imported WeakReference wrapper, and do
        // nothing once get() returns null.
        showCtrlTask = new ShowControlTask(this);
        hideCtrlTask = new HideControlTask(this);

        LayoutInflater.from(context).inflate(R.layout.layout_player_control_view, this);
        actionBar = findViewById(R.id.titlecontroller);
        tipsContainer = findViewById(R.id.player_tips_container);
        previewLayer = findViewById(R.id.video_preview_layer);
        gestureView = findViewById(R.id.player_gesture_view);
        gestureView.setGestureCallback(new PlayerGestureView.GestureCallback() {
            @Override
            public void onGestureSlide() {
                loadingView.gestureSlide();
            }

            @Override
            public void onGestureEnd() {
                loadingView.gestureEnd();
            }
        });
        gestureView.setPreviewLayer(previewLayer);
        gestureView.setGestureSeekListener(new PlayerGestureView.GestureSeekListener() {
            @Override
            public void onGestureSeekState(boolean start) {
                // Gesture seeking drives the control manager so the seek bar follows the drag
                // position.
                playControlMgr.updataGestureSeekState(start);
            }

            @Override
            public void onGestureSeeking(long pos) {
                playControlMgr.refreshSeekBarWithGesture(pos);
            }
        });
        gestureView.setGuideListener(guideListener);

        loadingView = findViewById(R.id.vod_loading_view);
        // Resuming from the pause overlay first clears the manual-pause flag, then resumes
        // playback and hides the overlay. mediaPlayer comes from updateView.
        loadingView.setPauseViewOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaPlayer.setManualPaused(false);
                mediaPlayer.resume();
                loadingView.showPauseView(false);
            }
        });

        // Retry also clears manual pause, then asks the player view to replay when one has been
        // set.
        loadingView.setFailedViewOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaPlayer.setManualPaused(false);
                if (mediaPlayerView != null) {
                    mediaPlayerView.retryPlayWhenFailed();
                }
            }
        });

        playControlMgr = new PlayControlMgr(this);
        playControlMgr.setGuideListener(guideListener);
        mutePromptsMgr = new VodMutePromptsMgr(this);
        initAnimations();
        initSettingButton();
        initExcerpts();
        initDlnaButton();
        initBackButton();
        initSeekListener();
        initScreenShot();
    }

    /**
     * One 300 ms fade-in and one fade-out instance serve every show and hide of the bar, tips and
     * controls. They are also exposed through getShowAction and getHiddenAction.
     */
    private void initAnimations() {
        showAction = new AlphaAnimation(0f, 1f);
        showAction.setDuration(300);
        hiddenAction = new AlphaAnimation(1f, 0f);
        hiddenAction.setDuration(300);
    }

    /**
     * Back is handed entirely to the listener; with none set, the click does nothing.
     */
    private void initBackButton() {
        backButton = (ImageButton) actionBar.findViewById(R.id.player_back_btn);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerActionListener != null) {
                    playerActionListener.onBackPressed();
                }
            }
        });
    }

    /**
     * The wrapper and the icon share one handler, which first notifies castScreenListener and then
     * checks the current render target. If the bar has no wrapper, dlnaLayout stays null and later
     * visibility updates return early.
     */
    private void initDlnaButton() {
        LinearLayout exLayout = actionBar.getExLayout();

        dlnaLayout = exLayout.findViewById(R.id.player_dlna_layout);
        ImageView dlnaBtn = exLayout.findViewById(R.id.player_dlna_btn);
        if (dlnaLayout == null) {
            return;
        }
        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (castScreenListener != null) {
                    castScreenListener.onCastScreenClick();
                }
                checkRender();
            }
        };
        dlnaLayout.setOnClickListener(clickListener);
        dlnaBtn.setOnClickListener(clickListener);
    }

    /**
     * Under record protection, a click within 5 seconds of the last accepted one only shows a
     * toast. For example, clicks at 0 s and 3 s: the second is refused, a click at 6 s is accepted
     * and becomes the new reference. A null bitmap from the player view gives a "not started"
     * toast; otherwise the bitmap goes to screenShotListener.
     */
    private void initScreenShot() {
        playControlMgr.setScreenShotListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (defendRecord) {
                    long now = System.currentTimeMillis();
                    if (now - lastScreenShotTime < 5 * 1000) {
                        ToastUtil.showToast("请不要频繁截屏");
                        return;
                    }
                    lastScreenShotTime = now;
                }
                Bitmap bitmap = ScreenShotUtils.getScreenShotBitmap(mediaPlayerView);

                if (bitmap == null) {
                    ToastUtil.showToast("视频尚未开始");
                    return;
                }

                if (screenShotListener != null) {
                    screenShotListener.onScreenShotClick(bitmap);
                }
            }
        });
    }

    /**
     * Dragging the seek bar shows or hides the preview frame for the drag position in the gesture
     * area.
     */
    private void initSeekListener() {
        playControlMgr.setSeekListener(new PlayControlView.SeekListener() {
            @Override
            public void onSeek(boolean show, long pos) {
                gestureView.setVideoPreviewVisible(show, pos);
            }
        });
    }

    /**
     * Both the wrapper and its label open the lesson list. Whether the wrapper is visible is set
     * later by updateExcerptsVisibility.
     */
    private void initExcerpts() {
        LinearLayout exLayout = actionBar.getExLayout();
        excerptsLayout = exLayout.findViewById(R.id.excertps_wraper);
        TextView excerpts = exLayout.findViewById(R.id.excertps);

        if (excerptsLayout == null) {
            return;
        }
        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                showLessonsListDlg();
            }
        };
        excerptsLayout.setOnClickListener(clickListener);
        excerpts.setOnClickListener(clickListener);
    }

    /**
     * The dialog opens only once the player reports video info, because showSettingDlg reads its
     * definition list.
     */
    private void initSettingButton() {
        LinearLayout settingLayout = (LinearLayout) actionBar.findViewById(R.id.setting_layout);
        ImageButton settingIcon = (ImageButton) actionBar.findViewById(R.id.setting_icon);
        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer != null && mediaPlayer.getVideoInfo() != null) {
                    showSettingDlg();
                }
            }
        };
        settingIcon.setOnClickListener(clickListener);
        settingLayout.setOnClickListener(clickListener);
    }

    /**
     * The directory panel is inflated from its stub on the first full-screen switch, and the
     * presenter gets the root view and the taskId captured in updateView. A non-null stub field
     * marks that this has already happened, so inflation runs once. Each call then dismisses the
     * panel. Nothing happens when the landscape course is hidden or no presenter is set.
     */
    private void updateDirectoryView() {
        if (hideLandCourse) {
            return;
        }

        if (directoryPresenter == null) {
            return;
        }
        if (fullScreen) {
            if (courseDirectoryViewStub == null) {
                courseDirectoryViewStub = (ViewStub) findViewById(R.id.course_directory_view_stub);
                courseDirectoryViewStub.inflate();
                View directoryView = findViewById(R.id.show_directory_layout);
                directoryPresenter.setRootView(directoryView, taskId);
            }
        }
        directoryPresenter.dismiss();
    }


    /////////////////////////////////////////// api //////////////////////////////////////////////

    public Animation getHiddenAction() {
        return hiddenAction;
    }

    public VodLoadingView getLoadingView() {
        return loadingView;
    }

    public PlayControlMgr getPlayControlMgr() {
        return playControlMgr;
    }

    public PlayerGestureView getPlayerGestureView() {
        return gestureView;
    }

    public Animation getShowAction() {
        return showAction;
    }

    /**
     * A sticky hide: later show requests skip the bottom controls until showControlView clears the
     * flag.
     */
    public void hideControlView() {
        controlViewHidden = true;
        playControlMgr.hideView();
    }

    /**
     * 隐藏控制栏，播放器控制栏的显示和隐藏操作都通过这个接口来调用
     */
    public void hidePlayCtrlView() {
        // A zero delay runs the hide task inline on the calling thread.
        hidePlayCtrlView(0);
    }

    /**
     * Goes straight to the control manager, with no animation, no top-bar or tips change and no
     * listener callback.
     */
    public void hidePlayCtrlViewWithoutAnim() {
        playControlMgr.hidePlayCtrlView();
    }

    public void hideScreenShot() {
        playControlMgr.hideScreenShot();
    }

    public void hideSpeedOptLayout() {
        playControlMgr.hideSpeedOptLayout();
    }

    public void hideSpeedOptLayoutIfOutside(MotionEvent event) {
        playControlMgr.hideSpeedOptLayoutIfOutside(event);
    }

    public boolean isOnSeeking() {
        return playControlMgr.isOnSeeking();
    }

    public boolean isResetControlViewTime(MotionEvent event) {
        return playControlMgr.isResetControlViewTime(event);
    }

    public void setCastScreenListener(ICastScreenListener listener) {
        castScreenListener = listener;
    }

    public void setDLNAControlListener(IDLNAControlListener listener) {
        dlnaControlListener = listener;
    }

    /**
     * Re-evaluates the cast button at once, so turning protection on hides it immediately.
     */
    public void setDefendRecord(boolean defend) {
        defendRecord = defend;
        updateDlnaVisibility();
    }

    /**
     * The same presenter is shared with the control manager. The directory view is bound to it
     * only at the next full-screen switch.
     */
    public void setDisplayPresenter(DirectoryCoursePresenter presenter) {
        directoryPresenter = presenter;
        playControlMgr.setDisplayPresenter(presenter);
    }

    public void setEnableAdjustSpeed(boolean flag) {
        playControlMgr.setEnableAdjustSpeed(flag);
    }

    public void setEnableFastForward(boolean flag) {
        playControlMgr.setEnableFastForward(flag);
    }

    public void setFavBtnListener(OnClickListener listener) {
        actionBar.setFavBtnListener(listener);
    }

    public void setForbidDownload() {
        actionBar.setForbidDownload();
    }

    /**
     * Stores the listener and pushes it to the gesture view and control manager, which received
     * null during initView.
     */
    public void setGuideListener(IShowGuideListener listener) {
        guideListener = listener;
        if (gestureView != null) {
            gestureView.setGuideListener(listener);
        }
        if (playControlMgr != null) {
            playControlMgr.setGuideListener(listener);
        }

    }

    /**
     * Once set, updateDirectoryView neither inflates nor dismisses the directory panel.
     */
    public void setHideLandCourse() {
        this.hideLandCourse = true;
    }

    /**
     * Read only when showSettingDlg builds the definition list.
     */
    public void setIsOnlyFullHD(boolean onlyFullHD) {
        this.onlyFullHD = onlyFullHD;
    }

    public void setLockView(PlayerScreenLockView lockView) {
        this.lockView = lockView;
        playControlMgr.setLockView(lockView);
    }

    public void setMuteViewVisible(boolean mute) {
        if (mutePromptsMgr != null) {
            mutePromptsMgr.setMuteViewVisible(mute);
        }
    }

    /**
     * Takes effect at the next cast-button refresh, not immediately.
     */
    public void setNextDegreeClass(boolean nextDegreeClass) {
        this.nextDegreeClass = nextDegreeClass;
    }

    public void setOnResume(boolean onResume) {
        playControlMgr.setOnResume(onResume);
    }

    public void setOrientationChangeListener(IOrientationChangeListener listener) {
        playControlMgr.setOrientationChangeListener(listener);
    }

    /**
     * Clears the top-bar background in both the portrait and the landscape controller layouts.
     */
    public void setPlayControllerBackgroundTransplant() {
        View view = findViewById(R.id.controller);
        view.findViewById(R.id.topbar).setBackgroundColor(Color.TRANSPARENT);
        view = findViewById(R.id.controller_landscape);
        view.findViewById(R.id.topbar).setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * The two heights go to the portrait and landscape top bars separately, in pixels as
     * LayoutParams expects.
     */
    public void setPlayControllerHeight(int heightPortrait, int heightLandscape) {
        View view = findViewById(R.id.controller);
        setViewHeight(view.findViewById(R.id.topbar), heightPortrait);
        view = findViewById(R.id.controller_landscape);
        setViewHeight(view.findViewById(R.id.topbar), heightLandscape);
    }

    public void setPlayerActionListener(IPlayerActionListener listener) {
        this.playerActionListener = listener;
    }

    public void setScreenShotListener(IScreenShotListener listener) {
        screenShotListener = listener;
    }

    public void setSeekBarChangeListener(MediaPlayerView.SeekBarChangeListener seekBarChangeListener) {
        if (playControlMgr != null) {
            playControlMgr.setSeekBarChangeListener(seekBarChangeListener);
        }
    }

    public void setShareBtnListener(OnClickListener listener) {
        actionBar.setShareBtnListener(listener);
    }

    public void setTitleLenLimit(int len) {
        actionBar.setTitleLenLimit(len);
    }

    /**
     * Applied to a player only in updateView, so it must be set before that call to affect the
     * current player.
     */
    public void setTurnOnReporter(boolean flag) {
        turnOnReporter = flag;
    }

    /**
     * Only clears the flag; the bottom controls reappear at the next show request, not here.
     */
    public void showControlView() {
        controlViewHidden = false;
    }

    /**
     * Besides setting the bar's button visibility, this drops dlnaLayout, so updateDlnaVisibility
     * returns early from then on and no longer overrides this choice.
     */
    public void showDlnaBtn(boolean show) {
        actionBar.setDlnaBtnVisible(show);
        dlnaLayout = null;
    }

    public void showDownloadBtn(boolean show) {
        actionBar.setDownloadBtnVisible(show);
    }

    public void showFavBtn(boolean show, boolean showRedPoint) {
        actionBar.setFavBtnVisible(show, showRedPoint);
    }

    public void showFullScreenBtn(boolean show) {
        playControlMgr.showFullScreenBtn(show);
    }

    /**
     * 显示控制栏，播放器控制栏的显示和隐藏操作都通过这个接口来调用
     */
    public void showPlayCtrlView() {
        // Even with zero delay the show task is posted to the UI thread, so it runs after the
        // current message rather than inline as hidePlayCtrlView(0) does.
        showPlayCtrlView(0);
    }

    /**
     * Goes straight to the control manager, with no animation, no top bar and no listener
     * callback.
     */
    public void showPlayCtrlViewWithoutAnim() {
        playControlMgr.showPlayCtrlView();
    }

    public void showPlaySpeedView(boolean show) {
        playControlMgr.showPlaySpeedView(show);
    }

    public void showScreenShot() {
        playControlMgr.showScreenShot();
    }

    /**
     * Replaces any open dialog with a new one. The listener is called only for a change that
     * carries a non-null definition. In onlyFullHD mode the choices are one fixed "shd" entry,
     * otherwise the player's definition list. Callers must ensure updateView has run and the
     * player has video info.
     */
    public void showSettingDlg() {
        if (definitionDlg != null && definitionDlg.isShowing()) {
            definitionDlg.dismiss();
        }
        definitionDlg = new DefinitionSelectDlg(context, R.style.Dialog_HalfFullscreen);
        definitionDlg.setDefinitionChangedListener(new DefinitionSelectDlg.OnDefinitionChangedListener() {

            @Override
            public void onChange(DefinitionInfo newInfo) {
                if (newInfo == null || newInfo.getDefinition() == null) {
                    return;
                }
                if (playerActionListener != null) {
                    playerActionListener.onDefinitionChange(newInfo);
                }
            }
        });

        MediaInfo info = mediaInfoPacket.currentInfo();
        if (!onlyFullHD) {
            definitionDlg.setDefinitionInfo(info.getDefinitionInfo(), mediaPlayer.getVideoInfo().getDefinitionInfoList(), info.isLocalVideo());
        } else {
            List<DefinitionInfo> ds = new ArrayList<>();
            ds.add(new DefinitionInfo("shd", "超清"));
            definitionDlg.setDefinitionInfo(info.getDefinitionInfo(), ds, info.isLocalVideo());
        }
        definitionDlg.show();
    }

    public void showShareBtn(boolean show) {
        actionBar.setShareBtnVisible(show);
    }

    public void showSpecifiVodMuteView(int type) {
        mutePromptsMgr.showSpecificMuteViewForVod(type);
    }

    public void showTipsView(String tips, long duration) {
        mutePromptsMgr.showTipsView(tips, duration);
    }

    /**
     * fullScreen is recorded first, because updateDirectoryView and later show and hide calls read
     * it; then each child view switches layout. setLockView must have been called before, since
     * the lock state is read without a null check.
     */
    public void switchScreenOrientation(boolean toLandScape) {
        EduLog.i(logTag, "switchScreenOrientation.fullScreen:" + toLandScape);

        fullScreen = toLandScape;
        gestureView.switchScreenOrientation(toLandScape);
        playControlMgr.switchScreenOrientation(toLandScape);

        updateDirectoryView();

        mutePromptsMgr.switchScreenOrientationForVod(toLandScape);
        loadingView.switchScreenOrientation(toLandScape);
        // 横屏加锁屏不显示顶部actionbar
        if (toLandScape && !lockView.isLockState()) {
            actionBar.setVisibility(View.VISIBLE);
            updateDlnaVisibility();
        } else {
            actionBar.setVisibility(View.GONE);
        }

        // 切换横竖屏需要隐藏弹出框
        if (definitionDlg != null && definitionDlg.isShowing()) {
            definitionDlg.dismiss();
        }

        // 横屏时按当前播放位置预加载一次预览帧
        if (toLandScape && EduVodPreview.getInstance().isEnable() && mediaPlayer != null) {
            // The position in ms is truncated to whole seconds and converted to microseconds:
            // 12345 ms → 12 s → 12000000.
            long curPos = mediaPlayer.getPlayPos() / 1000L * 1000000L;
            EduVodPreview.getInstance().preload(curPos);
        }
    }

    /**
     * Acts like the hide task, but runs immediately, leaves the directory panel as it is and does
     * not cancel a pending show.
     */
    public void touchTimerOut() {
        if (fullScreen) {
            actionBar.showWithAnimation(false, hiddenAction);
            if (tipsView != null && tipsView.isShouldVisible()) {
                tipsView.hide(hiddenAction);
            }
        }

        playControlMgr.hidePlayCtrlView(hiddenAction);

        if (playerActionListener != null) {
            playerActionListener.onControlViewStateChanged(false);
        }
    }

    /**
     * Detaches the control manager, the bar's download-event listening and the gesture view.
     */
    public void unInit() {
        playControlMgr.unInit();
        actionBar.unListenDownloadEvt();
        gestureView.unInit();
    }

    public void updateSpeedView(String speed) {
        playControlMgr.updateSpeedView(speed);
    }

    /**
     * Supplies the player, its view and the media packet that most other actions depend on. Live
     * media, or an earlier hideControlView, hides the bottom controls. The buffering view is shown
     * only when DLNA is globally disabled. The download button follows the packet's paid flag.
     */
    public void updateView(MediaPlayerView mediaPlayerView, EduMediaPlayer mediaPlayer, MediaInfoPacket mediaInfoPacket) {
        this.mediaPlayerView = mediaPlayerView;
        gestureView.setMediaPlayerView(mediaPlayerView);
        this.mediaPlayer = mediaPlayer;
        this.mediaPlayer.setTurnOnReporter(turnOnReporter);
        this.mediaInfoPacket = mediaInfoPacket;

        if (mediaInfoPacket.currentInfo().getMediaType() == MediaType.LIVE || controlViewHidden) {
            playControlMgr.hideView();
        }

        if (!DLNAGlobalConfig.getInstance().isEnableDLNA()) {
            loadingView.showBufferingView(true, false);
        }

        playControlMgr.updateView(mediaPlayer, mediaInfoPacket.previewDuration);
        actionBar.setPlayInfo(mediaInfoPacket);
        actionBar.setTitleText(mediaInfoPacket.taskName);
        actionBar.setDownloadBtnVisible(mediaInfoPacket.isPayed);
        updateExcerptsVisibility();

        // Captured for the directory panel, which reads it at its lazy inflation in
        // updateDirectoryView.
        taskId = mediaInfoPacket.taskId;
    }

    /**
     * Cancels a pending show first so it cannot undo this hide. A delay of 0 or less hides inline;
     * a delay of 3000 posts the hide for 3 s, and a show request within that window cancels it.
     */
    public void hidePlayCtrlView(long delay) {
        ThreadMgr.removeUIRunnable(showCtrlTask);
        if (delay <= 0) {
            hideCtrlTask.run();
        } else {
            ThreadMgr.postToUIThread(hideCtrlTask, delay);
        }
    }

    /**
     * Cancels a pending hide, then posts the show task in every case, with the given delay.
     */
    public void showPlayCtrlView(long delay) {
        ThreadMgr.removeUIRunnable(hideCtrlTask);
        if (delay <= 0) {
            ThreadMgr.postToUIThread(showCtrlTask, delay);
        } else {
            ThreadMgr.postToUIThread(showCtrlTask, delay);
        }
    }

    /**
     * Static, so it holds no implicit reference to the outer view; it reaches the view only
     * through the wrapper and runs doShowPlayCtrl if the view is still there.
     */
    private static class ShowControlTask implements Runnable {
        private WeakReference<PlayerActionView> viewRef;

        public ShowControlTask(PlayerActionView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            if (viewRef == null || viewRef.get() == null) {
                return;
            }
            viewRef.get().doShowPlayCtrl();
        }

    }

    /**
     * Same pattern as ShowControlTask, running doHidePlayCtrl.
     */
    private static class HideControlTask implements Runnable {
        private final WeakReference<PlayerActionView> viewRef;

        public HideControlTask(PlayerActionView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            if (viewRef == null || viewRef.get() == null) {
                return;
            }
            viewRef.get().doHidePlayCtrl();
        }

    }

}

/*
 * Coordinates a portrait and a landscape PlayControlView taken from the same root view, so callers
 * drive one object instead of two. The landscape flag, set only by switchScreenOrientation,
 * chooses which control gets orientation-specific calls. Other calls go to both controls, and a
 * few go to just one. The EduMediaPlayer stored by updateView feeds the speed labels and receives
 * speeds chosen in either control's panel; a chosen speed may also request a guide from the guide
 * listener. Directory course updates arrive through IUpdateCourseListener once setDisplayPresenter
 * registers this object.
 */
package com.tencent.edu.module.vodplayer.widget;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.vodplayer.player.EduMediaPlayer;
import com.tencent.edu.module.vodplayer.player.SpeedRatioType;
import com.tencent.edu.module.vodplayer.widget.directory.DirectoryCoursePresenter;
import com.tencent.edu.module.vodplayer.widget.directory.IUpdateCourseListener;
import com.tencent.edu.utils.EduLog;

import java.util.HashMap;
import java.util.Map;

public class PlayControlMgr implements IUpdateCourseListener {
    private static final String logTag = "PlayControlMgr";
    private Context context;
    /**
     * Used only by switchScreenOrientation, to keep the landscape control hidden while locked.
     */
    private PlayerScreenLockView lockView;
    private PlayControlView landscapeControl;
    private PlayControlView portraitControl;
    private DirectoryCoursePresenter directoryPresenter;
    private IShowGuideListener guideListener;
    private EduMediaPlayer mediaPlayer;
    /**
     * False at start, so orientation-specific calls go to the portrait control until
     * switchScreenOrientation(true).
     */
    private boolean landscape;
    private boolean fastForwardEnabled = true;    // 选择倍速后是否显示快进快退引导
    /**
     * When false, the speed panel can still be closed but not opened.
     */
    private boolean adjustSpeedEnabled = true;

    /**
     * Both controls are looked up by id and given identical listeners; the setInFullScreen value
     * is the only difference set here.
     */
    public PlayControlMgr(View rootView) {
        context = rootView.getContext();
        portraitControl = rootView.findViewById(R.id.controller);
        bindControlListeners(portraitControl);
        portraitControl.setInFullScreen(false);

        landscapeControl = rootView.findViewById(R.id.controller_landscape);
        bindControlListeners(landscapeControl);
        landscapeControl.setInFullScreen(true);

        init();
    }

    private void init() {
    }

    /**
     * Called once per control. Each handler captures its own control, so panel toggling and speed
     * display act on the control that was tapped. mediaPlayer and the enable flags are read at
     * click time, not at bind time.
     */
    private void bindControlListeners(final PlayControlView control) {
        control.showPlaySpeed(true);
        control.setPlaySpeedViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is reported before any check, so it is sent even when adjusting speed
                // is disabled.
                Map<String, String> map = new HashMap<>();
                map.put("page", "course");
                map.put("module", "speed_click");
                map.put("platform", "3");
                Report.reportCustomData("click", true, -1L, map, false);

                if (control.isSpeedOptShow()) {
                    control.showSpeedOptWithAnimation(false);
                } else {
                    // This early return also skips the PLAYER_SPEED_BTN_CLICK broadcast at the
                    // end.
                    if (!adjustSpeedEnabled) {
                        LogUtils.i(logTag, "this is RenShe course，enable_adjust_speed is false, so cant adjust speed");
                        return;
                    }
                    control.showSpeedOptWithAnimation(true);
                    if (mediaPlayer != null) {
                        // Highlights the player's current speed in the panel that was just opened.
                        control.setCurSpeedType(mediaPlayer.getSpeedRatioType());
                    } else {
                        EduLog.e(logTag, "initPlayerCtrl mMediaPlayer == null");
                    }
                }

                if (context != null) {
                    context.sendBroadcast(new Intent("PLAYER_SPEED_BTN_CLICK"));
                }
            }
        });
        control.setSpeedChangeListener(new ISpeedChangeListener() {
            @Override
            public void onSelect(SpeedRatioType selected) {
                // Selections made before updateView supplies a player are ignored, and the panel
                // stays open.
                if (mediaPlayer == null) {
                    return;
                }

                // The guide request is made with true on every selection while the flag is set and
                // a listener exists, before the speed is applied.
                if (fastForwardEnabled && guideListener != null) {
                    guideListener.showFFRGuide(true);
                }

                // 更新选择的SpeedType
                mediaPlayer.setSpeedRatioType(selected);

                // 更新视图
                control.showSpeedOptWithAnimation(false);
            }
        });

        control.setClickDirectoryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                directoryPresenter.show();
            }
        });
    }

    public PlayControlView getPlayControlViewL() {
        return landscapeControl;
    }

    public PlayControlView getPlayControlViewP() {
        return portraitControl;
    }

    /**
     * Acts only on the control for the current orientation, closing its speed panel before
     * animating it out.
     */
    public void hidePlayCtrlView(Animation animitionListener) {
        if (landscape) {
            landscapeControl.hideSpeedOptLayout();
            landscapeControl.showWithAnimation(false, animitionListener);
        } else {
            portraitControl.hideSpeedOptLayout();
            portraitControl.showWithAnimation(false, animitionListener);
        }
    }

    public void hideScreenShot() {
        portraitControl.hideScreenShot();
        landscapeControl.hideScreenShot();
    }

    public void hideSpeedOptLayout() {
        if (landscape) {
            landscapeControl.hideSpeedOptLayout();
        } else {
            portraitControl.hideSpeedOptLayout();
        }
    }

    public void hideView() {
        portraitControl.setVisibility(View.GONE);
        landscapeControl.setVisibility(View.GONE);
    }

    /**
     * Hides the speed panel when a touch lands outside it. Raw screen
     * coordinates are used for the hit test.
     */
    public void hideSpeedOptLayoutIfOutside(MotionEvent event) {
        if (landscape) {
            // 点击在倍速选项之外时隐藏
            if (landscapeControl.isSpeedOptShow()) {
                if (landscapeControl.isClickSpeedOptLayout(event.getRawX(), event.getRawY()) == false) {
                    landscapeControl.hideSpeedOptLayout();
                }
            }
        } else {
            // 点击在倍速选项之外时隐藏
            if (portraitControl.isSpeedOptShow()) {
                if (portraitControl.isClickSpeedOptLayout(event.getRawX(), event.getRawY()) == false) {
                    portraitControl.hideSpeedOptLayout();
                }
            }
        }
    }

    /**
     * Seek state comes only from the current orientation's control.
     */
    public boolean isOnSeeking() {
        return (landscape) ? landscapeControl.isOnSeeking() : portraitControl.isOnSeeking();
    }

    /**
     * True when the touch's raw screen coordinates fall inside the current control's layout.
     */
    public boolean isResetControlViewTime(MotionEvent event) {
        if (landscape) {
            return landscapeControl.isClickControlViewLayout(event.getRawX(), event.getRawY());
        } else {
            return portraitControl.isClickControlViewLayout(event.getRawX(), event.getRawY());
        }
    }

    /**
     * Chooses targets by visibility, not by the landscape flag; each visible control is updated.
     */
    public void refreshSeekBarWithGesture(long position) {
        if (landscapeControl.getVisibility() == View.VISIBLE) {
            landscapeControl.refreshSeeBarWithGesture(position);
        }
        if (portraitControl.getVisibility() == View.VISIBLE) {
            portraitControl.refreshSeeBarWithGesture(position);
        }
    }

    /**
     * A null presenter is ignored and any earlier one stays in place; otherwise this object
     * registers as its course-update listener, which routes updates to
     * updateLandScapeCourseDisplay.
     */
    public void setDisplayPresenter(DirectoryCoursePresenter directoryPresenter) {
        if (directoryPresenter == null) {
            return;
        }
        this.directoryPresenter = directoryPresenter;
        directoryPresenter.setUpdateCourseListener(this);
    }

    /**
     * Read on each speed-button click, so a change applies to the next click.
     */
    public void setEnableAdjustSpeed(boolean enable) {
        this.adjustSpeedEnabled = enable;
    }

    /**
     * Passed straight to both controls; it is separate from fastForwardEnabled, which
     * setShowFastForwardAndBackWard sets.
     */
    public void setEnableFastForward(boolean enable) {
        if (portraitControl != null) {
            portraitControl.setEnableFastForward(enable);
        }
        if (landscapeControl != null) {
            landscapeControl.setEnableFastForward(enable);
        }
    }

    /**
     * Kept here for speed selections on either control, but passed on only to the portrait
     * control.
     */
    public void setGuideListener(IShowGuideListener guideListener) {
        this.guideListener = guideListener;
        portraitControl.setGuideListener(guideListener);
    }

    public void setLockView(PlayerScreenLockView lockView) {
        this.lockView = lockView;
    }

    // 控件响应页面的Resume、Pause事件
    public void setOnResume(boolean isResume) {
        // Resume and pause reach only the current orientation's control.
        if (landscape) {
            landscapeControl.setOnResume(isResume);
        } else {
            portraitControl.setOnResume(isResume);
        }
    }

    /**
     * The landscape control's full-screen button passes false and the portrait control's button
     * passes true.
     */
    public void setOrientationChangeListener(final IOrientationChangeListener listener) {
        landscapeControl.getFullScreenLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onScreenOrientation(false);
            }
        });
        portraitControl.getFullScreenLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onScreenOrientation(true);
            }
        });
    }

    public void setScreenShotListener(View.OnClickListener listener) {
        portraitControl.setOnScreenShotListener(listener);
        landscapeControl.setOnScreenShotListener(listener);
    }

    public void setSeekBarChangeListener(final MediaPlayerView.SeekBarChangeListener listener) {
        if (portraitControl != null) {
            portraitControl.setSeekBarChangeListener(listener);
        }

        if (landscapeControl != null) {
            landscapeControl.setSeekBarChangeListener(listener);
        }
    }

    /**
     * Only the landscape control gets this listener.
     */
    public void setSeekListener(PlayControlView.SeekListener listener) {
        landscapeControl.setSeekListener(listener);
    }

    /**
     * Gates the guide request made after each speed selection.
     */
    public void setShowFastForwardAndBackWard(boolean enalbe) {
        this.fastForwardEnabled = enalbe;
    }

    // 控件响应全屏按钮显示
    public void showFullScreenBtn(boolean isShow) {
        landscapeControl.showFullScreenBtn(isShow);
        portraitControl.showFullScreenBtn(isShow);
    }

    public void showPlayCtrlView(Animation animitionListener) {
        if (landscape) {
            landscapeControl.showWithAnimation(true, animitionListener);
        } else {
            portraitControl.showWithAnimation(true, animitionListener);
        }
    }

    public void showPlaySpeedView(boolean showPlaySpeedView) {
        portraitControl.showPlaySpeed(showPlaySpeedView);
        landscapeControl.showPlaySpeed(showPlaySpeedView);
    }

    public void showScreenShot() {
        portraitControl.showScreenShot();
        landscapeControl.showScreenShot();
    }

    /**
     * small is stored as the landscape flag. True shows the landscape control and hides the
     * portrait one and the action bar; false does the reverse. Each branch first copies the
     * player's current speed name into the control being shown, because the two controls keep
     * separate labels.
     */
    public void switchScreenOrientation(boolean small) {
        this.landscape = small;
        if (small) {
            if (mediaPlayer != null) {
                landscapeControl.setPlaySpeed(mediaPlayer.getSpeedRatioType().typeName);
            }

            // The landscape control stays hidden while the lock view is in its locked state.
            if (lockView != null && !lockView.isLockState()) {
                landscapeControl.setVisibility(View.VISIBLE);
            }

            lockView.switchScreenOrientation(small);
            portraitControl.setVisibility(View.GONE);

            MiscUtils.setActionBarVisible(context, false);
        } else {
            if (mediaPlayer != null) {
                portraitControl.setPlaySpeed(mediaPlayer.getSpeedRatioType().typeName);
            }

            portraitControl.setVisibility(View.VISIBLE);
            landscapeControl.setVisibility(View.GONE);

            MiscUtils.setActionBarVisible(context, true);
        }
    }

    public void unInit() {
        portraitControl.uninit();
        landscapeControl.uninit();
    }

    public void updataGestureSeekState(boolean seekState) {
        portraitControl.updateGestureSeekState(seekState);
        landscapeControl.updateGestureSeekState(seekState);
    }

    /**
     * Course display updates from the directory presenter go only to the landscape control.
     */
    @Override
    public void updateLandScapeCourseDisplay(boolean isNext, boolean haveData) {
        landscapeControl.updateLandScapeCourseDisplay(isNext, haveData);
    }

    public void updateSpeedView(String speed) {
        portraitControl.setPlaySpeed(speed);
        landscapeControl.setPlaySpeed(speed);
    }

    /**
     * 更新mediaPlayer
     */
    public void updateView(EduMediaPlayer mediaPlayer, long limitDuration) {
        // mediaPlayer must be non-null, since its speed type is read right away; setting it also
        // lets speed selections take effect.
        this.mediaPlayer = mediaPlayer;
        portraitControl.setMediaPlayer(mediaPlayer);
        portraitControl.setPlaySpeed(mediaPlayer.getSpeedRatioType().typeName);
        portraitControl.setLimitDuration(limitDuration);

        landscapeControl.setMediaPlayer(mediaPlayer);
        landscapeControl.setPlaySpeed(mediaPlayer.getSpeedRatioType().typeName);
        landscapeControl.setLimitDuration(limitDuration);
    }

    // 不带动画地显示当前方向的控制栏
    public void showPlayCtrlView() {
        if (landscape) {
            landscapeControl.setVisibility(View.VISIBLE);
        } else {
            portraitControl.setVisibility(View.VISIBLE);
        }
    }

    // 不带动画地隐藏当前方向的控制栏
    public void hidePlayCtrlView() {
        // Closes the speed panel before hiding, like the animated overload.
        if (landscape) {
            landscapeControl.hideSpeedOptLayout();
            landscapeControl.setVisibility(View.GONE);
        } else {
            portraitControl.hideSpeedOptLayout();
            portraitControl.setVisibility(View.GONE);
        }
    }
}

/*
 * Decides when to show an apply prompt over the video player and drives how it looks. startMonitor
 * posts monitorTask on the UI thread handler once a second; each tick either recomputes
 * triggerPosition from the play duration or compares the play position with it and calls
 * OnTriggerListener once it is reached, which ends the polling. showGuideView pauses the player
 * for the overlay variant, while for the floating variant it raises the player's controller
 * height, animates the bottom padding with the controller bar and hides the guide after ten
 * seconds. setGuideView and setPlayerView must be called before the methods that read them, and
 * unInit cancels both pending tasks.
 */
package com.tencent.edu.module.course.detail.top;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.tencent.edu.R;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.NotchUtil;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.vodplayer.widget.VodPlayerCommonView;

public class CourseApplyGuidePresenter {
    private static final String TAG = "CourseApplyGuidePresenter";
    private static final int MONITOR_INTERVAL_MS = 1000;
    private final long autoHideDelay = 10000;
    private CourseApplyGuideBaseView guideView;
    private VodPlayerCommonView playerView;
    private long triggerPosition = -1; // 触发点,单位:ms
    private int failCount = 0; // 轮询监控的失败计数,如未触发且数据失败,统计失败次数,到阈值后停止轮询

    private OnTriggerListener triggerListener;

    /**
     * A single Runnable instance, so removeCallbacks finds the same object that postDelayed
     * queued.
     */
    private final Runnable hideTask = this::hideGuideView;

    /**
     * Reposts itself every second except after the trigger fires, or once failCount reaches 5
     * while the player or trigger point is still unusable. After startMonitor the trigger is -1,
     * so the first tick always computes it. failCount is reset only by a successful refresh, not
     * by startMonitor.
     */
    private Runnable monitorTask = new Runnable() {
        @Override
        public void run() {
            if (isInvalidStatus()) {
                if (failCount < 5) {
                    refreshTriggerState();
                    scheduleMonitor(0);
                }
            } else {
                if (!checkGuideTrigger()) {
                    scheduleMonitor(0);
                }
            }
        }
    };
    /**
     * Last known visibility of the player's controller bar, used to decide whether the floating
     * guide sits raised when it is shown.
     */
    private boolean controlViewShown = true;
    private boolean fullScreen = false;

    private boolean checkGuideTrigger() {
        long pos = playerView.getPlayPos();
        // Fires only for a positive trigger point once playback reaches it; returning true stops
        // the polling chain.
        if (triggerPosition > 0 && pos >= triggerPosition) {
            if (triggerListener != null) {
                triggerListener.onGuideTrigger();
            }
            return true;
        }
        return false;
    }

    private int getDimenPixels(int resid) {
        if (playerView != null) {
            return (int) playerView.getResources().getDimension(resid);
        } else {
            return 0;
        }
    }

    /**
     * Maps duration to a trigger point: 3 min (180000 ms) gives 60000, so the tips show 1 minute;
     * exactly 5 min gives 120000 (2); 10 min gives 180000 (3); under 2 min gives 0; an unknown
     * duration (≤0) stays -1 and counts as a failure. A -1 trigger passes 0 to updateTips, because
     * integer division truncates toward zero.
     */
    private void refreshTriggerState() {
        triggerPosition = -1;

        if (playerView == null) {
            failCount++;
            return;
        }

        long duration = playerView.getPlayDuration();
        if (duration <= 0) {
            triggerPosition = -1;
        } else if (duration < 2 * 60000) {
            triggerPosition = 0;
        } else if (duration < 4 * 60000) {
            triggerPosition = 60000;
        } else if (duration <= 5 * 60000) { // 刚好5分钟也只显示2分钟
            triggerPosition = 120000;
        } else {
            triggerPosition = 180000;
        }

        if (isInvalidStatus()) {
            failCount++;
        } else {
            failCount = 0;
        }

        if (guideView != null) guideView.updateTips((int) (triggerPosition / 60000));
    }

    /**
     * A delay of zero or less means the default one-second interval, which is how the task reposts
     * itself.
     */
    private void scheduleMonitor(long delay) {
        delay = delay > 0 ? delay : MONITOR_INTERVAL_MS;
        ThreadMgr.getInstance().getUIThreadHandler().postDelayed(monitorTask, delay);
    }

    private void clearNotchPadding() {
        if (guideView instanceof CourseApplyGuideView) {
        } else {
            ((CourseApplyGuideViewFloating) guideView).removeNotchPadding();
        }
    }

    /**
     * Pads the floating guide's inner layout by the same dimension on the left and right; the
     * overlay variant is left as it is.
     */
    private void applyNotchPadding() {
        if (guideView instanceof CourseApplyGuideView) {
        } else {
            int padding = getDimenPixels(R.dimen.course_detail_apply_guide_padding_left_and_right);
            ((CourseApplyGuideViewFloating) guideView).addNotchPadding(padding);
        }
    }

    public void addPaddingBottom(boolean fullScreen) {
        setGuideViewPaddingBottom(fullScreen ? getFloatingPaddingBottomFullscreen() : getFloatingPaddingBottom());
    }

    /**
     * Switches the player controller to the taller heights that leave room for the floating guide;
     * restorePlayerCtrlViewHeight puts back the normal ones.
     */
    public void addPlayerCtrlViewHeight() {
        if (playerView == null) {
            return;
        }
        int bottomHeight = getDimenPixels(R.dimen.play_action_view_bottom_height_with_apply_view);
        int fullScreenHeight = getDimenPixels(R.dimen.play_action_view_bottom_height_with_apply_view_fullscreen);
        playerView.getPlayerActionView().setPlayControllerHeight(bottomHeight, fullScreenHeight);
    }

    public void changeToFullScreenMode() {
        // Only retargets the padding while the guide is raised; a zero padding means the
        // controller bar is hidden and the guide stays down.
        if (guideView.getPaddingBottom() != 0) {
            setGuideViewPaddingBottom(getFloatingPaddingBottomFullscreen());
        }

        // 全面屏适配
        if (NotchUtil.hasNotchScreen(AppRunTime.getInstance().getCurrentActivity())) {
            applyNotchPadding();
        }
    }

    public void changeToNormalMode() {
        if (guideView.getPaddingBottom() != 0) {
            setGuideViewPaddingBottom(getFloatingPaddingBottom());
        }

        clearNotchPadding();
    }

    public int getFloatingPaddingBottom() {
        return (int) guideView.getResources().getDimension(R.dimen.course_detail_apply_guide_padding_bottom);
    }

    public int getFloatingPaddingBottomFullscreen() {
        return (int) guideView.getResources().getDimension(R.dimen.course_detail_apply_guide_padding_bottom_fullscreen);
    }

    public void hideGuideView() {
        guideView.setVisibility(View.GONE);
        restorePlayerCtrlViewHeight();
    }

    /**
     * Invalid means there is no player or the trigger is negative; a trigger of 0 counts as valid.
     */
    public boolean isInvalidStatus() {
        return playerView == null || triggerPosition < 0;
    }

    /**
     * Drops the delayed auto-hide posted in showGuideView.
     */
    public void removeCallbacks() {
        guideView.removeCallbacks(hideTask);
    }

    public void restorePlayerCtrlViewHeight() {
        if (playerView == null) {
            return;
        }
        int bottomHeight = getDimenPixels(R.dimen.play_action_view_bottom_height);
        int fullScreenHeight = getDimenPixels(R.dimen.play_action_view_bottom_height_fullscreen);
        playerView.getPlayerActionView().setPlayControllerHeight(bottomHeight, fullScreenHeight);
    }

    public void setControlViewStateChanged(boolean show) {
        controlViewShown = show;
        setGuideViewState(show);
    }

    public void setGuideView(CourseApplyGuideBaseView guideView) {
        this.guideView = guideView;
    }

    /**
     * Animates the bottom padding over 300 ms from its current value, with the background alpha
     * tracking it: padding equal to the full floating padding for the current orientation gives
     * alpha 0, half of it about 127, and 0 gives 255. Because of the early return, calls made
     * while the guide is hidden are dropped.
     */
    public void setGuideViewPaddingBottom(int paddingBottom) {
        if (guideView.getVisibility() != View.VISIBLE) {
            return;
        }
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(guideView.getPaddingBottom(), paddingBottom);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float newValue = (float) animation.getAnimatedValue();
                if (guideView != null) {
                    guideView.setPadding(guideView.getPaddingLeft(), guideView.getPaddingTop(), guideView.getPaddingRight(), (int) newValue);
                    int alpha = (int) (255 * (1 - guideView.getPaddingBottom() * 1.0 / (fullScreen ? getFloatingPaddingBottomFullscreen() : getFloatingPaddingBottom())));
                    ((CourseApplyGuideViewFloating) guideView).setBackgroundAlpha(alpha);
                }
            }
        });
        valueAnimator.start();
    }

    /**
     * Controller shown raises the guide to the padding for the current orientation, and hidden
     * lowers it to 0; only the floating variant moves, and only while it is visible.
     */
    public void setGuideViewState(boolean show) {
        if (guideView.getVisibility() != View.VISIBLE) {
            return;
        }

        if (guideView instanceof CourseApplyGuideView) {
        } else {
            if (show) {
                addPaddingBottom(fullScreen);
            } else {
                setGuideViewPaddingBottom(0);
            }
        }
    }

    public void setOnTriggerListener(OnTriggerListener listener) {
        this.triggerListener = listener;
    }

    public void setPlayerView(VodPlayerCommonView playerView) {
        this.playerView = playerView;
    }

    /**
     * Stores the orientation first, because the padding and alpha calculations read fullScreen.
     * After a rotation the controller is treated as shown and the guide is raised to match.
     */
    public void setScreenOrientation(boolean fullScreen) {
        this.fullScreen = fullScreen;
        if (!(guideView instanceof CourseApplyGuideViewFloating)) {
            return;
        }
        controlViewShown = true;
        if (fullScreen) {
            changeToFullScreenMode();
        } else {
            changeToNormalMode();
        }
        setGuideViewState(true);
    }

    /**
     * Visibility is set first, because setGuideViewState ignores a guide that is not visible.
     */
    public void showGuideView() {
        guideView.setVisibility(View.VISIBLE);
        if (guideView instanceof CourseApplyGuideView) {
            if (playerView != null) {
                playerView.pausePlayer(false);
            }
        } else {
            setGuideViewState(controlViewShown);
            addPlayerCtrlViewHeight();
            guideView.postDelayed(hideTask, autoHideDelay);
        }
    }

    /**
     * stopMonitor first removes any pending tick and resets the trigger, so two tick chains never
     * run at once and the first tick recomputes the trigger.
     */
    public void startMonitor(long delay) {
        stopMonitor();
        scheduleMonitor(delay);
    }

    public void stopMonitor() {
        triggerPosition = -1;
        ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(monitorTask);
    }

    /**
     * After this, anything that reads guideView or playerView needs setGuideView or setPlayerView
     * to be called again.
     */
    public void unInit() {
        stopMonitor();
        // Must run before guideView is cleared, since it uses the view.
        removeCallbacks();
        triggerListener = null;
        guideView = null;
        playerView = null;
    }

    public interface OnTriggerListener {
        void onGuideTrigger();
    }
}

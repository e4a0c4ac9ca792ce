/*
 * Builds the raise-hand control from an inflated layout with a large hand image and three panels
 * (line, wait and talk). Which panel is visible is the view's only state, and the is... queries
 * read it back. Clicks on the line and wait panels go through a 500 ms debounce, while talk clicks
 * do not, and all of them are forwarded to an IHandsUpOptListener. While talking, a
 * java.util.Timer on its own thread posts a message each second to a main-looper Handler, which
 * adds 1000 ms to elapsedMillis and redraws the time. The intro animation shrinks the big hand and
 * slides it onto the small line icon, then resets to the line panel.
 */
package com.tencent.edu.module.audiovideo.videolink.handsup;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.module.audiovideo.videolink.listener.IHandsUpOptListener;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.utils.IEduListener;

import java.util.Timer;
import java.util.TimerTask;

public class HandsUpView extends RelativeLayout {

    private static final String TAG = "HandsUpView";

    public RelativeLayout waitLayout;
    private TextView waitText;
    public RelativeLayout lineLayout;
    public LinearLayout talkLayout;
    private ImageView talkImage;
    public TextView talkTimeText;

    public ImageView handsUpImage;

    public ImageView lineImage;

    private ScaleAnimation scaleAnimation;
    private TranslateAnimation translateAnimation;
    private AnimationSet animationSet;
    private boolean animating;

    private int elapsedMillis;
    private Timer timer;
    private UpdateTask updateTask;
    private Handler handler;

    private IHandsUpOptListener optListener;
    private long lastClickTime;

    public HandsUpView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Line and wait clicks are debounced by isClickAllowed, but talk clicks are not. cancelTalk
     * runs only when a listener is set, so without one the talk panel stays up.
     */
    private final OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.handsup_line_rl:
                    if (isClickAllowed()) {
                        if (optListener != null) {
                            optListener.onHandsUp();
                        }
                    }
                    break;
                case R.id.handsup_wait_rl:
                    if (isClickAllowed()) {
                        if (optListener != null) {
                            optListener.onHandsUpCancel();
                        }
                    }
                    break;
                case R.id.handsup_talk:
                    if (optListener != null) {
                        optListener.onTalkCancel();
                        cancelTalk();
                    }
                    break;
            }
        }
    };

    /**
     * Splits the time into hours, minutes and seconds, each left-padded to two digits. For
     * example, 3725000 ms gives 3725 s, then hours 1, minutes 62 % 60 = 2 and seconds 5, so
     * "01:02:05". Negative input returns "00:00", which has no hour part, and 100 or more hours
     * prints three hour digits.
     */
    private String formatTime(int elapsedMillis) {
        String res = "00:00";
        if (elapsedMillis >= 0) {
            int seconds = elapsedMillis / 1000;
            int hours = seconds / 3600;
            int minutes = seconds / 60 % 60;
            seconds = seconds % 60;

            StringBuilder sbHour = new StringBuilder();
            StringBuilder sbMinute = new StringBuilder();
            StringBuilder sbSeconds = new StringBuilder();
            if (hours < 10) {
                sbHour.append(0);
            }
            if (minutes < 10) {
                sbMinute.append(0);
            }
            if (seconds < 10) {
                sbSeconds.append(0);
            }
            sbHour.append(hours);
            sbMinute.append(minutes);
            sbSeconds.append(seconds);

            res = String.format("%1$s:%2$s:%3$s", sbHour, sbMinute.toString(), sbSeconds.toString());
        }
        return res;
    }

    /**
     * Runs on the main looper, so the TextView is touched only on the UI thread. Each tick adds
     * exactly 1000 ms, whatever the real delay was, and every message is reported handled,
     * including ones whose what is not 1000.
     */
    private Handler.Callback messageCallback = new Handler.Callback() {
        public boolean handleMessage(Message message) {
            if (message.what == 1000) {
                HandsUpView.this.elapsedMillis += 1000;
                HandsUpView.this.talkTimeText.setText(formatTime(HandsUpView.this.elapsedMillis));

            }
            return true;
        }
    };

    /**
     * Runs on the Timer thread and only posts a message. It never touches views itself, since they
     * may only change on the UI thread.
     */
    private class UpdateTask extends TimerTask {
        public void run() {
            Message msg = HandsUpView.this.handler.obtainMessage();
            msg.what = 1000;
            msg.sendToTarget();
        }
    }

    /**
     * Scales from 1.0 to 0.5 and translates by the window-coordinate gap between the big hand and
     * the small line icon, both over 1000 ms. The icon's global rect is captured once before
     * starting and sent to the listener with code 0 at start and code 1 at end. The listener is
     * called without a null check, so callers must pass one.
     */
    private void playHandsUpAnimation(final IEduListener<Rect> listener) {
        // 缩小动画
        scaleAnimation = new ScaleAnimation(1.0f, 0.5f, 1.0f, 0.5f);
        scaleAnimation.setDuration(1000L);

        int[] fromLocation = new int[2];
        handsUpImage.getLocationInWindow(fromLocation);

        final int[] toLocation = new int[2];
        lineImage.getLocationInWindow(toLocation);

        final Rect btnRect = new Rect();
        lineImage.getGlobalVisibleRect(btnRect);

        animating = false;
        translateAnimation = new TranslateAnimation(0, toLocation[0] - fromLocation[0], 0,
                toLocation[1] - fromLocation[1]);
        translateAnimation.setDuration(1000);

        // 动画集
        animationSet = new AnimationSet(true);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(translateAnimation);

        animationSet.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
                animating = true;
                listener.onComplete(0, btnRect);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                animating = false;
                handsUpImage.setVisibility(INVISIBLE);
                resetViews();
                listener.onComplete(1, btnRect);
            }
        });

        handsUpImage.startAnimation(animationSet);
    }

    /**
     * Finishes the animation's visible effect at once (hides the big hand and returns to the line
     * panel) without notifying the listener. It does nothing unless the animation has actually
     * started.
     */
    public void setAnimationEnd() {
        if (animating) {
            animating = false;
            handsUpImage.setVisibility(INVISIBLE);
            resetViews();
        }
    }


    /**
     * The big hand shows immediately. After 3000 ms the animation plays only if no panel is
     * visible by then, so the animation is skipped if the hands-up state was already shown.
     */
    public void showHandsUpWithAnimation(final IEduListener<Rect> listener) {
        handsUpImage.setVisibility(VISIBLE);
        handler.postDelayed(new Runnable() {
            public void run() {
                if (!HandsUpView.this.isTeacherOpenHandsup()) {
                    HandsUpView.this.playHandsUpAnimation(listener);
                }
            }
        }, 3000L);
    }

    /**
     * Returns to the line panel state and clears any wait message.
     */
    private void resetViews() {
        lineLayout.setVisibility(VISIBLE);
        waitLayout.setVisibility(GONE);
        talkLayout.setVisibility(GONE);
        waitText.setText("");
    }

    /**
     * Hides all three panels, so isTeacherOpenHandsup becomes false. It also zeroes and redraws
     * the talk time and stops the timer.
     */
    public void cancelHandsUp() {
        lineLayout.setVisibility(GONE);
        waitLayout.setVisibility(GONE);
        talkLayout.setVisibility(GONE);
        elapsedMillis = 0;
        talkTimeText.setText(formatTime(0));
        stopUpdateTimerTask();
    }

    /**
     * Zeroes the counter before redrawing, so the next talk session starts at 00:00:00, then goes
     * back to the line panel.
     */
    public void cancelTalk() {
        elapsedMillis = 0;
        talkTimeText.setText(formatTime(0));
        resetViews();
        stopUpdateTimerTask();
    }

    /**
     * clickListener and messageCallback are field initializers, which run before this constructor
     * body, so both are non-null when they are attached here and passed to the Handler.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_handsup, this);
        handsUpImage = (ImageView) findViewById(R.id.handsup);

        lineLayout = (RelativeLayout) findViewById(R.id.handsup_line_rl);
        lineLayout.setOnClickListener(clickListener);
        lineImage = (ImageView) findViewById(R.id.handsup_line);

        waitLayout = (RelativeLayout) findViewById(R.id.handsup_wait_rl);
        waitLayout.setOnClickListener(clickListener);
        waitText = (TextView) findViewById(R.id.handsup_wait_text);

        talkLayout = (LinearLayout) findViewById(R.id.handsup_talk_rl);
        talkImage = (ImageView) findViewById(R.id.handsup_talk);
        talkImage.setOnClickListener(clickListener);
        talkTimeText = (TextView) findViewById(R.id.handsup_talk_time);

        setHandsUpEnable(true);
        // Bound to the main looper so timer-thread messages are handled on the UI thread,
        // whichever thread builds the view.
        handler = new Handler(Looper.getMainLooper(), messageCallback);
    }

    /**
     * lastClickTime starts at 0, so the first click always passes. A rejected click does not
     * update the time. For example, a click allowed at t=1000 blocks a click at 1400, and a click
     * at 1600 passes because 600 ms have gone by since 1000.
     */
    private boolean isClickAllowed() {
        if (lastClickTime >= 0 && System.currentTimeMillis() - lastClickTime <= 500) {
            EduLog.i(TAG, "操作太频繁");
            return false;
        }
        lastClickTime = System.currentTimeMillis();
        return true;
    }

    /**
     * The waitNumber argument is ignored. A fixed message is shown, and only while the wait or
     * talk panel is visible.
     */
    public void updateWaitNumber(int waitNumber) {
        if (isHandUp()) {
            waitText.setText("等待老师点名");
        }
    }

    public void setOptListener(IHandsUpOptListener optListener) {
        this.optListener = optListener;
    }

    /**
     * For each visible panel, the rect's left becomes the larger of itself and the panel's left,
     * and its right becomes the larger of the two rights. Top and bottom are untouched, and panel
     * bounds are relative to this view's parent layout. For example, a rect from 0 to 100 with a
     * visible panel from 20 to 300 becomes 20 to 300.
     */
    public void getVisibleRect(Rect globalRect) {
        if (talkLayout.getVisibility() == VISIBLE) {
            globalRect.left = globalRect.left > talkLayout.getLeft() ? globalRect.left : talkLayout.getLeft();
            globalRect.right =
                    globalRect.right > talkLayout.getRight() ? globalRect.right : talkLayout.getRight();
        }

        if (waitLayout.getVisibility() == VISIBLE) {
            globalRect.left = globalRect.left > waitLayout.getLeft() ? globalRect.left : waitLayout.getLeft();
            globalRect.right =
                    globalRect.right > waitLayout.getRight() ? globalRect.right : waitLayout.getRight();
        }

        if (lineLayout.getVisibility() == VISIBLE) {
            globalRect.left = globalRect.left > lineLayout.getLeft() ? globalRect.left : lineLayout.getLeft();
            globalRect.right =
                    globalRect.right > lineLayout.getRight() ? globalRect.right : lineLayout.getRight();
        }
    }

    public boolean isHandUp() {
        return waitLayout.getVisibility() == VISIBLE || talkLayout.getVisibility() == VISIBLE;
    }

    public void onDestroy() {
        stopUpdateTimerTask();
    }

    public void setHandUpIcon(boolean studyStyle) {
        if (studyStyle) {
            handsUpImage.setImageResource(R.drawable.handsup_big_study);
            lineImage.setImageResource(R.drawable.handsup_small_study);
        } else {
            handsUpImage.setImageResource(R.drawable.handsup_big);
            lineImage.setImageResource(R.drawable.handsup_small);
        }
    }

    /**
     * Only the line and wait panels are toggled, so the talk image stays clickable.
     */
    public void setHandsUpEnable(boolean enable) {
        if (enable) {
            lineLayout.setEnabled(true);
            waitLayout.setEnabled(true);
        } else {
            lineLayout.setEnabled(false);
            waitLayout.setEnabled(false);
        }
    }

    /**
     * Leaves the talk panel's visibility as it was.
     */
    public void showHandUpIcon() {
        lineLayout.setVisibility(VISIBLE);
        waitLayout.setVisibility(GONE);
    }

    public void showTips(String msg) {
        if (waitLayout.getVisibility() == VISIBLE) {
            waitText.setText(msg);
        }
    }

    /**
     * Creates at most one timer. The first tick comes 500 ms after start and then every 1000 ms,
     * so the display reads 00:00:01 about half a second in.
     */
    private void startUpdateTimerTask() {
        if (timer == null) {
            timer = new Timer();
            updateTask = new UpdateTask();
            timer.scheduleAtFixedRate(updateTask, 500, 1000);
        }
    }

    /**
     * Nulling both fields lets startUpdateTimerTask create a new timer later. This does not reset
     * elapsedMillis, and messages already queued on the handler may still arrive.
     */
    public void stopUpdateTimerTask() {
        if (updateTask != null) {
            updateTask.cancel();
            updateTask = null;
        }

        if (timer != null) {
            timer.purge();
            timer.cancel();
            timer = null;
        }
    }

    public void showTalk() {
        lineLayout.setVisibility(GONE);
        waitLayout.setVisibility(GONE);
        talkLayout.setVisibility(VISIBLE);
        startUpdateTimerTask();
    }

    /**
     * Hides the line and wait panels only. The talk panel keeps its current visibility.
     */
    public void showInvite() {
        lineLayout.setVisibility(GONE);
        waitLayout.setVisibility(GONE);

    }


    public void updateMarginBottom(int px) {
        setBottomMargin(lineLayout, px);
        setBottomMargin(waitLayout, px);
        setBottomMargin(talkLayout, px);
    }

    /**
     * Unlike showTalk, this neither shows the talk panel nor starts the timer.
     */
    public void showTalkNew() {
        lineLayout.setVisibility(GONE);
        waitLayout.setVisibility(GONE);
    }

    /**
     * Clears any old message so updateWaitNumber or showTips can set a new one.
     */
    public void handsUpLineToWait() {
        lineLayout.setVisibility(GONE);
        talkLayout.setVisibility(GONE);
        waitLayout.setVisibility(VISIBLE);
        waitText.setText("");
    }

    /**
     * Casts to RelativeLayout.LayoutParams, so every panel passed in must be a direct child of a
     * RelativeLayout in the inflated layout. Reapplying the params triggers a new layout pass.
     */
    private void setBottomMargin(View v, int value) {
        if (v != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
            params.bottomMargin = value;
            v.setLayoutParams(params);
        }
    }

    /**
     * True when any of the three panels is visible, whichever state it is.
     */
    public boolean isTeacherOpenHandsup() {
        return lineLayout.getVisibility() == VISIBLE || waitLayout.getVisibility() == VISIBLE || talkLayout.getVisibility() == VISIBLE;
    }

    public boolean isSpeaking() {
        return talkLayout.getVisibility() == VISIBLE;
    }

    public boolean isHandUpWaiting() {
        return waitLayout.getVisibility() == VISIBLE;
    }
}

/*
 * A round countdown button driven by the state field. animateShowAndStartCounting scales the view
 * in; when that animation ends, moveToNextAnimateState switches to Counting and startCounting
 * ticks every 25 ms, advancing countProgress and redrawing a shrinking coloured ring until a
 * timeout notifies the TimeoutListener. The click path (animateHideAndShowOK or a finished ripple)
 * scales out, swaps in a finish bitmap, scales back in, waits 500 ms, then scales out to GONE.
 * Every timer is a runnable posted to the UI-thread handler, and show and hide share one listener
 * whose end callback drives all transitions.
 */
package com.tencent.edu.module.audiovideo.controller.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.tencent.edu.R;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.LogUtils;

public class SignupButton extends View {
    private static final String TAG = "SignupBtn";

    public interface TimeoutListener {
        void onTimeOut();
    }

    enum State {
        Hided,          // 已隐藏的状态
        Showing,        // 正在显示中
        Counting,       // 已显示
        Clicked,        // 已点击

        ClickedAnimate,
        HidingNeedGotoShowOK,

        ShowingOK,      // 显示"签到成功"

        HidingShowOK,      // 隐藏"签到成功"

        Hiding,         // 正在隐藏
    }

    /**
     * Set by animateHideAndShowOK; the counting loop sees it on its next tick and stops without
     * calling the timeout.
     */
    private boolean userClicked = false;
    /**
     * True from an animation's start callback until its end is handled; it makes end handling run
     * once even when both the real callback and the 550 ms fallback fire.
     */
    private boolean animating;
    /**
     * Incremented by each animateHideOrShow call, so a hide fallback posted by an earlier call can
     * tell it has been superseded.
     */
    private int animationSeq = 0;

    private ScaleAnimation showAnimation = null;
    private ScaleAnimation hideAnimation = null;

    private Animation.AnimationListener animationListener = null;

    private float pressY = 0;
    private float pressX = 0;
    /**
     * -1 means no ripple; values from 0 to 1 grow the ripple, values from 1 to 2 shrink it, and
     * values above 2 end it.
     */
    private float rippleProgress = -1;
    private TimeoutListener timeoutListener = null;
    /**
     * The fraction of countDuration elapsed; onDraw draws the ring only while it is 0 or more.
     */
    private float countProgress = 0;
    private long countStartTime = 0;
    /**
     * The countdown length in ms; when it is zero or negative, countProgress is never updated by
     * the loop.
     */
    private int countDuration = 0;
    private State state = State.Hided;
    private int arcColor;
    /**
     * Decoded on first use in onDraw and then kept for later draws.
     */
    private Bitmap finishBitmap = null;

    /**
     * Paints, rects and paths are allocated once and reconfigured on each onDraw call.
     */
    Paint bgPaint = new Paint();
    RectF bgRect = new RectF();
    Paint bitmapPaint = new Paint();
    RectF bitmapRect = new RectF();
    Path clipPath = new Path();
    Paint ripplePaint = new Paint();
    RectF outerRippleRect = new RectF();
    RectF innerRippleRect = new RectF();
    Paint ringPaint = new Paint();
    RectF progressRect = new RectF();
    RectF ringRect = new RectF();
    Paint textPaint = new Paint();

    public SignupButton(Context context) {
        super(context);
    }

    public SignupButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SignupButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Cancels any running show or hide animation, then runs a 500 ms scale about the centre (1→0
     * to hide, 0→1 to show). The shared listener always routes completion to
     * moveToNextAnimateState, which picks the next step from state. A runnable posted for 550 ms
     * calls the end callback itself if animating is still set 50 ms after the nominal end.
     */
    private void animateHideOrShow(final boolean isHide) {
        if (null == animationListener) {
            animationListener = new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    LogUtils.i(TAG, "onAnimateEnd " + state);
                    // Whichever of the real end and the fallback arrives first advances the state;
                    // the second sees animating false and does nothing.
                    if (animating) {
                        animating = false;
                        moveToNextAnimateState();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationStart(Animation animation) {
                    LogUtils.i(TAG, "onAnimationStart " + state);
                    animating = true;
                }
            };
        }

        if (showAnimation != null) {
            showAnimation.cancel();
        }
        if (hideAnimation != null) {
            hideAnimation.cancel();
        }

        LogUtils.i(TAG, "animateHideOrShow is hide:" + isHide);
        // The captured seq lets the hide fallback below check that no newer animation has started
        // since it was posted.
        final int seq = ++animationSeq;
        if (isHide) {
            if (hideAnimation == null) {
                hideAnimation = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
            }
            hideAnimation.setDuration(500);
            hideAnimation.setFillBefore(true);
            // Keeps the view at scale 0 after hiding until moveToNextAnimateState sets it GONE or
            // starts the next show.
            hideAnimation.setFillAfter(true);
            hideAnimation.setFillEnabled(true);
            hideAnimation.setAnimationListener(animationListener);
            this.startAnimation(hideAnimation);
            hideAnimation.start();
            ThreadMgr.postToUIThread(new Runnable() {
                @Override
                public void run() {
                    LogUtils.i(TAG, "active call onAnimationEnd，" + " isAnimationRunning = %s", animating);
                    if (animating && seq == animationSeq) {
                        animationListener.onAnimationEnd(hideAnimation);
                        animating = false;
                    }
                }
            }, 550);

        } else {
            if (showAnimation == null) {
                showAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
            }
            showAnimation.setDuration(500);
            showAnimation.setFillBefore(true);
            showAnimation.setFillEnabled(true);
            showAnimation.setAnimationListener(animationListener);
            this.setAnimation(showAnimation);
            showAnimation.start();

            ThreadMgr.postToUIThread(new Runnable() {
                @Override
                public void run() {
                    LogUtils.i(TAG, "active call onAnimationEnd，" + " isAnimationRunning = %s", animating);
                    if (animating) {
                        animationListener.onAnimationEnd(showAnimation);
                        animating = false;
                    }
                }
            }, 550);
        }

    }

    /**
     * Every 20 ms, below 1 the progress grows by (0.1+x)*x, where x is elapsed ms/2000; at 200 ms
     * the step is 0.02, and at 1000 ms it is 0.3. Between 1 and 2 it steps 0.2 per tick, about 5
     * ticks. Above 2 it resets to -1, starts the hide-then-show-OK sequence and stops
     * rescheduling.
     */
    private void startRipple(float centerX, float centerY) {
        pressX = centerX;
        pressY = centerY;
        rippleProgress = 0.0001F; // 非零，onDraw 才会绘制波纹

        final long beginTime = System.currentTimeMillis();
        ThreadMgr.getInstance().getUIThreadHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean needContinue = true;

                if (rippleProgress > 2) {
                    rippleProgress = -1;
                    state = State.HidingNeedGotoShowOK;
                    animateHideOrShow(true);
                    needContinue = false;
                } else {
                    if (rippleProgress > 1) {
                        rippleProgress += 0.2;
                        invalidate();
                    } else {
                        float x = (System.currentTimeMillis() - beginTime) / 2000.f;
                        rippleProgress += (0.1 + x) * x;
                        invalidate();
                    }
                }

                if (needContinue) {
                    ThreadMgr.getInstance().getUIThreadHandler().postDelayed(this, 20);
                }
            }
        }, 20);
    }

    /**
     * Showing leads to Counting; HidingNeedGotoShowOK leads to ShowingOK and a show; ShowingOK,
     * after 500 ms, leads to HidingShowOK and a hide; HidingShowOK and Hiding end in Hided and
     * GONE. Any other state is left unchanged.
     */
    private void moveToNextAnimateState() {
        LogUtils.i(TAG, "moveToNextAnimateState : currentState = %d", state.ordinal());
        if (state == State.Showing) {
            state = State.Counting;
            startCounting();
        } else if (state == State.HidingNeedGotoShowOK) {
            state = State.ShowingOK;
            // Redraws before the show starts, so the scale-in already shows the finish bitmap
            // instead of the countdown.
            invalidate();

            animateHideOrShow(false);
        } else if (state == State.ShowingOK) {
            this.postDelayed(new Runnable() {
                @Override
                public void run() {
                    state = State.HidingShowOK;
                    invalidate();
                    animateHideOrShow(true);
                }
            }, 500);
        } else if (state == State.HidingShowOK) {
            state = State.Hided;
            setVisibility(View.GONE);
        } else if (state == State.Hiding) {
            state = State.Hided;
            setVisibility(View.GONE);
        }
    }

    /**
     * Keeps rescheduling while not clicked and while state is Counting with progress below 1. A
     * click stops it silently. Reaching 1, or leaving Counting (for example via animateHide),
     * calls onTimeOut. With a duration of 10000, progress reaches 0.7 after 7000 ms.
     */
    private void startCounting() {
        LogUtils.i(TAG, "startCounting");
        countStartTime = System.currentTimeMillis();
        ThreadMgr.getInstance().getUIThreadHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if ((userClicked == false) && countProgress != -1) {
                    if (state == State.Counting && countProgress < 1.f) {

                        if (countDuration > 0) {
                            countProgress = (float) (System.currentTimeMillis() - countStartTime) / countDuration;
                        }

                        invalidate();
                        ThreadMgr.getInstance().getUIThreadHandler().postDelayed(this, 25);
                    } else {
                        LogUtils.i(TAG, "onTimeOut");
                        timeoutListener.onTimeOut();
                    }
                } else {
                    LogUtils.i(TAG, "user clicked, stop conut");
                }
            }
        }, 25);
    }

    /**
     * Hides without the success sequence; the animation end moves the state to Hided and sets the
     * view GONE.
     */
    public void animateHide() {
        state = State.Hiding;
        animateHideOrShow(true);
    }

    /**
     * Setting userClicked first stops the counting loop before the hide, show-OK and hide sequence
     * starts.
     */
    public void animateHideAndShowOK() {
        userClicked = true;
        state = State.HidingNeedGotoShowOK;
        animateHideOrShow(true);
    }

    /**
     * Only starts from Hided and returns false otherwise. It resets the click flag and progress,
     * and makes the view visible before scaling it in, so the show animation can be seen.
     */
    public boolean animateShowAndStartCounting(int duration) {
        if (state != State.Hided) {
            LogUtils.w(TAG, "不要打断我的状态");
            return false;
        }

        countDuration = duration;
        userClicked = false;
        state = State.Showing;
        countProgress = 0;

        setVisibility(View.VISIBLE);
        invalidate();

        animateHideOrShow(false);

        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (state == State.Hided) {
            LogUtils.i(TAG, "currentState is hideed , skip draw");
            return;
        }

        int w = getWidth();
        int h = getHeight();

        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(0xff000000);
        bgPaint.setAlpha(0xb2);
        bgRect.set(0, 0, w, h);
        // The background is a full-size oval in black at alpha 0xb2 (178 of 255).
        canvas.drawArc(bgRect, 0, 360, false, bgPaint);

        if (state == State.ShowingOK || state == State.HidingShowOK) {

            if (finishBitmap == null) {
                try {
                    finishBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.signup_finish);
                } catch (OutOfMemoryError e) {
                    return;
                } catch (Exception e) {
                    return;
                }
            }
            bitmapPaint.setAntiAlias(true);
            // The bitmap is scaled to 70% of the width while keeping its aspect ratio, then offset
            // by 15% and 30% of the width; for example, w=100 with a 200x100 bitmap gives 70x35 at
            // (15,30).
            float hw = (float) finishBitmap.getHeight() / (float) finishBitmap.getWidth();

            float newWidth = w * 0.7f;
            float newHeight = hw * newWidth;
            bitmapRect.set(0, 0, newWidth, newHeight);

            bitmapRect.offset(w * 0.15f, w * 0.3f);
            canvas.drawBitmap(finishBitmap, null, bitmapRect, bitmapPaint);
        } else {

            //draw ripple
            if (rippleProgress > 0) {

                // f rises from 0 to 1 and falls back as rippleProgress goes from 1 to 2. The alpha
                // uses |rippleProgress-1|, so it is about 76 at the ends and 0 at the peak.
                float f = rippleProgress;
                if (rippleProgress > 1) {
                    f = 2 - rippleProgress;
                }

                float progress = Math.abs(rippleProgress - 1);

                canvas.save();
                // Clips to a centred circle whose radius is the mean of half the width and half
                // the height, so the ripple stays inside the round button.
                clipPath.addCircle(w / 2, h / 2, (w + h) / 4, Path.Direction.CCW);
                canvas.clipPath(clipPath);

                ripplePaint.setStyle(Paint.Style.FILL);
                ripplePaint.setColor(0xffffffff);
                ripplePaint.setAlpha((int) (progress * 255 * 0.3));

                // The outer radius is 0.8h*f and the inner radius is h/9 smaller; both use the
                // same translucent fill, so the inner disc is painted twice and appears brighter.
                float r1 = h * 0.8f;
                outerRippleRect.set(pressX - r1 * f, pressY - r1 * f, pressX + r1 * f, pressY + r1 * f);
                canvas.drawArc(outerRippleRect, 0, 360, false, ripplePaint);

                float r2 = r1 * f - h / 9;
                innerRippleRect.set(pressX - r2, pressY - r2, pressX + r2, pressY + r2);
                canvas.drawArc(innerRippleRect, 0, 360, false, ripplePaint);

                canvas.restore();
            }

            if (countProgress >= 0) {
                ringPaint.setAntiAlias(true); // 消除锯齿
                ringPaint.setDither(true); // 解决抖动问题
                ringPaint.setStyle(Paint.Style.STROKE);
                // The stroke width is w/20, and the ring is inset by half of it so the stroke
                // stays inside the view; for example, w=100 gives a stroke of 5 and an inset of 2
                // by integer division.
                int strokeWidth = w / 20;
                ringPaint.setStrokeWidth(strokeWidth);
                ringPaint.setColor(0xffcccccc);

                strokeWidth /= 2;
                ringRect.set(strokeWidth, strokeWidth, w - strokeWidth, h - strokeWidth);
                canvas.drawArc(ringRect, 0, 360, false, ringPaint);

                if (countProgress < 0.7f) { // 0.7以前为绿色
                    arcColor = (0xff5fb41b);
                    ringPaint.setColor(arcColor);
                } else { // 0.7以后为红桔色
                    if (countProgress > 0.8f) { // 0.8以后红色
                        arcColor = (0xffe80808);
                    } else { // 0.7 到 0.8 橙红
                        arcColor = (0xffd83411);
                    }

                    ringPaint.setColor(arcColor);
                }

                // The arc starts at the top (270°), advanced by the elapsed fraction, and sweeps
                // the remainder back to the top; at 0.25 it runs from 3 o'clock to 12 o'clock over
                // 270°.
                float startAngle = countProgress * 360;
                float swipeAngle = 360.f - startAngle;
                progressRect.set(strokeWidth, strokeWidth, w - strokeWidth, h - strokeWidth);
                canvas.drawArc(progressRect, 270 + startAngle, swipeAngle, false, ringPaint);
            }

            textPaint.setColor(0xffffffff);
            textPaint.setTextSize(w / 3.5f);
            textPaint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics m = textPaint.getFontMetrics();
            // Centres the text's top-to-bottom extent vertically; for example, h=100, top=-30 and
            // bottom=8 give baseY = 100 - 31 - 8 = 61.
            float baseY = h - (h - (m.bottom - m.top)) / 2 - m.bottom;
            canvas.drawText("签到", w / 2, baseY, textPaint);
        }

    }

    /**
     * The listener is called from the counting loop's runnable when the countdown ends without a
     * click.
     */
    public void setOnTimeoutListener(TimeoutListener li) {
        timeoutListener = li;
    }
}

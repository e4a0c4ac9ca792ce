/*
 * Draws a looping guide animation while the parent's scrollState is FIXED_LEFT, and otherwise
 * hands drawing to ShakeScrollView.updateUI. Each updateUI call in that state locks the surface
 * canvas and steps a time-driven state machine (idle, forward, backward, pause). That step writes
 * offset and the inherited currentY, and then the canvas is cleared and the scroll icon drawn from
 * those values. Leaving FIXED_LEFT resets the machine to idle, so coming back starts a fresh
 * forward phase. Progress comes from wall-clock milliseconds, so the position depends on elapsed
 * time and not on how many frames were drawn.
 */
package com.tencent.ams.music.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.Log;

/**
 * 带有自动引导滑动效果的摇一摇组件
 */
public class AutoGuideShakeScrollView extends ShakeScrollView {
    private static final String TAG = "AutoShakeScrollView";
    /**
     * Base64 text that getDefaultIcon returns as this view's default icon.
     */
    private static final String DEFAULT_ICON = "iVBORw0KGgoAAAANSUhEUgAAAIAAAACACAYAAADDPmHLAAAACXBIWXMAABYlAAAWJQFJUiTwAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAhdSURBVHgB7Z2/UttKFMY/MmnJTR2KKFWgSihCGzOhj3mBQGoyE1ImDeYJcjMTauK8AKQPg29LijhV6FAKejI8gO5+1gqEkWzJ1sra3fObORiEDZLOt2fP/tHuHBwkiqJAvTxV9lDZI2X/KAu0IfU6TKjsImV/lJ0p+8Wf5+bm+nCMOViOdnYLscOfI3bufZiBoqAIKIgev1eiCGEx1glAOZzOpbPbyl4ivzTXRV9bV4mhB8uwRgDK8S31soHY8aZK+LQwQhwq+6bEcAgLaLQAlNNZ0lnKt9Fcp+cRIq4mdm2vJmqHpV3ZceQOx1EcwYRRRO45fpgzZRsQbhK57/hhzqKGCGGmOUAUN+H2ETfjfISJ4rtZ5gh3MAOU4+8r20HcydKCv7BFw2iwE8XN29qpPQJEcTLEUh9ASBMqe113X0JtEUCX+o/q22OI87MIlB3re1QbtUQAXdeL44sTKlutIzcwHgF0tvsT4vwyBMp+qnu3DcMYjQA6nBm/CMfpqEiwC0MYEYDOaA/gd4ZfJWwuMkG8QMVULgBd39P5TyFUSQgDeUGlApBkzzghKhZBZQIQ59dGiApFUIkAxPm1E6IiEUwtgDqcf3JygqOjo4Gdn5+jySwuLmJpaQntdhsrKyswSIgKRDCVAHS2b6yNT2d/+PBhIAAbWV9fx9bWFhYWFmAITkVbnaZ1MK0AmO23YQA6f2Njo/Elfhx0frfbNSmCQyWAdUzIxD2BejRPnD+G5FouLy9hiPY04wcTCUD9w7fqpQND7O3tOeH8BF7L+/fvYZDtSSeYlK4CdNLHet/I+DVv1traGlyEVYHBxJB5wHLZpPAuysOM39jkBZb+PJhQMZzOz8+jiTDM08l518BWjEEB0CccTl4ukxSWqgJ0XRPAIKenp5nH6fw3b9401vmE58Zz5LlmUUNrJlC2U+YDhasAPZPnGIZhGzoL3rwmOz8NI0FWSef519SkXS06s6hQBNDt/X3MEFucT/LO1WBLYJj9onMMi1YBzPoDCLYQoOA8jLEC0Fl/B4Jt7GjfjaRIBKh1kqJQKWOr7ZECUArahKHePqEWWtGYZxLHRYBSTQqhkYz0Ya4AdOkPINjOyCgwKgJI6XeHXF9mCkArJoDgCrlRIC8CSOl3j0yf3hJAdL3qluAWjAK3pupnRYAOBFe51aTPEsBzCK7ydvjADQGoEEGFBBBc5f5wMjgcAaTXz31uTB0bFsBLCK7TTg8VXwlAhwbbFmMUypMstTsgHQE2IfjCVVWfFsATCL5wVdUPBBBdr68v+EGQTBZJIoA43z9a/HIn/YPgFYNCnwhA6n//GPT4ShXgLwG/3NEjRNL+9w92CweMAOJ8f3lCAUj495dHFEAAwVcGVcBDCL7yj+QAfiNJoOeIAHxHkkC/CWayaZTQHEQAniMC8BwRgOeIADyHAggh+EooEcBvLiQC+M1AAH8g+MpfCqDyvegEawilCvAbEYDn9CmAPgRfubijd5iQPMA/LpTv+0k/QAjBNwaRPxHAfxB84xe/JAKQPMA/Bru/JALoQfCN6wigE8EQgi/0k+3l0oNB3yD4wlWVnxbAIQRf6CbfpAVAVUh/gPtcpLeUuxKA3m1SqgH3uRHphyeEfIHgOvkC0KFBqgF3CZWPb0T5rClhnyC4Sm/4QJYApDXgLrvDB24JgCNEkJ5BF+klnT9p8mYF70JwjUyfZgpAJ4M9CK4Q5m0nf3fEh6iYFhzg6OgIX79+xcnJSaH3r6ysoN1uY319HY7QyftFrgComCiKerBcBHt7e/j8+XOpz1AotMvLS7x69QqWw9LfzfvluCeDrM8FDg4OMCllhdNQOqN+OVIALuQCLMWTcu/ePVjO4ajST4o8G/gaFrO1tYVJYR5gOe/GveHuuDew7ahyAVYFVm4nyzp8fn5+UBX8+PFj7PtZ6h8/foyNjQ28ePECFrOb1e4fZg4F0LtM/UQNC0otLS1lHv/9+zdsYsbXESpb1iO8Iyn0eLj+Q7VUBXn17jR1ed004FxfF3E+Kbw+gE4IjQ8ULSwsZB7vdruwBfY5ZLG4uIga+JTX6ZNF2QUiOjA8efTZs2eZx9mepzU5EvDcRvU71CAAtvm3y3ygUA6QRu82xXzAyAqj7IBhAuYi379/z41wFcCQv1wk8UtTeokY/Q/GNi8mhd2wlmffmbBJadD5ZLes80npCJCgIsG/yNiOvAoYStkPf35+Dheg45nDGBQAnd/BBEwsAKJEwMeLWjAAnc+qwHYR1OB89vZNPGo17Sph/MdGnitMbpzNvXFMaA07P8SUzfOpIgDRSSEjQQBDMDFkT97p6enAmsyDBw+wtrY2yGOYzxgkVLY6Sb2fZmoBkDpEINwgRAXOJ5UIgIgIaiNERc4nlQmAiAiME6JC55NKl4rVJ7YKedTcBEy2K3U+qXytYH2Cy5DnC6qE97Jy5xMji0VzJEq3TWV6+fRwcGe96OheWSrNAbJQeQEHJziZRHYnKwcd/k45/gsMYlwARJLD0oQwFPKHqWW/AF6IskeQB0+LwHu0XIfzSS0RII2KBi31sg+JBsOEiGfy9FAjte8Yoi+QrQRJEK/hvViu2/mk9giQRucGH5VZP/96QnqIS32IGTHTPYN0bsDmIke0QvhDD3GStzpL5zcOFRE2lZ1F7nIcxTmQMAreJH2zXOE4aqjjZ5oDjCOKc4SOsuewr9XAjhw26Q71qiuNpNECSKPEwESR9hLN7VWk09lv351FRj8J1gggjQ6nm8qeKHuK2RIiXmCTju+b6rM3hZUCSKOrCYqghWtBmIoQdG6IeIONwWJatmfx1gsgCyWKRAQUBLugH+qfEwtyPhqmXml/lZ0h3lyz72KT7X9B/htAay55rwAAAABJRU5ErkJggg==";
    /**
     * Milliseconds the forward phase takes to move offset from 0 to MAX_OFFSET; it is a float so
     * pastTime / FORWARD_DURATION divides as float instead of truncating to 0.
     */
    private static final float FORWARD_DURATION = 440F;

    /**
     * Milliseconds the backward phase takes to bring offset from MAX_OFFSET back to 0.
     */
    private static final float BACKWARD_DURATION = 520F;

    /**
     * Milliseconds the icon rests at baseY with offset 0 before the next forward phase, so one
     * full cycle lasts at least 440 + 520 + 680 = 1640 ms.
     */
    private static final float PAUSE_DURATION = 680F;

    /**
     * Largest value offset reaches, at the end of the forward phase; it is passed to
     * drawScrollIcon unchanged.
     */
    private static final int MAX_OFFSET = 30;


    private static final int STATE_IDLE = 0;

    private static final int STATE_FORWARD = 1;

    private static final int STATE_BACKWARD = 2;

    private static final int STATE_PAUSE = 3;

    /**
     * Current phase, one of the STATE_ constants; only updateShake and resetState change it.
     */
    private int state;

    /**
     * Phase start times in System.currentTimeMillis milliseconds; each is set when its phase is
     * entered and read only while that phase is current.
     */
    private long forwardStartTime = 0;

    private long backwardStartTime = 0;

    private long pauseStartTime = 0;

    /**
     * Value handed to drawScrollIcon, from 0 to MAX_OFFSET, following the same progress fraction
     * as the vertical movement of currentY.
     */
    private int offset;

    /**
     * Vertical travel in pixels added to baseY at the peak of the forward phase; resetState sets
     * it from 7 dp.
     */
    private int shakeDistance;


    public AutoGuideShakeScrollView(Context context, Bitmap iconBitmap, SensorType defaultUseType, boolean isDegreeDetectorSupported, boolean hasRepaired, boolean stillRendering) {
        super(context, iconBitmap, defaultUseType, isDegreeDetectorSupported, hasRepaired, stillRendering);
        // Sets the idle state and computes shakeDistance, which needs getContext() and so can only
        // run after the super constructor.
        resetState();
    }

    public AutoGuideShakeScrollView(Context context) {
        super(context);
        resetState();
    }

    @Override
    protected String getDefaultIcon() {
        return DEFAULT_ICON;
    }

    @Override
    protected synchronized void updateUI() {
        // Only FIXED_LEFT gets the guide animation; every other state resets it and uses the
        // parent's drawing.
        if (scrollState == ShakeScrollState.FIXED_LEFT) {
            Canvas canvas = null;
            try {
                // lockCanvas returns null when no surface is available; the frame is then skipped
                // and the state machine is not stepped for it.
                canvas = surfaceHolder.lockCanvas();
                if (canvas != null) {
                    // The animation is stepped before clearing and drawing so offset and currentY
                    // match the current time.
                    updateShake();
                    // CLEAR with a transparent color wipes the previous frame, so only the newly
                    // drawn icon is visible.
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    // Both positions are made relative to baseY, each value truncated to int
                    // separately; currentY 130.6 and baseY 100.2 give 130 - 100 = 30.
                    int startY = (int) currentY - (int) baseY;
                    int fixedLeftStartY = (int) fixedLeftY - (int) baseY;
                    drawScrollIcon(canvas, paint, getScrollIcon(), offset, startY, fixedLeftStartY);
                }
            } catch (Throwable t) {
                // Drawing failures are logged and not propagated, and the finally block still
                // releases the canvas.
                Log.e(TAG, "updateUI, error:" + t.getMessage());
            } finally {
                try {
                    // unlockCanvasAndPost is called only for a canvas that was actually locked.
                    if (canvas != null) {
                        surfaceHolder.unlockCanvasAndPost(canvas);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "updateUI unlock, error:" + e.getMessage());
                }
            }
        } else {
            // Returning to idle here means the next FIXED_LEFT frame starts a new forward phase.
            resetState();
            super.updateUI();
        }

    }

    // 按 前进 -> 回退 -> 停顿 循环推进引导动画
    private void updateShake() {
        // A call from idle only records the forward start time; offset and currentY are first
        // written on the following call.
        switch (state) {
            case STATE_IDLE:
                state = STATE_FORWARD;
                forwardStartTime = System.currentTimeMillis();
                break;
            case STATE_FORWARD: {
                long pastTime = System.currentTimeMillis() - forwardStartTime;
                if (pastTime <= FORWARD_DURATION) {
                    // Progress is linear: at 220 ms percent is 0.5, so offset is (int)(0.5 * 30) =
                    // 15 and currentY is baseY plus half of shakeDistance.
                    float percent = pastTime / FORWARD_DURATION;
                    float easePercent = percent;
                    int currentOffset = (int) (easePercent * MAX_OFFSET);
                    offset = currentOffset;
                    currentY = baseY + easePercent * shakeDistance;
                } else {
                    // After 440 ms the values snap to their peak, so a late frame cannot leave
                    // offset short of MAX_OFFSET before the backward phase.
                    state = STATE_BACKWARD;
                    backwardStartTime = System.currentTimeMillis();
                    offset = MAX_OFFSET;
                    currentY = baseY + shakeDistance;
                }
                break;
            }
            case STATE_BACKWARD: {
                long pastTime = System.currentTimeMillis() - backwardStartTime;
                if (pastTime <= BACKWARD_DURATION) {
                    float percent = pastTime / BACKWARD_DURATION;
                    // Progress runs reversed: at 130 ms percent is 0.25 and easePercent 0.75,
                    // giving offset (int)22.5 = 22.
                    float easePercent = 1 - percent;
                    int currentOffset = (int) (easePercent * MAX_OFFSET);
                    offset = currentOffset;
                    currentY = baseY + easePercent * shakeDistance;
                } else {
                    // When backward time is over, offset and currentY are pinned to their rest
                    // values for the pause.
                    state = STATE_PAUSE;
                    pauseStartTime = System.currentTimeMillis();
                    offset = 0;
                    currentY = baseY;
                }
                break;
            }
            case STATE_PAUSE: {
                long pastTime = System.currentTimeMillis() - pauseStartTime;
                // The pause leaves offset and currentY unchanged; a new forward phase starts only
                // after more than 680 ms.
                if (pastTime > PAUSE_DURATION) {
                    state = STATE_FORWARD;
                    forwardStartTime = System.currentTimeMillis();
                }
                break;
            }
            default:
                break;
        }
    }

    private void resetState() {
        state = STATE_IDLE;
        // 7 dp rounded to pixels, recomputed on every reset; density 3 gives (int)(21 + 0.5) = 21.
        shakeDistance = ImageUtils.dip2px(getContext(), 7);
        offset = 0;
    }
}

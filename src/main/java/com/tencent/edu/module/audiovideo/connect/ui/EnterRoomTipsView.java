/*
 * Shows enter-room notices one at a time in a bubble that slides and fades in, waits, then slides
 * and fades out. Notices wait in a ten-entry LimitQueue, and showing and longDelay record whether
 * a bubble is up and whether it is waiting with nothing queued. Control passes through animator
 * callbacks from showNext to animateIn, scheduleDismiss, the posted hideTask, animateOut and back
 * to showNext, until the queue empties and the view goes GONE.
 */
package com.tencent.edu.module.audiovideo.connect.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.module.audiovideo.connect.model.EnterRoomPushInfo;
import com.tencent.edu.module.audiovideo.connect.model.LimitQueue;
import com.tencent.edu.module.ridewind.editCover.gallery.ScreenUtils;

/**
 * 用户进入房间提示气泡控件
 *
 */

public class EnterRoomTipsView extends FrameLayout {
    private static final long HIDE_DURATION = 500;
    private static final String TAG = "EnterRoomTipsView";
    /**
     * 队列中仍有消息时的展示延时
     */
    private static final long SHORT_DELAY = 2_000;

    /**
     * 出现动画时长
     */
    private static final long SHOW_DURATION = 500;

    /**
     * 下一个没有消息时进来延时
     */
    private static final long LONG_DELAY = 3_000;
    /**
     * 是否正在展示
     */
    private boolean showing = false;
    /**
     * 是否执行长延时
     */
    private boolean longDelay = false;
    /**
     * 根视图
     */
    private View rootView;
    /**
     * 动画视图
     */
    private View animView;
    /**
     * 文字
     */
    private TextView descView;
    /**
     * Capped at 10 in initViews, so during a burst the oldest waiting notices are dropped.
     */
    private LimitQueue<EnterRoomPushInfo> queue;
    private int screenWidth;
    private final Runnable hideTask = () -> animateOut();

    public EnterRoomTipsView(@NonNull Context context) {
        this(context, null);
    }

    public EnterRoomTipsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EnterRoomTipsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * An empty queue means nobody is waiting, so the bubble lingers 3 s and longDelay lets onPush
     * cut that short; otherwise it leaves after 2 s.
     */
    private void scheduleDismiss() {
        longDelay = queue.isEmpty();
        postDelayed(hideTask, longDelay ? LONG_DELAY : SHORT_DELAY);
    }

    /**
     * longDelay is cleared first so a push arriving mid-fade only queues instead of starting a
     * second hide; translationX runs from screenWidth back to 0, which with the -screenWidth left
     * margin carries the bubble back off the left edge.
     */
    private void animateOut() {
        longDelay = false;
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(animView, "alpha", 1f, 0f),
                ObjectAnimator.ofFloat(animView, "translationX", screenWidth, 0f));
        set.setDuration(HIDE_DURATION);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Finishing the hide drives the next notice, or hides the view if the queue is
                // empty.
                showing = false;
                longDelay = false;
                showNext();
            }
        });
        set.start();
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_classroom_enter_room_tip, this, true);
        rootView = findViewById(R.id.id_enter_room_root_view);
        animView = findViewById(R.id.id_enter_room_anim);
        descView = findViewById(R.id.id_enter_room_desc);
        queue = new LimitQueue<>(10);
        screenWidth = ScreenUtils.getScreenWidth(context);
    }

    private void showNext() {
        if (queue.isEmpty()) {
            showing = false;
            setVisibility(GONE);
            return;
        }

        EnterRoomPushInfo info = queue.poll();
        // Reached only when a null notice was pushed; it is consumed and the rest waits for the
        // next onPush.
        if (info == null) {
            showing = false;
            return;
        }

        showing = true;
        descView.setText(info.message);
        descView.requestLayout();

        animateIn();
    }

    /**
     * With initViewPosition applied, translationX going from 0 to screenWidth cancels the
     * -screenWidth margin, sliding the bubble from off-screen left into its laid-out place over
     * 500 ms.
     */
    private void animateIn() {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(animView, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(animView, "translationX", 0f, screenWidth));
        set.setDuration(SHOW_DURATION);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                scheduleDismiss();
            }
        });
        set.start();
    }

    /**
     * Only drops a pending hide; animators already running still finish and call their listeners.
     */
    public void dispose() {
        removeCallbacks(hideTask);
    }

    /**
     * Parks the bubble one screen width left of its layout slot so the slide-in starts off-screen.
     */
    public void initViewPosition() {
        if (animView != null) {
            final LayoutParams layoutParams = (LayoutParams) animView.getLayoutParams();
            layoutParams.leftMargin = -screenWidth;
            animView.setLayoutParams(layoutParams);
        }
    }

    public void onPush(EnterRoomPushInfo info) {
        queue.offer(info);
        LogUtils.d(TAG, "onPush current queue size: " + queue.size() + " isLastRun: " + showing + " isLongDelay: " + longDelay);
        // Example: A is shown with an empty queue, so it waits the long 3 s; B pushed a second
        // later makes A leave at once and B follows. Otherwise a shown bubble keeps its timing and
        // B waits its turn.
        if (longDelay && showing) {
            removeCallbacks(hideTask);
            animateOut();
            return;
        }

        if (showing) {
            return;
        }

        showNext();
    }

    /**
     * Changes only the top padding, 12 dp in full screen and 16 dp otherwise, on
     * id_bubble_root_view, which is looked up on each call and is not the rootView field.
     */
    public void updatePadding(boolean isFullScreen) {
        View rootView = findViewById(R.id.id_bubble_root_view);
        int left = rootView.getPaddingLeft();
        int top = PixelUtil.dp2px(isFullScreen ? 12f : 16f);
        int right = rootView.getPaddingRight();
        int bottom = rootView.getPaddingBottom();
        rootView.setPadding(left, top, right, bottom);
    }
}

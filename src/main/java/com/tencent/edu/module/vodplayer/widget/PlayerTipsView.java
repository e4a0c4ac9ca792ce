/*
 * An overlay with two tip bubbles, a background-play tip and a play-speed bubble, that hides
 * itself 5 seconds after each show. It observes the hosting activity's lifecycle so the pending
 * auto-hide is cancelled on destroy. The shouldVisible flag is kept apart from actual visibility
 * and tells callers whether to bring the tips back with the controls; the auto-hide clears it.
 */
package com.tencent.edu.module.vodplayer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.tencent.edu.R;
import com.tencent.edu.common.core.ThreadMgr;

public class PlayerTipsView extends RelativeLayout implements LifecycleObserver {
    private static final long AUTO_HIDE_DELAY_MS = 5 * 1000;
    private boolean shouldVisible;
    private TipsBubbleView speedTipsView;
    private Runnable hideTask;

    public PlayerTipsView(Context context) {
        super(context);
        initView(context);
    }

    public PlayerTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PlayerTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The context is cast to AppCompatActivity, so any other context throws a ClassCastException
     * here.
     */
    private void initView(Context context) {
        ((AppCompatActivity) context).getLifecycle().addObserver(this);
        LayoutInflater.from(context).inflate(R.layout.view_player_tips, this, true);
        TipsBubbleView backgroundTipsView = findViewById(R.id.background_play_tips);
        speedTipsView = findViewById(R.id.play_speed_tips);
        backgroundTipsView.setTips(R.string.play_in_background_tips, R.drawable.bg_tips_bubble);
        speedTipsView.setTips(R.string.play_speed_tips, R.drawable.bg_tips_down_bubble);
    }

    /**
     * Starts the optional fade and sets GONE, leaving shouldVisible unchanged.
     */
    public void hide(Animation animation) {
        if (animation != null) {
            startAnimation(animation);
        }
        setVisibility(View.GONE);
    }

    public boolean isShouldVisible() {
        return shouldVisible;
    }

    public void showSpeedBubble(boolean isShow) {
        speedTipsView.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * Runs on the activity's ON_DESTROY so a queued auto-hide cannot fire afterwards.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void release() {
        if (hideTask != null) {
            ThreadMgr.removeUIRunnable(hideTask);
        }
    }

    public void setShouldVisible(boolean shouldVisible) {
        this.shouldVisible = shouldVisible;
    }

    /**
     * The hide task is created once and reused, so removing it cancels the earlier post and each
     * show restarts the 5 s timer. For example, shows at 0 s and 3 s hide at 8 s. When the task
     * fires it also clears shouldVisible, so later control toggles no longer bring the tips back.
     */
    public void show(Animation animation) {
        if (hideTask == null) {
            hideTask = () -> {
                setShouldVisible(false);
                hide(null);
            };
        }
        ThreadMgr.removeUIRunnable(hideTask);
        ThreadMgr.postToUIThread(hideTask, AUTO_HIDE_DELAY_MS);
        if (animation != null) {
            startAnimation(animation);
        }
        setVisibility(View.VISIBLE);
    }

}

/*
 * Notice panel with a title and body that hides itself after a set number of seconds or when its
 * close icon is tapped. Both paths go through playHideAnimation, which shrinks and fades the
 * panel; when the animation ends, dismiss hides the view, cancels pending work and notifies the
 * DisposeListener. setData fills in the text and starts the timer.
 */
package com.tencent.edu.module.audiovideo.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.module.audiovideo.report.EduAVActionReport;
import com.tencent.edu.module.audiovideo.session.RequestInfo;

/**
 * 浮层通知，到时或点击关闭后以动画隐藏
 */

public class NoticeView extends FrameLayout {
    private Runnable autoDismissTask;
    private View noticeRoot;
    private TextView titleView;
    private TextView contentView;
    private DisposeListener disposeListener;
    private RequestInfo requestInfo;
    private AnimatorSet hideAnimator;

    public NoticeView(@NonNull Context context) {
        this(context, null);
    }

    public NoticeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoticeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Listeners are removed before cancel because cancel ends the set and would fire
     * onAnimationEnd, calling dismiss again. Nulling hideAnimator makes a later hide build a fresh
     * set.
     */
    private void dismiss() {
        setVisibility(GONE);
        if (autoDismissTask != null) {
            removeCallbacks(autoDismissTask);
            autoDismissTask = null;
        }
        if (hideAnimator != null) {
            hideAnimator.removeAllListeners();
            hideAnimator.cancel();
            hideAnimator = null;
        }
        if (disposeListener != null) {
            disposeListener.onDispose();
        }
    }

    private void initViews() {
        // With attachToRoot true, inflate returns this FrameLayout, so noticeRoot and the
        // animation cover the whole view.
        noticeRoot = LayoutInflater.from(getContext()).inflate(R.layout.view_classroom_notice, this, true);
        titleView = noticeRoot.findViewById(R.id.id_tv_title);
        contentView = noticeRoot.findViewById(R.id.id_tv_content);
        ImageView closeView = noticeRoot.findViewById(R.id.id_iv_close);
        if (closeView != null) {
            // Also reports the close with the RequestInfo from the last setData, which is still
            // null if setData has not run.
            closeView.setOnClickListener(v -> {
                playHideAnimation();
                EduAVActionReport.reportIntroduceCloseClick(getContext(), requestInfo);
            });
        }
    }

    private void playHideAnimation() {
        if (hideAnimator == null) {
            hideAnimator = new AnimatorSet();
            // Over 180 ms both scales go from 1 to 0.8 and alpha from 1 to 0.2, decelerating.
            hideAnimator.playTogether(
                    ObjectAnimator.ofFloat(noticeRoot, "scaleX", 1f, 0.8f),
                    ObjectAnimator.ofFloat(noticeRoot, "scaleY", 1f, 0.8f),
                    ObjectAnimator.ofFloat(noticeRoot, "alpha", 1f, 0.2f)
            );
            hideAnimator.setDuration(180);
            hideAnimator.setInterpolator(new DecelerateInterpolator());
            hideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    dismiss();
                }
            });
        }
        // Makes a second trigger, such as the timer firing during a close-tap animation or a
        // double tap, do nothing.
        if (hideAnimator.isRunning()) {
            return;
        }
        hideAnimator.start();
    }

    public void setData(String title, String content, long duration, RequestInfo requestInfo, DisposeListener disposeListener) {
        this.disposeListener = disposeListener;
        this.requestInfo = requestInfo;
        if (titleView != null) {
            titleView.setText(title);
        }
        if (contentView != null) {
            contentView.setText(content);
        }
        if (autoDismissTask == null) {
            autoDismissTask = () -> playHideAnimation();
        }
        // duration is in seconds: 5 posts the hide after 5000 ms. The same Runnable is reused, and
        // removeCallbacks in dismiss removes every pending post of it.
        postDelayed(autoDismissTask, duration * 1000);
    }

    public void updatePadding(boolean isLandscape) {
        // Changes only the top padding: 12 dp in landscape, 16 dp in portrait, converted to
        // pixels; the other sides are kept.
        noticeRoot.setPadding(noticeRoot.getPaddingLeft(),
                PixelUtil.dp2px(isLandscape ? 12.0f : 16.0f) , noticeRoot.getPaddingRight(),
                noticeRoot.getPaddingBottom());
    }

    public interface DisposeListener {
        void onDispose();
    }
}

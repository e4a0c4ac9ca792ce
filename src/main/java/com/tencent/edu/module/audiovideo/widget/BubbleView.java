/*
 * Shows pushed bubble messages one at a time with fade-out and slide-in animations. onPush queues
 * a message and starts the cycle only when nothing is showing. showNext picks the next queued item
 * or falls back to the default set by setDefaultData. fadeOut then hides the old bubble,
 * showBubble fills in the new one, and slideIn brings it in. When the slide ends, dismissRunnable
 * is posted after stayTimeMs and calls showNext again, so the cycle repeats until nothing new
 * remains. dispose stops the timer and the animators.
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
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.module.audiovideo.connect.model.LimitQueue;
import com.tencent.edu.module.audiovideo.entity.ContractTeacherInfo;
import com.tencent.edu.module.audiovideo.report.EduAVActionReport;
import com.tencent.edu.module.audiovideo.session.RequestInfo;
import com.tencent.edu.module.ridewind.editCover.gallery.ScreenUtils;
import com.tencent.pblivebubblepush.PbLiveBubblePush;
import com.tencent.pblivebubblepush.PbLiveBubblePush.PushInfo;

public class BubbleView extends FrameLayout {


    private static final String LOG_TAG = "BubbleView";
    private RequestInfo requestInfo;
    private TextView nameText;
    private TextView descText;
    private TextView actionText;
    private ImageView iconView;
    private View bubbleRoot;
    private View animView;
    private AnimatorSet slideAnimator;
    private ObjectAnimator fadeAnimator;
    private int screenWidth;

    // 当前展示数据
    private PushInfo currentInfo;
    // 待展示队列
    private LimitQueue<PushInfo> pendingQueue;

    private BubbleEvent clickListener;

    private Context context;


    /**
     * Set by showNext when it picks an item and cleared when the cycle finds nothing left; onPush
     * starts the cycle only when this is false.
     */
    private boolean showing = false;

    /**
     * Defaults to 5000 ms. A push with a positive stay_time_ms overwrites it, and the new value
     * also applies to later bubbles because nothing resets it.
     */
    private long stayTimeMs = 5000L;

    private boolean directionRight = true;

    private boolean hasDefault = false;

    private boolean defaultShown;

    /**
     * Posted after each slide-in; because it calls showNext, the display runs as a loop until the
     * queue and the default are used up.
     */
    private Runnable dismissRunnable = this::showNext;

    /**
     * Default message built by setDefaultData and used when the queue is empty; null if no default
     * was set.
     */
    private PushInfo nextInfo;


    public BubbleView(@NonNull Context context) {
        this(context, null);
    }

    public BubbleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Built once and reused; fades the current bubble out over 400 ms, and only then fills in the
     * next one in onAnimationEnd, so the content never changes while visible.
     */
    private void fadeOut() {
        if (fadeAnimator == null) {
            fadeAnimator = ObjectAnimator.ofFloat(animView, "alpha", 1f, 0f);
            fadeAnimator.setDuration(400L);
            fadeAnimator.setInterpolator(new DecelerateInterpolator());
            fadeAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    showBubble();
                }
            });
        }
        fadeAnimator.start();
    }

    private void initViews(Context context) {
        this.context = context;
        LayoutInflater.from(getContext()).inflate(R.layout.view_classroom_bubble, this, true);
        bubbleRoot = findViewById(R.id.id_bubble_root_view);
        animView = findViewById(R.id.id_bubble_anim);
        nameText = findViewById(R.id.id_bubble_name);
        descText = findViewById(R.id.id_bubble_desc);
        iconView = findViewById(R.id.id_bubble_icon);
        actionText = findViewById(R.id.id_bubble_action);
        actionText.setOnClickListener(view -> onBubbleClick());
        // Pending pushes are held in a queue created with a limit of 3.
        pendingQueue = new LimitQueue<>(3);
        screenWidth = ScreenUtils.getScreenWidth(getContext());

    }

    /**
     * With an empty queue it falls back to nextInfo. If that is already current, the default has
     * just been shown and the loop stops with showing false. A null choice hides the root;
     * otherwise the chosen item is faded in through fadeOut.
     */
    private void showNext() {
        if (pendingQueue.isEmpty()) {
            if (currentInfo == nextInfo) {
                showing = false;
                return;
            }
            currentInfo = nextInfo;
        } else {
            currentInfo = pendingQueue.poll();
        }
        if (currentInfo == null) {
            bubbleRoot.setVisibility(GONE);
            showing = false;
            return;
        }
        showing = true;
        fadeOut();
    }

    private void onBubbleClick() {
        if (currentInfo != null && clickListener != null) {
            clickListener.onClick(currentInfo);
        }
    }

    /**
     * Reuses the built animator once screenWidth is positive; otherwise it uses animView's width.
     * The bubble slides in from one width to the left, with alpha going from 0 to 1, over 500 ms,
     * and dismissal is then scheduled after stayTimeMs.
     */
    private void slideIn() {
        if (slideAnimator != null && screenWidth > 0) {
            slideAnimator.start();
            return;
        }
        if (screenWidth <= 0) {
            screenWidth = animView.getWidth();
        }
        int width = -screenWidth;
        ObjectAnimator transAnim = ObjectAnimator.ofFloat(animView, "translationX", width, 0);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(animView, "alpha", 0F, 1F);
        slideAnimator = new AnimatorSet();
        slideAnimator.play(transAnim).with(alphaAnim);
        slideAnimator.setDuration(500);
        slideAnimator.setInterpolator(new DecelerateInterpolator());
        slideAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                showing = true;
                postDelayed(dismissRunnable, stayTimeMs);
            }
        });
        slideAnimator.start();
    }

    /**
     * Treats event_type 0 as the middle type, which shows the icon and uses the middle exposure
     * report. Exposure is reported only while this view is visible, though the slide runs either
     * way.
     */
    private void showBubble() {
        if (currentInfo == null) {
            showing = false;
            return;
        }
        if (currentInfo.stay_time_ms.has()) {
            long stay = currentInfo.stay_time_ms.get();
            if (stay > 0) {
                stayTimeMs = stay;
            }
        }
        bubbleRoot.setVisibility(VISIBLE);
        animView.setVisibility(VISIBLE);
        nameText.setText(currentInfo.nick.get());
        nameText.setVisibility(VISIBLE);
        descText.setText(currentInfo.content.get());
        descText.setVisibility(VISIBLE);
        actionText.setText(currentInfo.event_msg.get());
        actionText.setVisibility(VISIBLE);
        boolean isMid = currentInfo.event_type.get() == 0;
        iconView.setVisibility(isMid ? VISIBLE : GONE);
        descText.requestLayout();
        slideIn();
        if (getVisibility() != VISIBLE) {
            return;
        }
        if (isMid) {
            EduAVActionReport.reportMiddleExposure(context, requestInfo);
        } else {
            EduAVActionReport.reportBubbleExposure(context, requestInfo, currentInfo.event_type.get());
        }
    }

    /**
     * Listeners are removed from the fade animator before cancel, because cancel also fires
     * onAnimationEnd, which would otherwise call showBubble.
     */
    public void dispose() {
        removeCallbacks(dismissRunnable);
        dismissRunnable = null;
        if (slideAnimator != null) {
            slideAnimator.cancel();
            slideAnimator = null;
        }
        if (fadeAnimator != null) {
            fadeAnimator.removeAllListeners();
            fadeAnimator.cancel();
            fadeAnimator = null;
        }
    }

    /**
     * While a bubble is on screen the push just waits in the queue for the dismiss loop to reach
     * it.
     */
    public void onPush(PushInfo info) {
        pendingQueue.offer(info);
        if (showing) {
            return;
        }
        showNext();
    }

    /**
     * Makes the default current without showing it, so that showDefault can display it. Once
     * queued pushes run out, showNext shows the default once more and then stops.
     */
    public void setDefaultData(ContractTeacherInfo info) {
        LogUtils.d(LOG_TAG, "setDefaultData");
        hasDefault = true;
        nextInfo = new PbLiveBubblePush.PushInfo();
        String defaultContent = getContext().getString(R.string.live_bubble_default_content);
        nextInfo.content.set(defaultContent);
        nextInfo.event_msg.set(getContext().getString(R.string.live_bubble_default_action));
        nextInfo.event_type.set(0);
        currentInfo = nextInfo;
        showing = false;

    }

    public void setDirection(boolean isRight) {
        this.directionRight = isRight;
    }

    public void setOnBubbleClick(BubbleEvent listener) {
        this.clickListener = listener;
    }

    public void setRequestInfo(RequestInfo requestInfo) {
        this.requestInfo = requestInfo;
    }

    /**
     * Acts at most once, and not while a bubble is showing; without a default it only hides the
     * root.
     */
    public void showDefault() {
        if (defaultShown || showing) {
            return;
        }
        if (hasDefault) {
            showBubble();
        }
        bubbleRoot.setVisibility(hasDefault ? VISIBLE : GONE);
        defaultShown = true;
    }

    /**
     * Top padding is 12 dp in wide mode and 16 dp otherwise; the other sides keep their current
     * padding.
     */
    public void updatePadding(boolean isWide) {
        View contentView = findViewById(R.id.id_bubble_root_view);
        int topPad = PixelUtil.dp2px(isWide ? 12F : 16F);
        contentView.setPadding(contentView.getPaddingLeft(), topPad, contentView.getPaddingRight(), contentView.getPaddingBottom());
    }

    public interface BubbleEvent {

        void onClick(PushInfo data);
    }

}

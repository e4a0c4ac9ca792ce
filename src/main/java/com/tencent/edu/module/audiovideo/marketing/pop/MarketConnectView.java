/*
 * Shows a sliding promotion card for a live class, with a coupon layout or a course-cover layout
 * chosen by the pushed event's type. setData filters the event and fills the title, price and
 * action button from it, reports an exposure, then plays the enter animation. When that animation
 * ends, isShowing turns true and dismissTask is scheduled after autoDismissDelay, on delayHandler
 * if one was set or else on the view. Type 6 pushes only animate the remaining-count text, and
 * only while the current card is a coupon. Clicks on the card or the close button clear isShowing
 * and go to the ConnectEvent listener, and dispose cancels the pending task and animators.
 */
package com.tencent.edu.module.audiovideo.marketing.pop;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.tencent.edu.R;
import com.tencent.edu.common.imageloader.GlideUtils;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.module.audiovideo.connect.controller.LiveConnectPushManager;
import com.tencent.edu.module.audiovideo.connect.controller.PriceFormatUtils;
import com.tencent.edu.module.audiovideo.connect.model.CardDefRes;
import com.tencent.edu.module.audiovideo.connect.model.CardRemainMsg;
import com.tencent.edu.module.audiovideo.connect.model.CouponInfo;
import com.tencent.edu.module.audiovideo.connect.model.CourseCardInfo;
import com.tencent.edu.module.audiovideo.report.EduAVActionReport;
import com.tencent.edu.module.audiovideo.session.RequestInfo;
import com.tencent.edu.module.vodplayer.widget.GifImageViewExt;
import com.tencent.pblivelastevent.PbLiveLastEvent;

import java.util.List;

public class MarketConnectView extends FrameLayout {
    private static final String TAG = "MarketConnectView";
    // 卡片自动消失时间
    private long autoDismissDelay = 5000;
    // 卡片自动消失Runnable
    private Runnable dismissTask;

    private Context context;

    /**
     * 10dp in pixels, used for the rounded corners of the cover image loaded in setData.
     */
    private int cornerRadius;
    private TextView couponTitleText;
    private TextView couponPriceText;
    private LinearLayout couponCardLayout;
    private ImageView cardCoverImage;
    private TextView cardTitleText;
    private ViewGroup cardPriceGroup;
    private TextView cardPriceText;
    private TextView cardPriceActionText;
    private TextView cardFullActionText;
    private ViewGroup cardRemainRoot;
    private TextView cardRemainDescText;
    private TextView cardRemainText;
    private APNGDrawable cardHotDrawable;
    private GifImageViewExt cardHotView;
    /**
     * Both animators are built lazily, reused on later shows, and cancelled and cleared by
     * dispose.
     */
    private ObjectAnimator dismissAnimator;
    private AnimatorSet showAnimator;

    private View cardShadow01;
    private View cardShadow02;
    private RelativeLayout coverShadowLayout;
    private TextView courseNumberText;

    /**
     * Only stored here and passed back through ConnectEvent.onClick; it does not change the
     * layout.
     */
    private boolean vertical = true;
    private View marketAnimView;
    /**
     * Holds the last event whose type was not 6; both the card click and onCouponChange read it.
     */
    private PbLiveLastEvent.LiveEventInfo eventInfo;
    /**
     * Optional; when it is null, the auto-dismiss is posted on this view's own message queue
     * instead.
     */
    private Handler delayHandler;
    private ConnectEvent eventListener;
    /**
     * Becomes true only when the enter animation finishes, and false after the fade-out, a card
     * click or a close click.
     */
    private boolean isShowing;
    /**
     * Width of the animated view, captured the first time it is positive, so the card slides in
     * from exactly its own width.
     */
    private int slideDistance;

    /**
     * Returns null when the coupon cannot be parsed, and then leaves both the views and the event
     * untouched. On success it writes the price and message back into eventInfo so that setData's
     * later title and price steps show them.
     */
    private CouponInfo bindCoupon(PbLiveLastEvent.LiveEventInfo eventInfo) {
        CouponInfo info = CouponInfo.parseCoupon(eventInfo);
        if (info != null) {
            eventInfo.price.set(String.valueOf(info.price));

            // The message is discountText, with sendDesc added on a second line only when sendDesc
            // is non-empty.
            StringBuilder sb = new StringBuilder();
            sb.append(info.discountText); // 优惠券描述
            if (!TextUtils.isEmpty(info.sendDesc)) {
                sb.append("\n").append(info.sendDesc);
            }
            eventInfo.event_msg.set(sb.toString());

            couponCardLayout.setVisibility(VISIBLE); // 显示卡片
            couponPriceText.setVisibility(VISIBLE);
            coverShadowLayout.setVisibility(GONE);
            cardCoverImage.setVisibility(GONE);

            String priceText = eventInfo.price.get();

            // 右边放大一点的数字大小
            int bigSize = 36;

            // For example, a one-character price "5" becomes "¥5.00" at 36dip, while "1999" stays
            // as "¥1999" at 32dip; lengths 2 and 3 are left unchanged at 36dip.
            int length = priceText.length();
            if (length == 1) {
                priceText += ".00";
            } else if (length >= 4) {
                // 4 位及以上时, 用小一点字号
                bigSize = 32;
            }

            priceText = "¥" + priceText;

            Spannable spannable = new SpannableString(priceText);
            // The second argument true makes both sizes dip units; only the currency sign at index
            // 0 gets 24, and every following character gets bigSize.
            spannable.setSpan(new AbsoluteSizeSpan(24, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new AbsoluteSizeSpan(bigSize, true), 1, priceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            couponPriceText.setText(spannable);

            // 设置张数
            if (info.sendCount > 0) {
                cardRemainText.setText("x " + info.sendCount);
            }
        }
        return info;
    }

    /**
     * setData calls this before bindCoupon, so a coupon's positive sendCount later replaces the
     * count text written here. A count of zero or less leaves the previous card's count text in
     * place.
     */
    private void updateRemainTips(int type) {
        cardRemainDescText.setText(CardRemainMsg.getTips(type));

        int remainCount = CardRemainMsg.getRemainCount(type);
        if (remainCount > 0) {
            cardRemainText.setText(String.format(context.getString(R.string.live_card_msg_format), remainCount));
        }
    }

    /**
     * Inflates with attachToRoot true so the layout's views become children of this FrameLayout;
     * every field below is found by id and is null-safe only after this runs.
     */
    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.view_classroom_connect_card, this, true);

        cornerRadius = PixelUtil.dp2px(10.0F);
        marketAnimView = findViewById(R.id.id_market_anim);
        View closeBtn = findViewById(R.id.id_card_close);
        View cardCont = findViewById(R.id.id_card_frame);

        couponCardLayout = (LinearLayout) findViewById(R.id.id_coupon_card);
        couponPriceText = (TextView) findViewById(R.id.id_coupon_price);
        couponTitleText = (TextView) findViewById(R.id.id_coupon_title);

        cardCoverImage = (ImageView) findViewById(R.id.id_card_cover);
        cardTitleText = (TextView) findViewById(R.id.id_card_title);
        cardPriceGroup = (ViewGroup) findViewById(R.id.id_card_price_group);
        cardPriceText = (TextView) findViewById(R.id.id_card_price);
        cardPriceActionText = (TextView) findViewById(R.id.id_card_price_action);
        cardFullActionText = (TextView) findViewById(R.id.id_card_full_action);
        cardRemainRoot = findViewById(R.id.id_card_remain_root);
        cardRemainDescText = findViewById(R.id.id_card_remain_desc);
        cardRemainText = findViewById(R.id.id_card_remain);

        Resources resources = getResources();
        Typeface typeFace = Typeface.createFromAsset(resources.getAssets(), "fonts/TTTGB-Medium.ttf");
        cardRemainDescText.setTypeface(typeFace);
        cardRemainText.setTypeface(typeFace);

        cardHotView = (GifImageViewExt) findViewById(R.id.id_card_hot);
        cardHotDrawable = APNGDrawable.fromResource(context, R.raw.apng_card_hot);
        cardHotDrawable.setLoopLimit(0);
        cardHotView.setImageDrawable(cardHotDrawable);

        // Needs both a listener and a displayed event. The view is neither faded nor hidden here;
        // only the flag is cleared before the callback.
        cardCont.setOnClickListener((v) -> {
            if (eventListener != null && eventInfo != null) {
                isShowing = false;
                eventListener.onClick(vertical, eventInfo);
            }
        });
        // Without a listener this click does nothing, and isShowing stays as it was.
        closeBtn.setOnClickListener((v) -> {
            if (eventListener != null) {
                isShowing = false;
                eventListener.onDismiss();
            }
        });

        cardShadow01 = findViewById(R.id.connect_card_shadow_01);
        cardShadow02 = findViewById(R.id.connect_card_shadow_02);
        coverShadowLayout = (RelativeLayout) findViewById(R.id.card_cover_shadow);

        courseNumberText = (TextView) findViewById(R.id.connect_card_course_number);

    }

    public MarketConnectView(@NonNull Context context) {
        this(context, null);
    }

    public MarketConnectView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketConnectView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Assigned before initViews so the task exists before any animation listener can post it.
        dismissTask = this::dismiss;
        this.context = context;
        initViews();
    }

    // 券更新
    private void onCouponChange(PbLiveLastEvent.LiveEventInfo info) {
        int updatedCount = CouponInfo.parseRemainCoupon(info);
        if (updatedCount < 0) {
            LogUtils.e(TAG, "onReceiveCouponChange invalid push count");
            return;
        }

        if (eventInfo == null || eventInfo.event_type.get() != 1) {
            LogUtils.e(TAG, "onReceiveCouponChange invalid card info not coupon");
            return;
        }

        this.playCountChangeAnim(updatedCount);
    }

    /**
     * Reuses the built animator unless slideDistance is still zero or less. If the view had zero
     * width when it was first built, the slide runs from 0 to 0 (fade only), and the next call
     * measures the width again and rebuilds the animator.
     */
    private void playEnterAnimation() {
        if (this.showAnimator == null || this.slideDistance <= 0) {
            if (this.slideDistance <= 0) {
                this.slideDistance = this.marketAnimView.getWidth();
            }

            ObjectAnimator slideEnter = ObjectAnimator.ofFloat(this.marketAnimView, "translationX",
                    new float[]{(float) this.slideDistance, 0.0F});
            ObjectAnimator alphaEnter = ObjectAnimator.ofFloat(this.marketAnimView, "alpha",
                    new float[]{0.0F, 1.0F});
            this.showAnimator = new AnimatorSet();
            this.showAnimator.play(slideEnter).with(alphaEnter);
            this.showAnimator.setDuration(500L);
            this.showAnimator.setInterpolator(new DecelerateInterpolator());
            this.showAnimator.addListener(new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    MarketConnectView.this.isShowing = true;
                    if (MarketConnectView.this.delayHandler != null) {
                        // Removing before posting keeps exactly one pending dismiss, so a repeated
                        // show restarts the countdown instead of stacking timers.
                        MarketConnectView.this.delayHandler.removeCallbacks(MarketConnectView.this.dismissTask);
                        MarketConnectView.this.delayHandler.postDelayed(MarketConnectView.this.dismissTask, autoDismissDelay);
                    } else {
                        MarketConnectView.this.removeCallbacks(MarketConnectView.this.dismissTask);
                        MarketConnectView.this.postDelayed(MarketConnectView.this.dismissTask, autoDismissDelay);
                    }

                }
            });
        }
        this.showAnimator.start();
    }

    /**
     * Shrinks the count to 10% over 200ms, swaps the text while it is smallest, then grows it back
     * over another 200ms, 400ms in total; newCount is final because the anonymous listener reads
     * it.
     */
    private void playCountChangeAnim(final int newCount) {
        if (this.cardRemainText == null) {
            return;
        }
        LogUtils.d(TAG, "showCountChangeAnim newCount: " + newCount);
        AnimatorSet animSet1 = new AnimatorSet();
        animSet1.playTogether(
                ObjectAnimator.ofFloat(this.cardRemainText, "scaleX", new float[]{1.0F, 0.1F}),
                ObjectAnimator.ofFloat(this.cardRemainText, "scaleY", new float[]{1.0F, 0.1F})
        );
        animSet1.setDuration(200L);
        animSet1.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                cardRemainText.setText(String.format(context.getString(R.string.live_card_msg_format), newCount));
                AnimatorSet animSet2 = new AnimatorSet();
                animSet2.playTogether(
                        ObjectAnimator.ofFloat(cardRemainText, "scaleX", 0.1F, 1.0F),
                        ObjectAnimator.ofFloat(cardRemainText, "scaleY", 0.1F, 1.0F)
                );
                animSet2.setDuration(200L);
                animSet2.start();
            }
        });
        animSet1.start();
    }

    // 更新课程数信息
    private void updateCourseNumber(PbLiveLastEvent.LiveEventInfo eventInfo) {
        cardShadow01.setVisibility(GONE);
        cardShadow02.setVisibility(GONE);
        courseNumberText.setVisibility(GONE);
        List<PbLiveLastEvent.KeyValuePair> extInfo = eventInfo.ext_info.get();
        if (extInfo != null) {
            int userType = 0;
            int courseNum = 0;
            // When a key repeats, its last occurrence wins; values are parsed with
            // MiscUtils.parseInt, passing 0 as the fallback.
            for (PbLiveLastEvent.KeyValuePair pair : extInfo) {
                if (pair == null) {
                    continue;
                }
                String k = pair.key.get();
                String v = pair.value.get();
                if (TextUtils.equals(k, "course_type")) {
                    userType = MiscUtils.parseInt(v, 0);
                }
                if (TextUtils.equals(k, "course_num")) {
                    courseNum = MiscUtils.parseInt(v, 0);
                }
            }
            // Only course_type 1 shows the stacked shadows and the count; for example,
            // course_type=1 and course_num=12 gives "12门课".
            if (userType == 1) {
                cardShadow01.setVisibility(VISIBLE);
                cardShadow02.setVisibility(VISIBLE);
                courseNumberText.setVisibility(VISIBLE);
                courseNumberText.setText(courseNum + "门课");
            } else {
                cardShadow01.setVisibility(GONE);
                cardShadow02.setVisibility(GONE);
                courseNumberText.setVisibility(GONE);
            }
        }

    }


    /**
     * 关闭展示
     */
    public void dismiss() {
        // Fades alpha from 1 to 0 over 400ms, then sets the whole view GONE and clears isShowing.
        // The next enter animation starts alpha from 0 again, so the value is not reset here.
        if (dismissAnimator == null) {
            dismissAnimator = ObjectAnimator.ofFloat(marketAnimView, "alpha", 1, 0);
            dismissAnimator.setDuration(400);
            dismissAnimator.setInterpolator(new DecelerateInterpolator());
            dismissAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    isShowing = false;
                    MarketConnectView.this.setVisibility(GONE);
                }
            });
        }

        dismissAnimator.start();
    }

    /**
     * 释放资源
     */
    public void dispose() {
        // Removes tasks posted on this view and on the delay handler. After this, dismissTask is null.
        removeCallbacks(dismissTask);
        if (delayHandler != null) {
            delayHandler.removeCallbacks(dismissTask);
        }
        dismissTask = null;
        if (showAnimator != null) {
            showAnimator.cancel();
            showAnimator = null;
        }
        if (dismissAnimator != null) {
            dismissAnimator.cancel();
            dismissAnimator = null;
        }
        if (cardHotView != null) {
            cardHotView.destroy();
        }
        cardHotDrawable = null;
    }

    /**
     * Reflects the flag, which is set at the end of the enter animation and cleared by a dismiss,
     * a click, a close or setIsShow.
     */
    public boolean isShow() {
        return isShowing;
    }

    /**
     * 设置数据
     *
     * @param event 展示内容
     * @param info  上报参数
     */
    public void setData(PbLiveLastEvent.LiveEventInfo event, RequestInfo info) {
        // Steps run in order: validate, route type 6, store the event, compute the delay, fill the
        // views, report, animate.
        if (event == null) {
            LogUtils.e(TAG, "setData eventInfo == null return");
            return;
        }

        if (!LiveConnectPushManager.isSupportCardType(event)) {
            LogUtils.e(TAG, "setData !eventInfo.event_type.has() return");
            return;
        }

        LogUtils.d(TAG, "setData push type : " + event.event_type.get());

        // Type 6 only updates the count on the current card, so eventInfo, the delay and the views
        // from the earlier card are kept.
        if (event.event_type.get() == 6) {
            onCouponChange(event);
            return;
        } else {
            this.eventInfo = event;
        }

        // 显示时长
        if (event.show_second.has()) {
            // For example, show_second 8 gives 8000ms before the auto-dismiss.
            autoDismissDelay = event.show_second.get() * 1000L;
        } else {
            autoDismissDelay = 5000;
        }

        int type = event.event_type.get();

        updateRemainTips(type);

        // 优惠券信息
        CouponInfo couponInfo = null;
        // 课程销售信息
        CourseCardInfo courseInfo = null;

        // Types 1, 3 and 4 may write a price into event.price here, and the shared price step
        // below then displays it.
        if (type == 1) {
            // 展示优惠券
            couponInfo = bindCoupon(event);
        } else if (type == 4 || type == 3) {
            // 展示课程信息
            courseInfo = CourseCardInfo.parse(event);
            // The formatted discount price replaces event.price, so it is what the price group
            // shows later.
            if (!TextUtils.isEmpty(courseInfo.discountPrice)) {
                // 优惠价格
                String price = PriceFormatUtils.formatPrice(getContext(), courseInfo.discountPrice);
                event.price.set(price);
            }
        }

        // 优惠券不展示封面
        if (type != 1) {
            // Non-coupon types swap the coupon block out and load the cover, using a type-specific
            // default drawable while loading or when loading fails.
            coverShadowLayout.setVisibility(VISIBLE);
            updateCourseNumber(event);
            cardCoverImage.setVisibility(VISIBLE);
            couponCardLayout.setVisibility(GONE);
            couponPriceText.setVisibility(GONE); // 隐藏
            // 设置封面
            String url = event.event_pic.get();
            GlideUtils.loadCornerImage(cardCoverImage, url, cornerRadius, CardDefRes.getDefDrawable(type));
        }

        // 设置标题
        cardTitleText.setVisibility(GONE);
        couponTitleText.setVisibility(GONE);
        // Both titles are hidden first so one left from the previous card cannot remain. The
        // coupon title and the course title are separate views, chosen by type.
        if (event.event_msg.has()) {
            String title = event.event_msg.get();
            if (!TextUtils.isEmpty(title)) {
                if (type == 1) {
                    couponTitleText.setVisibility(VISIBLE);
                    couponTitleText.setText(title);
                } else {
                    cardTitleText.setVisibility(VISIBLE);
                    cardTitleText.setText(title);
                }
            }
        }

        // Resets the price and action views each time; the group and the small button appear only
        // for a non-empty price.
        cardPriceGroup.setVisibility(GONE);
        cardFullActionText.setVisibility(GONE);
        cardPriceActionText.setVisibility(GONE);
        // 设置优惠价格
        if (event.price.has()) {
            String price = event.price.get();
            if (!TextUtils.isEmpty(price)) {
                cardFullActionText.setVisibility(GONE);
                cardPriceGroup.setVisibility(VISIBLE);
                cardPriceActionText.setVisibility(VISIBLE);

                cardPriceText.setText(PriceFormatUtils.getPriceWrapper(getContext(), price));
            }
        }
        // The type decides between a small button beside the price and a full-width one. The
        // colour is applied to the chosen button's background only when that background is a
        // GradientDrawable, even if the button text is empty.
        boolean isSmallAction = CardDefRes.isShowSmallAction(type);
        String actionBtnText = CardDefRes.getActionMsg(getResources(), type);
        int color = CardDefRes.getBgColor(getResources(), type);
        Drawable background = (isSmallAction ? cardPriceActionText : cardFullActionText).getBackground();
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background).setColor(color);
        }
        // 设置按钮
        if (!TextUtils.isEmpty(actionBtnText)) {
            // A small action keeps the price group as it is and only sets the button text.
            if (isSmallAction) {
                cardPriceActionText.setVisibility(VISIBLE);
                cardPriceActionText.setText(actionBtnText);
            } else {
                // A full-width action replaces the price group and its small button even when a
                // price was just shown above.
                cardPriceGroup.setVisibility(GONE);
                cardPriceActionText.setVisibility(GONE);
                cardFullActionText.setVisibility(VISIBLE);
                cardFullActionText.setText(actionBtnText);
            }
        }

        // 上报信息
        EduAVActionReport.reportMarketConnectExposure(context, info, type,
                couponInfo != null ? couponInfo.couponId : "",
                courseInfo != null ? courseInfo.courseId : "");

        // The exposure is reported before the card becomes visible. The coupon or course id is
        // sent as an empty string when that type was not parsed.
        playEnterAnimation();
    }

    /**
     * Read only when an enter animation finishes; dispose removes the task from whatever handler
     * is set at that moment.
     */
    public void setDelayHandler(Handler handler) {
        delayHandler = handler;
    }

    /**
     * Overrides the flag directly, without running or cancelling any animation.
     */
    public void setIsShow(boolean show) {
        isShowing = show;
    }

    public void setOnConnectEvent(ConnectEvent event) {
        eventListener = event;
    }

    /**
     * Takes effect on the next card click, where it is passed to onClick.
     */
    public void setOrientation(boolean isVertical) {
        vertical = isVertical;
    }

    /**
     * In this class, onDismiss fires only from the close button; the automatic fade-out does not
     * call the listener.
     */
    public interface ConnectEvent {
        void onClick(boolean vertical, PbLiveLastEvent.LiveEventInfo eventInfo);

        void onDismiss();
    }
}

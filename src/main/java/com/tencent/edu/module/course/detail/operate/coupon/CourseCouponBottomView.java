/*
 * A bottom bar on the course detail page that shows a coupon summary, a consult view and an apply
 * button. updateDiscount stores the discount data and sets the coupon text from how many coupons
 * are already received. Tapping the coupon area leads to getCoupon: a single unreceived coupon is
 * claimed directly, after phone verification if the course lacks a phone, while other cases open
 * the presenter's detail dialog. An event observer and a lifecycle listener are registered on
 * creation and must be released with uninit().
 */
package com.tencent.edu.module.course.detail.operate.coupon;

import android.app.Activity;
import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.applife.LifeCycleListener;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.detail.bottom.IDiscountView;
import com.tencent.edu.module.course.detail.operate.apply.ApplyController;
import com.tencent.edu.module.course.detail.operate.consult.ConsultView;
import com.tencent.edu.module.course.detail.util.CourseDetailUtil;
import com.tencent.edu.module.course.sale.DiscountInfo;
import com.tencent.edu.module.course.sale.coupon.CouponPresenter;
import com.tencent.edu.module.mobileverify.MobileVerifyCenter;

import java.util.Locale;

public class CourseCouponBottomView extends RelativeLayout implements IDiscountView {
    CouponPresenter couponPresenter;
    DiscountInfo discountInfo;
    CourseInfo courseInfo;
    /**
     * Set when a claim has to wait for phone verification, so the coupon can be claimed once
     * verification ends.
     */
    DiscountInfo.CouponInfoWrapper pendingCoupon;

    private View container;
    private Button applyButton;
    private TextView subTitle;
    private TextView subTitleGet;
    private ConsultView consultView;

    ApplyController applyController;

    public CourseCouponBottomView(Context context) {
        super(context);
        initViews(context);
    }

    public CourseCouponBottomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * The observer and lifecycle listener fields declared below are already set when this runs,
     * since field initializers run before the rest of the constructor body.
     */
    private void initViews(Context context) {
        applyController = new ApplyController(context);
        LayoutInflater.from(context).inflate(R.layout.course_coupon_bottom_layout, this);
        container = findViewById(R.id.detail_coupon_container);
        subTitle = (TextView) findViewById(R.id.coupon_sub_title);
        subTitleGet = (TextView) findViewById(R.id.coupon_sub_title_get);
        consultView = (ConsultView) findViewById(R.id.detail_consult_view);
        applyButton = (Button) findViewById(R.id.apply_course_btn);
        couponPresenter = new CouponPresenter(context);
        EventMgr.getInstance().addEventObserver("ev_GetCoupon", couponObserver);
        AppRunTime.getInstance().getAppLife().addLifeCycleListener(lifeCycleListener);

        container.setOnClickListener(new CouponContainerClickListener(this));
        applyButton.setOnClickListener(new ApplyButtonClickListener(this));
    }

    private EventObserver couponObserver = new CouponEventObserver(this, null);

    private LifeCycleListener lifeCycleListener = new CouponLifeCycleListener(this, null);

    final void getCoupon() {
        if (discountInfo != null) {
            // Only the one-coupon, not-yet-received case skips the dialog; two coupons, or one
            // already received, always show the detail dialog.
            if (discountInfo.coupons.size() == 1) {
                DiscountInfo.CouponInfoWrapper coupon = discountInfo.coupons.get(0);
                if (!coupon.received) {
                    verifyAndGetCoupon(coupon);
                    return;
                }
            }
            couponPresenter.showDetailDialog(discountInfo, new CouponDetailDialogCallback(this));
        }
    }

    private void verifyAndGetCoupon(DiscountInfo.CouponInfoWrapper coupon) {
        if (discountInfo != null) {
            // A null courseInfo, that is before updateView has run, skips verification and claims
            // straight away.
            if (courseInfo != null && !CourseDetailUtil.hadSetPhone(courseInfo)) {
                pendingCoupon = coupon;
                // The view's context must be an Activity, since it is cast to one for the
                // verification flow.
                new MobileVerifyCenter((Activity) getContext(), new CouponVerifyCallback(this, coupon))
                        .verify(1, "coupon_telcollect_floatinglayer", true);
            } else {
                couponPresenter.getCoupon(coupon);
            }
        }
    }

    @Override
    public void updateView(CourseInfo courseInfo, CourseInfo.TermInfo termInfo) {
        this.courseInfo = courseInfo;
        consultView.updateData(courseInfo, termInfo);
        applyController.updateData(courseInfo, termInfo);
        applyController.updateApplyButton(applyButton);
    }

    @Override
    public void updateDiscount(DiscountInfo discountInfo) {
        // discountInfo must not be null, as its coupon list is read before any check.
        int getCount = 0;
        this.discountInfo = discountInfo;
        int maxPrice = 0;
        for (DiscountInfo.CouponInfoWrapper coupon : discountInfo.coupons) {
            if (coupon.received) {
                getCount++;
                maxPrice = Math.max(maxPrice, coupon.info.price.get());
            }
        }
        // 根据已领取的优惠券数量更新文案
        if (getCount == 0) {
            // 只有一张的时候，显示领取，而不是查看
            if (discountInfo.coupons.size() == 1) {
                // The price is divided by 100 for display, so a stored 1050 shows as "10.50元现金券"
                // with the button text "领取".
                subTitle.setText(String.format(Locale.CHINESE, "%.2f元现金券",
                        ((float) discountInfo.coupons.get(0).info.price.get()) / 100f));
                subTitleGet.setText("领取");
            } else {
                subTitleGet.setText("查看");
                subTitle.setText(String.format(Locale.CHINESE, "%d张优惠券可领取", discountInfo.coupons.size()));
            }
        } else {
            subTitleGet.setText("查看");
            // With 3 coupons and 1 received this shows "2张优惠券可领取"; with all 3 received it shows
            // "抢到3张优惠券".
            if (getCount < discountInfo.coupons.size()) {
                subTitle.setText(String.format(Locale.CHINESE, "%d张优惠券可领取", discountInfo.coupons.size() - getCount));
            } else {
                subTitle.setText(String.format(Locale.CHINESE, "抢到%d张优惠券", discountInfo.coupons.size()));
            }
        }
    }

    @Override
    public void uninit() {
        EventMgr.getInstance().delEventObserver("ev_GetCoupon", couponObserver);
        applyController.unInit();
        AppRunTime.getInstance().getAppLife().delLifeCycleListener(lifeCycleListener);
    }
}

/*
 * Shows a bottom bar on the course package detail page that summarizes coupons and lets the user
 * claim them. updateDiscount renders prices and subtitles from a DiscountInfo, and the
 * "ev_GetCoupon" event re-renders from that cached info. A tap claims a lone unclaimed coupon
 * directly, or opens the full coupon dialog. Before any claim, verifyAndGetCoupon checks the phone
 * flag in PackageInfo and may run a phone check first. That check either answers through a
 * callback or returns from a web page as an activity result. initView registers an event observer
 * and an app lifecycle listener, which stay registered until destroy is called.
 */
package com.tencent.edu.module.course.packagedetail.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.edu.R;
import com.tencent.edu.common.applife.LifeCycleListener;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.course.packagedetail.PackageActiveAccountStrategy;
import com.tencent.edu.module.course.packagedetail.data.PackageInfo;
import com.tencent.edu.module.course.sale.DiscountInfo;
import com.tencent.edu.module.course.sale.coupon.CouponDialog;
import com.tencent.edu.module.course.sale.coupon.CouponPresenter;
import com.tencent.edu.module.mobileverify.MobileVerifyCenter;

import java.util.Locale;

/**
 * 课程包详情页内的底部优惠券浮层View
 */
public class PackageCouponBottomView extends LinearLayout implements View.OnClickListener {
    private TextView titlePriceView; // 浮层标题价格文字
    private TextView originalPriceView; // 原价（领取优惠券前不显示，领取优惠券后出现，需要添加删除线）
    private TextView subTitleView; // 浮层副标题文字
    private TextView subTitleGetView; // 浮层副标题里的 领取/查看
    private DiscountInfo discountInfo; // 课程优惠券信息
    /**
     * Set only through updatePackageInfo; while it is null, verifyAndGetCoupon skips the phone
     * check.
     */
    private PackageInfo packageInfo; // 包详情信息，含是否已设置手机号
    private CouponPresenter couponPresenter;
    /**
     * Holds the coupon whose claim waits on phone verification, so the web-page result handled in
     * mAppLifeCycleListener can retry that same coupon.
     */
    private DiscountInfo.CouponInfoWrapper pendingCouponWrapper;

    public PackageCouponBottomView(Context context) {
        super(context);
        initView(context);
    }

    public PackageCouponBottomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * The observer and lifecycle listener registered here outlive the view until destroy() removes
     * them.
     */
    private void initView(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.package_coupon_bottom_layout, this);
        titlePriceView = (TextView) findViewById(R.id.coupon_price_title);
        originalPriceView = (TextView) findViewById(R.id.coupon_original_price);
        subTitleView = (TextView) findViewById(R.id.coupon_sub_title);
        subTitleGetView = (TextView) findViewById(R.id.coupon_sub_title_get);
        EventMgr.getInstance().addEventObserver("ev_GetCoupon", mGetCouponObserver);
        couponPresenter = new CouponPresenter(context);
        setOnClickListener(this);
        AppRunTime.getInstance().getAppLife().addLifeCycleListener(mAppLifeCycleListener);
    }

    /**
     * Re-runs updateDiscount on the last DiscountInfo whenever "ev_GetCoupon" fires; before the
     * first updateDiscount call there is nothing to render, so the event is ignored.
     */
    private EventObserver mGetCouponObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object event) {
            if ("ev_GetCoupon".equals(key)) {
                if (discountInfo == null) {
                    return;
                }
                updateDiscount(discountInfo);
            }
        }
    };
    /**
     * Completes the web-page branch of phone verification: an OK result carrying verify=true marks
     * the phone as set and claims the stashed coupon.
     */
    private LifeCycleListener mAppLifeCycleListener = new LifeCycleListener(null) {
        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            super.onActivityResult(activity, requestCode, resultCode, data);
            // 261 is the request code passed to startWebOpenUrlActivity below.
            if (requestCode == 261 && resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    boolean isValid = data.getBooleanExtra("verify", false);
                    if (isValid) {
                        packageInfo.isSetPhone = 1;
                        // 验证成功，直接置为已设置手机号
                        if (pendingCouponWrapper != null) {
                            couponPresenter.getCoupon(pendingCouponWrapper);
                        }
                    }
                }
            }
        }
    };

    /**
     * 验证用户信息（手机号）后领取优惠券
     */
    private void verifyAndGetCoupon(final DiscountInfo.CouponInfoWrapper wrapper) {
        // 未设置手机号时，先弹框验证手机号再领取
        if (packageInfo != null && packageInfo.isSetPhone == 0) {
            // Stashed before verification starts because the web-page path returns through
            // onActivityResult, which has no access to this wrapper argument.
            pendingCouponWrapper = wrapper;
            // getContext() is cast to Activity, so this view must be inflated with an Activity
            // context.
            MobileVerifyCenter verifyCenter = new MobileVerifyCenter(((Activity) getContext()), new MobileVerifyCenter.IMobileVerifyCallback() {
                @Override
                public void onVerifyResult(boolean isValid) {
                    if (isValid) {
                        packageInfo.isSetPhone = 1;
                    }
                    // The claim is requested whether or not verification succeeded; only the phone
                    // flag depends on isValid.
                    couponPresenter.getCoupon(wrapper);
                }

                @Override
                public void showWebPage(boolean isLandscape) {
                    PackageActiveAccountStrategy.startWebOpenUrlActivity(((Activity) getContext()),
                            isLandscape, false, String.valueOf(packageInfo.packageId), 261);
                }
            });
            verifyCenter.verify(1, "coupon_telcollect_floatinglayer", true);
        } else {
            // Reached when the phone is already set or packageInfo has not been supplied yet.
            couponPresenter.getCoupon(wrapper);
        }
    }

    /**
     * 只有一张未领取的优惠券时直接（验证手机号后）领取
     * 否则弹全量优惠券弹框
     */
    private void getCoupon() {
        if (discountInfo == null) {
            return;
        }
        // Only the single-coupon case skips the dialog, and only when that coupon is still
        // unclaimed; one claimed coupon, or two or more coupons, open the dialog.
        if (discountInfo.coupons.size() == 1) {
            DiscountInfo.CouponInfoWrapper wrapper = discountInfo.coupons.get(0);
            if (!wrapper.received) {
                verifyAndGetCoupon(wrapper);
                return;
            }
        }
        // Each coupon tapped inside the dialog goes through the same phone check as the direct
        // path.
        couponPresenter.showDetailDialog(discountInfo, new CouponDialog.IGetCouponCallback() {
            @Override
            public void clickCoupon(DiscountInfo.CouponInfoWrapper wrapper) {
                verifyAndGetCoupon(wrapper);
            }
        });
    }

    /**
     * Must be called when the page goes away; otherwise EventMgr and the app lifecycle keep
     * references to this view.
     */
    public void destroy() {
        EventMgr.getInstance().delEventObserver("ev_GetCoupon", mGetCouponObserver);
        AppRunTime.getInstance().getAppLife().delLifeCycleListener(mAppLifeCycleListener);
    }

    @Override
    public void onClick(View v) {
        getCoupon();
    }

    /**
     * 根据优惠券信息更新浮层View显示情况
     */
    public void updateDiscount(final DiscountInfo info) {
        // Cached for getCoupon and for the "ev_GetCoupon" refresh.
        discountInfo = info;
        int maxCouponPrice = 0; // 已领取的券中抵扣力度最大的券金额
        int receivedCouponCnt = 0;
        // Counts claimed coupons and keeps the largest claimed value in cents. For example,
        // claimed coupons of 1000 and 3000 give maxCouponPrice 3000 and receivedCouponCnt 2.
        for (DiscountInfo.CouponInfoWrapper wrapper : discountInfo.coupons) {
            if (wrapper.received) {
                receivedCouponCnt++;
                maxCouponPrice = Math.max(maxCouponPrice, wrapper.info.price.get());
            }
        }
        originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 删除线
        // Prices are in cents, so 9900 renders as "¥99.00". The text is filled even when the view
        // is hidden just below.
        originalPriceView.setText(String.format(Locale.CHINESE, "¥%.2f", (double) discountInfo.price / 100));
        if (receivedCouponCnt == 0) { // 一张都没领取过，显示原价
            originalPriceView.setVisibility(GONE);
            titlePriceView.setText(String.format(Locale.CHINESE, "¥%.2f", (double) discountInfo.price / 100));
            if (discountInfo.coupons.size() == 1) { // 有一张优惠券待领取
                subTitleView.setText(String.format(Locale.CHINESE, "%.2f元现金券", (float)info.coupons.get(0).info.price.get() / 100));
                subTitleGetView.setText("点击领取");
            } else { // 有两张或以上的优惠券待领取
                subTitleGetView.setText("查看");
                subTitleView.setText(String.format(Locale.CHINESE, "%d张优惠券可领取", discountInfo.coupons.size()));
            }
        } else { // 已领取至少一张优惠券，显示用券价
            originalPriceView.setVisibility(VISIBLE);
            subTitleGetView.setText("查看");
            // Only the single largest claimed coupon is subtracted, not the sum. For example,
            // price 9900 minus 3000 gives "用券价 ¥69.00".
            int finalPrice = discountInfo.price - maxCouponPrice;
            // Floors the shown price at 2 cents. For example, price 100 with a 200 coupon gives
            // -100, which is shown as ¥0.02.
            if (finalPrice < 2) {
                finalPrice = 2;
            }
            titlePriceView.setText(String.format(Locale.CHINESE, "用券价 ¥%.2f", (double) finalPrice / 100));
            // With 3 coupons and 1 claimed, this shows "2张优惠券可领取"; once all 3 are claimed, it
            // shows "抢到3张优惠券".
            if (receivedCouponCnt < discountInfo.coupons.size()) {
                subTitleView.setText(String.format(Locale.CHINESE, "%d张优惠券可领取", discountInfo.coupons.size() - receivedCouponCnt));
            } else {
                subTitleView.setText(String.format(Locale.CHINESE, "抢到%d张优惠券", discountInfo.coupons.size()));
            }
        }
    }

    public void updatePackageInfo(PackageInfo info) {
        packageInfo = info;
    }
}

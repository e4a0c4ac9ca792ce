/*
 * Builds the content of the package payment sheet: the title, the coupon grid, the red-envelope
 * deduction, an optional mailing-address block and the pay button. Prices are in cents and flow
 * through three stages. originalPrice is the package price. price is the current price after the
 * chosen coupon, set by refreshPrice. payPrice is price minus the red-envelope deduction and is
 * what pay() submits. Choosing a coupon, setting the original price, resetting, or receiving a
 * red-envelope amount from the server each recompute the deduction and then the button text. The
 * owner must wire the close and pay callbacks, call onInit and onUnInit around the address-update
 * observer, and supply an adapter before resetContent does anything.
 */
package com.tencent.edu.module.course.packagedetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.kernel.pay.PayCourses;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.detail.operate.pay.CourseDetailFloatAddressView;
import com.tencent.edu.module.course.detail.operate.pay.coupon.ChooseCouponAdapter;
import com.tencent.edu.module.course.packagedetail.data.PackageInfo;
import com.tencent.edu.module.homepage.newhome.mine.HomepageMineView;
import com.tencent.edu.module.redenvelope.RedEnvelopeFetcherMgr;

public class PackagePayContentView extends LinearLayout {

    private static final String TAG = "PackagePayContentView";
    private TextView titleView = null;
    private TextView realPriceView = null;
    private TextView noCouponView = null;
    private View closeButton = null;
    private Button payButton = null;
    private GridView couponListView = null;
    private ICloseCallBack closeCallBack = null;
    private IPayCallBack payCallBack = null;
    private ChooseCouponAdapter couponAdapter = null;
    /**
     * Package price in cents as set by setOriginalPrice; resets and coupon removal return to it.
     */
    private int originalPrice = 0;
    private String packageId;
    private long fallbackAddressId;
    private int agencyId;
    /**
     * couponId and discountId describe the currently chosen coupon and are cleared to null and 0
     * when no coupon is chosen.
     */
    private String couponId;
    private long discountId;
    private TextView deductTxtView; // 红包抵扣金额
    private int deductRedEnvelopePrice = 0; // 红包抵扣金额
    private int payPrice; // 确认支付金额
    /**
     * Remembered from the last server fetch so that refreshPrice, which has no flag of its own,
     * keeps the question icon state.
     */
    private int questionIconFlag;
    /**
     * Price after the coupon and before the red-envelope deduction; updateRedEnvelope deducts from
     * this value.
     */
    private int price; // 当前价格

    private CourseDetailFloatAddressView addressView = null; // 填写地址
    private boolean addressVisible;
    private boolean addressRequired;
    private CourseInfo.UserAddressInfo address;

    private ImageView questionIconView;

    /**
     * 支持从代码调用初始化
     * @param context 上下文
     */
    public PackagePayContentView(Context context) {
        super(context);
        initView(context);
        // Listeners are bound after initView because they use views that initView looks up.
        bindClickListeners();
    }

    /**
     * 支持通过Xml布局中声明初始化
     * @param context 上下文
     */
    public PackagePayContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        bindClickListeners();
    }

    private String formatPrice(int price) {
        return String.format(getResources().getString(R.string.course_price_formatter), (float)price / 100);
    }

    private void bindClickListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing resets content, so the next opening starts with no coupon chosen.
                closeCallBack.onClose();
                resetContent();
            }
        });
        payButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Payment is blocked while the address block is shown but still needs input; the
                // block is turned red instead.
                if (addressVisible && addressView.needInputAddress()) {
                    addressView.setAddAddressViewRed();
                } else {
                    pay();
                }
            }
        });
        questionIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomepageMineView.gotoMyBalance(getContext());
            }
        });
    }

    /**
     * 初始化View
     * @param context 上下文
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_package_couponview, this);
        setOrientation(LinearLayout.VERTICAL);
        titleView = (TextView) findViewById(R.id.package_name_view);
        deductTxtView = (TextView)findViewById(R.id.package_redenvelope_deduct_txt);
        realPriceView = (TextView) findViewById(R.id.package_real_price_view);
        noCouponView = (TextView) findViewById(R.id.no_coupon);
        closeButton = findViewById(R.id.coupon_close_btn);
        payButton = (Button) findViewById(R.id.pay_package_btn);
        couponListView = (GridView) findViewById(R.id.choose_coupon_listview);
        questionIconView = (ImageView)findViewById(R.id.img_question);
        addressView = (CourseDetailFloatAddressView) findViewById(R.id.adressview);
        addressView.setAddressViewListener(new CourseDetailFloatAddressView.IAddressViewListener() {
            @Override
            public String getProductAgencyId() {
                return String.valueOf(agencyId);
            }

            @Override
            public String getProductId() {
                return packageId;
            }

            @Override
            public String getProductType() {
                return "course_package";
            }
        });
    }

    /**
     * The button is disabled only when the address block is visible, an address is required, and
     * there is no address with a positive id.
     */
    private void refreshPayButton() {
        boolean enable = true;

        if (addressVisible && addressRequired) {
            enable = address != null && address.addressId > 0;
        }

        payButton.setEnabled(enable);
        payButton.setBackgroundResource(enable ? R.drawable.apply_course_btn_bg : R.drawable.apply_course_disable);
    }


    /**
     * When hidden, addressRequired and address keep their earlier values, which onShowDialog
     * passes back to the address view.
     */
    private void updateAddressView(boolean addressVisible, boolean required, CourseInfo.UserAddressInfo address) {
        this.addressVisible = addressVisible;
        if (addressVisible) {
            addressView.setVisibility(VISIBLE);
            addressView.setAddress(required, address);
            this.addressRequired = required;
            this.address = address;
            refreshPayButton();
        } else if (addressView != null) {
            addressView.setVisibility(GONE);
        }
    }

    /**
     * Registered in onInit and removed in onUnInit. It stores the new address and re-evaluates the
     * pay button before it refreshes the address view.
     */
    EventObserver addressUpdateObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object event) {
            if ("ev_coursedetail_address_update".equals(key)) {
                if (event != null && event instanceof CourseInfo.UserAddressInfo) {
                    if (addressView != null) {
                        address = (CourseInfo.UserAddressInfo)event;
                        refreshPayButton();
                        addressView.updateAddress(address);
                    }
                }
            }
        }
    };

    /**
     * Closes and resets after handing off the parameters, so the sheet never keeps a chosen coupon
     * after a pay tap.
     */
    private void pay() {
        PayCourses.PackagePayParam packagePayParam = new PayCourses.PackagePayParam();
        packagePayParam.packageId = packageId;
        packagePayParam.packageName = String.valueOf(agencyId); // 放置机构ID
        packagePayParam.couponId = couponId;
        packagePayParam.discountId = discountId;
        packagePayParam.price = payPrice;
        packagePayParam.redEnvelopePrice = deductRedEnvelopePrice;
        // Starts from fallbackAddressId and is replaced by the address view's id when that view
        // holds an address.
        packagePayParam.actualPrice = fallbackAddressId;
        if (addressView.hasAddress()) {
            packagePayParam.actualPrice = addressView.getAddressId();
        }
        payCallBack.onPay(packagePayParam);
        closeCallBack.onClose();
        resetContent();
    }

    /**
     * 更新支付浮层的抵扣金额
     * @param orderPrice 订单金额
     * @param priceFromServer 拉取回来的抵扣金额
     * @param iconFlag 是否显示问号ICON
     */
    private void updateRedEnvelopeDeduct(int orderPrice, int priceFromServer, int iconFlag) {
        // A server amount of zero or below falls back to the cached red-envelope balance.
        // refreshPrice always passes 0, so it always uses the cache.
        int price = priceFromServer;
        if (price <= 0) {
            price = RedEnvelopeFetcherMgr.getMyRedEnvelope();
        }
        if (iconFlag == 1) {
            questionIconView.setVisibility(VISIBLE);
        } else {
            questionIconView.setVisibility(GONE);
        }

        if (price <= 0) {
            deductTxtView.setVisibility(GONE);
            deductRedEnvelopePrice = 0;
        } else {
            deductTxtView.setVisibility(VISIBLE);
            // The deduction is capped at the order price. For example, order 8900 with envelope
            // 10000 deducts 8900, while order 8900 with envelope 500 deducts 500.
            deductRedEnvelopePrice = (orderPrice > price ? price : orderPrice);
            deductTxtView.setText(
                    String.format(getContext().getString(R.string.course_redenvelope_deduct_formatter), (float)deductRedEnvelopePrice / 100)
            );
        }
    }

    /**
     * 刷新支付浮层按钮显示金额
     * 从原价中扣减红包金额，最低为0
     * @param price 原价
     */
    private void updatePayButtonText(int price) {
        // Reads deductRedEnvelopePrice, so updateRedEnvelopeDeduct must run first. For example,
        // 8900 - 500 gives 8400, and 8900 - 8900 gives 0, which switches the label to "立即报名".
        payPrice = price - deductRedEnvelopePrice;
        payPrice = payPrice <= 0 ? 0 : payPrice;
        LogUtils.w(TAG, "price=" + price + ", mDeductRedEnvelopePrice=" + deductRedEnvelopePrice);
        if (payPrice <= 0) {
            // 价格为0时，按钮显示立即报名
            payButton.setText("立即报名(" + formatPrice(payPrice) + ")");
        } else {
            payButton.setText("确定付款(" + formatPrice(payPrice) + ")");
        }
    }

    /**
     * Records the new current price, then recomputes the deduction and the button text in that
     * order.
     */
    private void refreshPrice(int orgPrice) {
        price = orgPrice;
        updateRedEnvelopeDeduct(orgPrice, 0, questionIconFlag);
        updatePayButtonText(orgPrice);
    }

    public void onInit() {
        EventMgr.getInstance().addEventObserver("ev_coursedetail_address_update", addressUpdateObserver);
    }

    /**
     * Re-applies the stored address each time the sheet opens.
     */
    public void onShowDialog() {
        addressView.setAddress(addressRequired, address);
        couponListView.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = couponListView.getLayoutParams();
                // Posted so that it runs after the sheet is laid out, sizing the grid to 45dp per
                // item. For example, 3 coupons give 135dp, so every coupon shows without scrolling
                // the grid.
                layoutParams.height = couponListView.getCount() * PixelUtil.dp2px(45.0F);
                couponListView.requestLayout();
            }
        });
    }

    public void onUnInit() {
        EventMgr.getInstance().delEventObserver("ev_coursedetail_address_update", addressUpdateObserver);
    }

    /**
     * Does nothing until setChooseCouponAdapter has been called.
     */
    public void resetContent() {
        if (couponAdapter == null) {
            return;
        }
        couponAdapter.reset(); // 不选任何优惠券
        couponAdapter.notifyDataSetChanged();
        realPriceView.setText(formatPrice(originalPrice));
        refreshPrice(originalPrice);
        couponId = null;
        discountId = 0;
    }

    public void setAgencyId(int agencyId) {
        this.agencyId = agencyId;
    }

    /**
     * 刷新优惠券列表
     */
    public void setChooseCouponAdapter(ChooseCouponAdapter adapter) {
        couponAdapter = adapter;
        couponListView.setAdapter(adapter);
        // The callback turns a coupon choice into a new current price. A null result means the
        // selection was cleared, and the original price is restored.
        couponAdapter.setChooseResultCallBack(new ChooseCouponAdapter.IChooseResultCallBack() {
            @Override
            public void onComplete(CourseInfo.CouponInfo result) {
                // 结束选择优惠券
                if (result == null) {
                    refreshPrice(originalPrice);
                    realPriceView.setText(formatPrice(originalPrice));
                    couponId = null;
                    discountId = 0;
                    return;
                }
                int coursePrice = originalPrice;
                // A fixed-price coupon replaces the price outright with mDiscountPrice.
                if (result.mDiscountId > 0) { // 一口价优惠券
                    coursePrice =  result.mDiscountPrice;
                    realPriceView.setText(formatPrice(coursePrice));
                } else {
                    realPriceView.setText(formatPrice(coursePrice));
                    // A discount coupon subtracts mPrice only when the original price meets
                    // mPriceCondition. For example, 9900 with condition 5000 and value 1000 gives
                    // 8900, while the price label keeps showing 9900.
                    if (originalPrice >= result.mPriceCondition) { // 满足门槛要求
                        coursePrice -= result.mPrice;
                    }
                }
                discountId = result.mDiscountId;
                couponId = result.mCouponId;
                // 用券后价格最低为2分
                if (coursePrice <   2) {
                    // As in the bottom coupon bar, the price after a coupon never drops below 2
                    // cents.
                    coursePrice = 2;
                }
                refreshPrice(coursePrice);
            }
        });
        // An empty adapter swaps the grid for the no-coupon text.
        if (adapter.getCount() != 0) {
            couponListView.setVisibility(View.VISIBLE);
            noCouponView.setVisibility(View.GONE);
        } else {
            couponListView.setVisibility(View.GONE);
            noCouponView.setVisibility(View.VISIBLE);
        }
    }

    public void setOnCloseCallBack(ICloseCallBack callback) {
        closeCallBack = callback;
    }

    /**
     * 设置课程原价
     * @param price 价格（分）
     */
    public void setOriginalPrice(int price) {
        // Also recomputes the deduction and the button, so it must be called after the views
        // exist, which the constructors ensure.
        originalPrice = price;
        realPriceView.setText(formatPrice(originalPrice));
        refreshPrice(originalPrice);
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    /**
     * A null info hides the address block.
     */
    public void setPackageInfo(PackageInfo info) {
        if (info != null) {
            updateAddressView(info.addressState, info.mustFillMailing, info.userAddressInfo);
        } else {
            updateAddressView(false, false, null);
        }
    }

    public void setPayButtonVisible(boolean visible) {
        if (payButton != null) {
            payButton.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * 设置支付按钮回调
     */
    public void setPayCallBack(IPayCallBack callBack) {
        payCallBack = callBack;
    }

    /**
     * 设置支付浮层标题名称
     * @param title 课程名称
     */
    public void setTitleTxt(String title) {
        titleView.setText(title);
    }

    /**
     * 更新红包金额
     * 刷新抵扣金额、支付按钮显示金额、问号ICON显示
     * @param priceFromServer 红包抵扣金额（最小单位：分）
     * @param iconFlag 是否显示问号ICON
     */
    public void updateRedEnvelope(int priceFromServer, int iconFlag) {
        questionIconFlag = iconFlag;
        // Unlike refreshPrice, this passes the server amount, so a positive value overrides the
        // cached balance. It deducts from the post-coupon price.
        updateRedEnvelopeDeduct(price, priceFromServer, iconFlag);
        updatePayButtonText(price);
    }

    public interface IPayCallBack {
        void onPay(PayCourses.PackagePayParam payParam);
    }

    public interface ICloseCallBack {
        void onClose();
    }
}

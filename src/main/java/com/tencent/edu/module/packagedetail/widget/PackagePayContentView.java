/*
 * Body of the package purchase dialog: it shows the title, the current price, a coupon grid or an
 * empty hint, a red-envelope deduction and a pay button. All prices are ints in cents. A coupon
 * result from ChooseCouponAdapter replaces the working price, and refreshPrice subtracts the
 * red-envelope deduction from it to give payPrice. Pressing pay hands packageId, agencyId,
 * couponCode, couponId, payPrice and deductPrice to the pay callback, closes through the close
 * callback, then resets to originalPrice. Both callbacks must be set before the close or pay view
 * is clicked.
 */
package com.tencent.edu.module.packagedetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.module.coursecoupon.ChooseCouponAdapter;
import com.tencent.edu.module.redenvelope.RedEnvelopeFetcherMgr;

/**
 * 购买对话框页面
 */
public class PackagePayContentView extends LinearLayout {
    private static final String TAG = "PackagePayContentView";
    private static final int TWO = 2;

    private TextView titleView = null;
    private TextView redEnvelopeView;
    TextView priceView = null;
    private TextView emptyCouponView = null; // 无可用优惠券的提示
    private View closeView = null; // 关闭按钮
    private Button payButton = null; // 支付按钮
    GridView couponGrid = null; // 优惠券条目GridView

    private ChooseCouponAdapter couponAdapter = null;

    /**
     * Last coupon code reported by ChooseResultListener; resetContent clears it to null.
     */
    String couponCode;

    long couponId;
    private String packageId;
    private int agencyId;

    // 保存原始价格
    int originalPrice = 0;
    /**
     * Working base price after any coupon. originalPrice keeps the list price that resets return
     * to.
     */
    private int price;

    // 保存抵扣后的价格
    private int payPrice;
    // 记录红包抵扣的金额
    private int deductPrice = 0;

    // 关闭对话框回调函数
    PackagePayContentView.ICloseCallBack closeCallBack = null;

    // 购买按钮的回调函数
    private PackagePayContentView.IPayCallBack payCallBack = null;

    public PackagePayContentView(Context context) {
        super(context);
        // initViews must run first, because bindListeners uses closeView and payButton, which
        // initViews looks up.
        initViews(context);
        bindListeners();
    }

    public PackagePayContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        bindListeners();
    }

    /**
     * 初始化控件
     */
    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflates with this view as root, so the layout's children become children of this
        // LinearLayout and findViewById on this finds them.
        inflater.inflate(R.layout.package_dialog_body, this);

        this.setOrientation(LinearLayout.VERTICAL);

        titleView = (TextView) findViewById(R.id.buy_dialog_title_text_view);
        redEnvelopeView = (TextView) findViewById(R.id.dialog_red_envelope_view);
        priceView = (TextView) findViewById(R.id.buy_dialog_real_pay_text_view);

        emptyCouponView = (TextView) findViewById(R.id.no_coupon_view);
        closeView = findViewById(R.id.close_content_view);
        payButton = (Button) findViewById(R.id.buy_dialog_pay_button);
        couponGrid = (GridView) findViewById(R.id.buy_dialog_coupon_items_grid);
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        closeView.setOnClickListener(new CloseClickListener());
        payButton.setOnClickListener(new PayClickListener());
    }

    class CloseClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // Closes first and then resets, so the dialog is dismissed before the content returns
            // to originalPrice.
            closeCallBack.onClose();
            resetContent();
        }
    }

    /**
     * 设置 原始售价
     *
     * @param price 以分为单位
     */
    public void setOriginalPrice(int price) {
        this.originalPrice = price;
        priceView.setText(formatPrice(price));
        // Resets both the shown price and the working price to the list price, dropping any
        // earlier coupon result.
        refreshPrice(originalPrice);
    }

    public void updateRedEnvelope(int redEnvelope) {
        // Uses the working price stored by the last refreshPrice, not originalPrice. A
        // non-positive redEnvelope falls back to the cached amount.
        refreshRedEnvelope(price, redEnvelope);
        refreshPayButton(price);
    }

    /**
     * A non-positive curEnvelope is replaced by the cached RedEnvelopeFetcherMgr amount. The
     * deduction is the smaller of price and envelope: price 1000 with envelope 300 gives 300, and
     * price 200 with envelope 300 gives 200.
     */
    private void refreshRedEnvelope(int price, int curEnvelope) {
        if (curEnvelope <= 0) {
            curEnvelope = RedEnvelopeFetcherMgr.getMyRedEnvelope();
        }
        if (curEnvelope <= 0) {
            // 未拉取到红包，隐藏红包view
            redEnvelopeView.setVisibility(View.GONE);
            deductPrice = 0;
        } else {
            // 计算红包抵扣金额
            redEnvelopeView.setVisibility(View.VISIBLE);
            deductPrice = price > curEnvelope ? curEnvelope : price;
            // Divided by 100 as float for display, so 300 cents is formatted as 3.0.
            String feeStr = String.format(getContext().getString(R.string.red_envelope_fee_text), (float) deductPrice / 100);
            redEnvelopeView.setText(feeStr);
        }
    }

    /**
     * 更新支付按钮价格
     *
     * @param price 以分为单位
     */
    private void refreshPayButton(int price) {
        // Reads deductPrice, so refreshRedEnvelope must run first for the same price. For example,
        // 1000 minus 300 gives 700, and a negative result is clamped to 0, which selects the
        // sign-up label.
        payPrice = price - deductPrice;
        payPrice = payPrice > 0 ? payPrice : 0;
        LogUtils.d(TAG, "price=" + price + ", mDeductRedEnvelopePrice=" + deductPrice);
        if (payPrice <= 0) {
            payButton.setText("立即报名(" + formatPrice(payPrice) + ")");
        } else {
            payButton.setText("确定付款(" + formatPrice(payPrice) + ")");
        }
    }

    /**
     * 刷新红包抵扣和支付价格
     *
     * @param price 以分为单位
     */
    final void refreshPrice(int price) {
        // Stores the price for later updateRedEnvelope calls. Passing 0 as the envelope makes
        // refreshRedEnvelope use the cached amount.
        this.price = price;
        refreshRedEnvelope(price, 0);
        refreshPayButton(price);
    }

    public void onShowDialog() {
        // Posted so the coupon reset runs on a later pass of the UI thread instead of inside the
        // show call.
        couponGrid.post(new ResetCouponRunnable());
    }

    /**
     * 弹窗显示后重置优惠券选择
     */
    class ResetCouponRunnable implements Runnable {
        @Override
        public void run() {
            //图片先显示选中状态，再重置
            if (couponAdapter != null) {
                couponAdapter.notifyDataSetChanged();
                couponAdapter.reset();
                // Hands the adapter originalPrice, so any coupon discount from before is dropped.
                couponAdapter.setCurrentPrice(originalPrice, null);

            }
        }
    }

    public void setChooseCouponAdapter(ChooseCouponAdapter curChooseCouponAdapter) {
        this.couponAdapter = curChooseCouponAdapter;
        couponGrid.setAdapter(couponAdapter);
        this.couponAdapter.setChooseResultCallBack(new ChooseResultListener());
        if (curChooseCouponAdapter.getCount() != 0) {
            couponGrid.setVisibility(View.VISIBLE);
            emptyCouponView.setVisibility(View.GONE);

        } else {
            couponGrid.setVisibility(View.GONE);
            emptyCouponView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 重置购买页内容
     */
    public void resetContent() {
        // Does nothing until an adapter is set, leaving price, couponCode and couponId untouched.
        if (couponAdapter != null) {
            couponAdapter.reset();
            couponAdapter.notifyDataSetChanged();

            priceView.setText(formatPrice(originalPrice));
            refreshPrice(originalPrice);

            couponCode = null;
            couponId = 0;
        }
    }

    /**
     * 支付被点击的回调函数
     */
    final void onPayClicked() {
        // payPrice and deductPrice are read before resetContent recomputes them; resetting first
        // would pass the undiscounted values.
        payCallBack.onPay(packageId, String.valueOf(agencyId), couponCode, couponId, payPrice, deductPrice);
        closeCallBack.onClose();

        resetContent();
    }

    public void setTitleTxt(String txt) {
        this.titleView.setText(txt);
    }


    class ChooseResultListener implements ChooseCouponAdapter.IChooseResultCallBack {

        @Override
        public void onResult(boolean isSingleFree, long price, String couponCode, long deductCouponPrice,
                             boolean isCurrentNoHuiZhiPackageCanPay) {
            // A negative price is clamped to 0. The shown text, payPrice and deductPrice are then
            // refreshed for the coupon price.
            if (price < 0) {
                price = 0;
            }
            priceView.setText(formatPrice((int) price));
            // The qualified field is needed because the parameter couponCode shadows it.
            PackagePayContentView.this.couponCode = couponCode;
            refreshPrice((int) price);
        }
    }


    class PayClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            onPayClicked();
        }
    }

    /**
     * 格式化要显示的价格
     *
     * @param price 需要显示的价格（以分为单位）
     * @return 格式化后要显示的字符串
     */
    final String formatPrice(int price) {
        // Divides cents by 100 as float, so 1999 is formatted as about 19.99 by the
        // buy_dialog_price string.
        return String.format(getResources().getString(R.string.buy_dialog_price), (float) price / 100);
    }

    /**
     * 控制支付按钮显示与不显示
     *
     * @param visible 可见与否
     */
    public void setPayButtonVisible(boolean visible) {
        if (payButton != null) {
            payButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setAgencyId(int agencyId) {
        this.agencyId = agencyId;
    }

    public void setOnCloseCallBack(PackagePayContentView.ICloseCallBack callBack) {
        closeCallBack = callBack;
    }

    public void setPayCallBack(PackagePayContentView.IPayCallBack callBack) {
        payCallBack = callBack;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    /**
     * payPrice and deductPrice arrive widened to long, both in cents.
     */
    public static interface IPayCallBack {
            void onPay(String packageId, String agentId, String couponCode, long couponId, long payPrice, long deductPrice);
        }

    public static interface ICloseCallBack {
            void onClose();
        }
}

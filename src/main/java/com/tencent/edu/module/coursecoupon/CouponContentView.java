/*
 * A course purchase panel that shows the course title, its price, a red envelope deduction, a list
 * of classes, a list of coupons and a pay button. All amounts are in cents and are shown in yuan
 * through formatPrice. Setting a price runs refreshPrice, which first works out the red envelope
 * deduction and then the amount to pay; pay reads both. The class and coupon adapters report back
 * through listener objects given this view. pay hands the result to the pay callback, closes the
 * panel and resets the content.
 */
package com.tencent.edu.module.coursecoupon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.redenvelope.RedEnvelopeFetcherMgr;
import com.tencent.edu.module.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class CouponContentView extends LinearLayout {
    private static final String TAG = "CouponContentView";
    private static final int REQUIRED_LEVEL = 2;

    Context mContext;
    String mCourseId;
    String mTermId;
    String mCouponId;
    /**
     * Passed to the pay callback as it is and set back to 0 by resetContent.
     */
    long mDeadline;
    long mReserved;
    private TextView mCourseTitleView = null;
    TextView mPriceView = null;
    TextView mEmptyCouponView = null;
    private TextView mRedEnvelopeView = null;
    private View mToggleView = null;
    private Button mPayButton = null;

    ListView mClassListView = null;
    private ChooseClassAdapter mClassAdapter = null;

    ListView mCouponListView = null;
    ChooseCouponAdapter mCouponAdapter = null;
    View mListFooter = null;
    View mDividerView = null;
    /**
     * The undiscounted course price, which resetContent restores.
     */
    int mOriginalPrice = 0;

    private int mRedEnvelopeDeduct = 0;
    private int mNeedPayPrice;
    /**
     * The price from the last refreshPrice call. updateRedEnvelope reuses it.
     */
    private int mPrice;

    ICloseCallBack mCloseCallBack = null;

    IPayCallBack mPayCallBack = null;

    boolean mClassFree = false;
    ClassInfo mFreeClass = null;

    public interface ICloseCallBack {
        void onClose();
    }

    public CouponContentView(Context context) {
        super(context);
        initView(context);
        bindListeners();
    }

    public CouponContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        bindListeners();
    }

    public void setOnCloseCallBack(ICloseCallBack callback) {
        mCloseCallBack = callback;
    }

    public void setPayCallBack(IPayCallBack callback) {
        mPayCallBack = callback;
    }

    public void setCourseId(String courseId) {
        mCourseId = courseId;
    }

    public void setTermId(String termId) {
        mTermId = termId;
    }

    public void setCourseTitleTxt(String title) {
        mCourseTitleView.setText(title);
    }

    public void setCourseOriginalPrice(int price) {
        mOriginalPrice = price;
        // Shows the original price and also recomputes the deduction and the amount to pay from
        // it.
        mPriceView.setText(formatPrice(price));
        refreshPrice(price);
    }

    public void updateRedEnvelope(int redEnvelopePrice) {
        // The deduction has to be refreshed before the pay price, because refreshPayPrice
        // subtracts mRedEnvelopeDeduct.
        refreshRedEnvelope(mPrice, redEnvelopePrice);
        refreshPayPrice(mPrice);
    }

    private void refreshRedEnvelope(int price, int redEnvelopePrice ) {

        // A zero or negative amount means the amount is fetched again from RedEnvelopeFetcherMgr.
        // If that is also 0 or less, the deduction view is hidden and the deduction is cleared.
        if (redEnvelopePrice <= 0) { //小于0则重新拉取
            redEnvelopePrice = RedEnvelopeFetcherMgr.getMyRedEnvelope();
        }

        if (redEnvelopePrice <= 0) {
            mRedEnvelopeView.setVisibility(View.GONE);
            mRedEnvelopeDeduct = 0;
        } else {
            mRedEnvelopeView.setVisibility(View.VISIBLE);
            // The deduction never goes above the price. For example, a price of 5000 with an
            // envelope of 8000 deducts 5000, and with an envelope of 800 it deducts 800.
            mRedEnvelopeDeduct = price > redEnvelopePrice ? redEnvelopePrice : price;
            mRedEnvelopeView.setText(String.format(getContext().getString(R.string.coursecoupon_mine_rebate_fmt),
                                                   mRedEnvelopeDeduct / 100f));
        }
    }

    private void refreshPayPrice(int price) {
        // The amount to pay is clamped at zero. With a price of 5000 and a deduction of 800 it is
        // 4200; with a deduction of 5000 it is 0.
        mNeedPayPrice = price - mRedEnvelopeDeduct;
        mNeedPayPrice = (mNeedPayPrice > 0 ? mNeedPayPrice : 0);

        LogUtils.d(TAG, "price="+price +",mDeductRedEnvelopePrice="+mRedEnvelopeDeduct+",mNeedPayPrice="+mNeedPayPrice);
        mPayButton.setText("确定付款("  + formatPrice(mNeedPayPrice) + ")");
    }

    final void refreshPrice(int price) {
        mPrice = price;
        // Passing 0 makes refreshRedEnvelope fetch the current red envelope amount itself.
        refreshRedEnvelope(price, 0);
        refreshPayPrice(price);
    }

    public void setPayButtonVisible(boolean visible) {
        if (mPayButton != null) {
            mPayButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    final void setPayButtonEnable(boolean enable) {
        mPayButton.setEnabled(enable);
        // The background follows the enabled state, so a disabled button also looks disabled.
        mPayButton.setBackgroundResource(
                enable ? R.drawable.coursecoupn_pay_button_normal_bg :
                        R.drawable.coursecoupn_pay_button_disabled_bg);
    }

    public void setChooseClassAdapter(ChooseClassAdapter classAdapter) {
        mClassAdapter = classAdapter;
        // The listener is set before the adapter is attached, so it is in place before any row is
        // bound.
        mClassAdapter.setSelectListener(new ClassSelectListener(this));
        mClassListView.setAdapter(classAdapter);
        
        ViewGroup.LayoutParams params = mClassListView.getLayoutParams();
        // Each row is taken to be 45dp tall, so the list is tall enough to show every row without
        // scrolling. The adapter's count is read at this moment only.
        params.height = classAdapter.getCount() * Utils.dp2px(45);
        mClassListView.requestLayout();
    }

    //设置收费
    final void resetFreeState() {
        mClassFree = false;
        mFreeClass = null;
    }

    //设置免费
    final void setClassFreeAccept(ClassInfo freeClass) {
        // Marks the chosen class as free. This hides the deduction and replaces the price and pay
        // button text, but leaves mNeedPayPrice and mRedEnvelopeDeduct as they were.
        mClassFree = true;
        mFreeClass = freeClass;

        mRedEnvelopeView.setVisibility(View.GONE);
        mPriceView.setText(mContext.getString(R.string.coursecoupon_fee_querying));
        mPayButton.setText(mContext.getString(R.string.coursecoupon_join_class));
    }

    public void onShowDialog() {
        mCouponListView.post(new ShowDialogRunnable(this));
    }

    public void setChooseCouponAdapter(ChooseCouponAdapter chooseCouponAdapter) {
        mCouponAdapter = chooseCouponAdapter;
        // The callback must be set before setAdapter, because binding the selected row calls it.
        mCouponAdapter.setChooseResultCallBack(new CouponChooseListener(this));

        // The list or the empty-coupon text is shown based on the count at the time of this call;
        // later changes to the adapter don't update this.
        if (chooseCouponAdapter.getCount() != 0) {
            mCouponListView.setVisibility(View.VISIBLE);
            mEmptyCouponView.setVisibility(View.GONE);
        } else {
            mCouponListView.setVisibility(View.GONE);
            mEmptyCouponView.setVisibility(View.VISIBLE);
        }

        mCouponListView.setAdapter(chooseCouponAdapter);
    }

    public void resetContent() {
        // Does nothing until a coupon adapter has been set. Otherwise it selects the first coupon
        // again, restores the original price and clears the chosen coupon and its deadline.
        if (mCouponAdapter != null) {
            mCouponAdapter.reset();
            mCouponAdapter.notifyDataSetChanged();
            mPriceView.setText(formatPrice(mOriginalPrice));
            refreshPrice(mOriginalPrice);
            mCouponId = null;
            mDeadline = 0;
        }
    }

    // 通过inflate的View
    private void initView(Context context) {
        // Inflating with this as the root makes the layout's views children of this panel. The
        // lookups below depend on this.
        LayoutInflater.from(context).inflate(R.layout.coursecoupon, this);

        setOrientation(LinearLayout.VERTICAL);
        mContext = context;
        mCourseTitleView = (TextView) findViewById(R.id.course_title_text_view);
        mRedEnvelopeView = (TextView) findViewById(R.id.red_envelope_view);
        mPriceView = (TextView) findViewById(R.id.current_price_text_view);
        mEmptyCouponView = (TextView) findViewById(R.id.notags_areatitle_view);
        mToggleView = findViewById(R.id.right_arrow_image_view);
        mPayButton = (Button) findViewById(R.id.buy_say_button);

        mDividerView = findViewById(R.id.coupon_divider);
        mClassListView = (ListView) findViewById(R.id.class_list_view);
        mCouponListView = (ListView) findViewById(R.id.coupon_list_view);
        mListFooter = findViewById(R.id.footer_layout);
    }

    private void bindListeners() {

        mToggleView.setOnClickListener(new ExpandClickListener(this));
        mPayButton.setOnClickListener(new PayClickListener(this));
    }

    //检测是否逾期
    private void checkExpiry(long deadline) {
        long interval = deadline - KernelUtil.currentTimeMillis();
        interval /= 1000;
        int hours = (int) (interval / 3600);
        int days = hours / 24;

        if (interval < 0) {
            // 课程结束
            MiscUtils.showToast("课程已结束");
        } else if (interval >= 0 && interval <= 7 * 24 * 3600) {
            String msg = String.format(
                    "距离课程结束只剩%s天，" +
                            "结束后课程内容将无法学习，" +
                            "确定报名吗？",
                    String.valueOf(days + 1));
            DialogUtil.createDialog(
                    mContext,
                    null,
                    msg,
                    mContext.getString(R.string.cancel),
                    mContext.getString(R.string.ok),
                    new ConfirmDialogListener(this),
                    new CancelDialogListener(this)
            )
                    .setMsgMaxLines(2)
                    .setMsgPosition(3)
                    .show();
        } else {
            pay();
        }
    }

    //支付调用
    final void pay() {

        // Both callbacks must be set before pay runs. After the callbacks, resetContent brings the
        // panel back to the original price.
        mPayCallBack.onPay(
                mCourseId, mTermId, mCouponId, mDeadline, mNeedPayPrice, mRedEnvelopeDeduct);
        mCloseCallBack.onClose();
        resetContent();

        Map<String, String> reportData = new HashMap<String, String>();
        reportData.put("course_id", mCourseId);
        reportData.put("term_id", mTermId);
        reportData.put("course_fee", String.valueOf(mOriginalPrice));
        reportData.put("couponId", mCouponId);

        Report.reportCustomData("coursepay_layer_buynow", true, -1, reportData, false);
    }

    /**
     * Turns cents into yuan with a float division, so 1990 becomes 19.9 before the price format
     * resource is applied.
     */
    final String formatPrice(int price) {
        return String.format(getResources().getString(R.string.rmb_price_format),
                price / 100f);
    }

}

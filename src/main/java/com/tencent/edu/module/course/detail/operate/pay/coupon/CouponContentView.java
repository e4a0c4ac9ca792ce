/*
 * Builds the coupon and payment panel used inside a pay dialog, tracking prices in fen. The host
 * plugs in a class adapter and a coupon adapter, and their selection callbacks set the shared
 * price fields. The price moves from originalPrice through any discount or coupon into price, then
 * through the red-envelope deduction into needPayPrice; updatePrice recomputes the last two steps
 * and relabels the pay button. The pay button either claims a free class through PackageUtil, or
 * checks the course end time, may ask for confirmation, and then hands a CoursePayParam built from
 * the shared fields to the pay callback. Address collection is wired through an event observer
 * that onInit registers and onUnInit removes.
 */
package com.tencent.edu.module.course.detail.operate.pay.coupon;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.pay.PayCourses;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.detail.operate.pay.CourseDetailFloatAddressView;
import com.tencent.edu.module.course.packagedetail.data.PackageInfo;
import com.tencent.edu.module.course.packagedetail.data.PackageUtil;
import com.tencent.edu.module.homepage.newhome.mine.HomepageMineView;
import com.tencent.edu.module.redenvelope.RedEnvelopeFetcherMgr;

import java.util.HashMap;
import java.util.Map;

/**
 * 优惠券弹窗的视图
 */
public class CouponContentView extends LinearLayout {
    /**
     * Kept from initView and used for string lookups, the free-accept failure toast and the expiry
     * confirmation dialog.
     */
    private Context context;

    private static final String TAG = "CouponContentView";
    
    // 优惠券最小支付价格（分）
    private static final int MIN_PAY_PRICE = 2;
    // 可选课程列表控件
    private ListView chooseClassListView = null;
    private ChooseClassAdapter chooseClassAdapter = null;

    // 可用优惠券列表
    private ListView chooseCouponListView = null;
    private ChooseCouponAdapter chooseCouponAdapter = null;

    // 信息区域内容布局
    private View couponInfoLayout = null;

    // 课程名称
    private TextView courseNameView = null;
    // 课程实付
    private TextView realPriceView = null;
    // 一个可用优惠券都没有
    private TextView noCouponView = null;

    // 关闭优惠券弹层
    private View closeButton = null;
    // 支付按钮
    private Button payButton = null;
    // 课程即将结束
    private View classGoingOverView;

    /**
     * Supplied through setOnCloseCallBack. It is invoked by the close button, after payCourse and
     * after a successful free accept. The close button and payCourse call it without a null check,
     * so it must be set before the user can tap close or pay.
     */
    public static interface ICloseCallBack {
        // 关闭回调
        public void onClose();
    }
    // 原始总价
    private int originalPrice = 0;
    // 当前总价
    private int price;
    // 红包抵扣额
    private int deductRedEnvelopePrice = 0;
    // 使用红包抵扣后，最终需要支付的价格
    private int needPayPrice;

    /**
     * courseId and termId identify the product being bought. They come from the setters or from
     * the chosen class, and are read by the pay parameters, the report maps and the address view
     * listener.
     */
    private String courseId;
    private String termId;
    /**
     * Epoch milliseconds taken from the chosen class and compared in checkExpiryThenPay. While it
     * is still 0, the difference from the current time is negative, so the pay check takes the
     * ended branch.
     */
    private long courseEndTime;
    //是否可以支付
    private boolean canPay;
    private ICloseCallBack closeCallBack = null;
    private IPayCallBack payCallBack = null;
    
    /**
     * A value of 0 means no automatic discount is applied, and a null couponId means no coupon.
     * Both are cleared by resetContent and by deselecting a coupon.
     */
    private long chosenDiscountId;
    private String couponId;
    
    // 小地址组件
    private CourseDetailFloatAddressView mAddressView;
    /**
     * needAddress, mustFillAddress and mUserAddress are written by updateAddressView and by the
     * address event. updatePayButtonState reads them to decide whether payment is allowed.
     */
    private boolean needAddress;
    private boolean mustFillAddress;
    private CourseInfo.UserAddressInfo mUserAddress;
    
    // 用于监听地址采集事件
    EventObserver addressUpdateObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object value) {
            if ("ev_coursedetail_address_update".equals(key)) {
                if (value != null && (value instanceof CourseInfo.UserAddressInfo)) {
                    if (mAddressView != null) {
                        mUserAddress = (CourseInfo.UserAddressInfo) value;
                        updatePayButtonState();
                        mAddressView.updateAddress(mUserAddress);
                    }
                }
            }
        }
    };

    /**
     * Set together by setClassFreeAccept and cleared by resetFreeAccept on every class selection.
     * When set, the pay button claims the course instead of paying.
     */
    private boolean isFreeAccept = false;
    private CouponTerm freeAcceptInfo = null;  // 免费领取的课程信息
    private ImageView questionImage;
    private TextView redEnvelopeDeductText;
    /**
     * Cached so that each later updatePrice call reapplies the same question-icon visibility.
     */
    private int questionIconType;

    /**
     * Both constructors run initView before initListeners, because the listeners attach to the
     * views that initView looks up.
     */
    public CouponContentView(Context context) {
        super(context);
        initView(context);
        initListeners();
    }

    public CouponContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initListeners();
    }

    /**
     * True only when an address view exists and reports a positive address id.
     */
    public boolean isSetAddress() {
        return mAddressView != null && mAddressView.getAddressId() > 0;
    }
    /**
     * 初始化注册监听
     */
    public void onInit() {
        // Registers the same observer instance that onUnInit removes, so the two calls must be
        // paired to stop events arriving after the dialog is gone.
        EventMgr.getInstance().addEventObserver("ev_coursedetail_address_update", addressUpdateObserver);
    }
    
    /**
     * 弹窗显示后的回调处理
     */
    public void onShowDialog() {
        // Reapplies the stored address state each time the dialog opens; mAddressView is found in
        // initView.
        mAddressView.setAddress(mustFillAddress, mUserAddress);
        // 更新可选课程和优惠券列表的UI
        chooseCouponListView.post(new Runnable() {
            @Override
            public void run() {
                // 如果空间允许，优惠券显示多少个
                chooseCouponListView.getLayoutParams().height = chooseCouponListView.getCount()
                        * PixelUtil.dp2px(45);
                chooseCouponListView.requestLayout();

                chooseClassListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 如果超出范围，那就多于时Scroll
                        if (chooseCouponListView.getLayoutParams().height > couponInfoLayout
                                .getHeight()) {
                            chooseCouponListView.getLayoutParams().height =
                                couponInfoLayout.getHeight() - PixelUtil.dp2px(30);
                            chooseClassListView.requestLayout();
                        }
                    }
                }, 500);
            }
        });
    }
    
    /**
     * 反初始化移除监听
     */
    public void onUnInit() {
        EventMgr.getInstance().delEventObserver("ev_coursedetail_address_update", addressUpdateObserver);
    }

    /**
     * 还原视图到初始状态（除了课程ID、本课ID）
     */
    public void resetContent() {
        // Does nothing until a coupon adapter has been set, because resetting starts from that
        // adapter's selection.
        if (chooseCouponAdapter == null) {
            return;
        }
        chooseCouponAdapter.reset();
        chooseCouponAdapter.notifyDataSetChanged();
        realPriceView.setText(formatPrice(originalPrice));
        // Recomputing from originalPrice also recomputes the red-envelope deduction and the pay
        // button label.
        updatePrice(originalPrice);
        // Cleared so that the next payCourse cannot reuse a coupon or discount from an earlier
        // selection.
        couponId = null;
        chosenDiscountId = 0;
    }

    /**
     * 设置可选课程适配器
     * @param adapter 可选课程适配器
     */
    public void setChooseClassAdapter(ChooseClassAdapter adapter) {
        chooseClassAdapter = adapter;
        // Runs when the user picks a class, and copies that class's price and discount data into
        // this view's shared state.
        chooseClassAdapter.setCallback(new ChooseClassAdapter.SelectionCallback() {
            @Override
            public void onComplete(final CouponTerm couponTerm) {
                // A punished class blocks payment. updatePayButtonState combines this flag with
                // the address requirement.
                canPay = !couponTerm.isPunished;

                // 根据开班是否可以购买更新购买按钮样式
                updatePayButtonState();

                // Cleared first, so moving from a free class to a paid one restores the normal pay
                // path.
                resetFreeAccept();
                // A free class returns early without touching courseId, termId, the prices or the
                // coupon list.
                if (couponTerm.freeAcceptType > 0) {
                    setClassFreeAccept(couponTerm);
                    return;
                }

                courseId = couponTerm.courseId;
                termId = couponTerm.termId;
                originalPrice = couponTerm.price;
                courseEndTime = couponTerm.endTime;

                // 判断一下优惠券是否可用
                if (couponTerm.discountId > 0) {
                    if (couponTerm.limitCount > 0) {
                        if (couponTerm.availableCount - couponTerm.lockedCount > 0) {
                            // 设置为已选中
                            chosenDiscountId = couponTerm.discountId;
                        } else {
                            chosenDiscountId = 0;
                        }
                    } else {
                        chosenDiscountId = couponTerm.discountId;
                    }
                } else {
                    chosenDiscountId = 0;
                }
                // Built here and captured as final, so the UI runnable below hands the coupon
                // adapter a snapshot of this class's discount data.
                final CourseInfo.CouponInfo couponInfo = new CourseInfo.CouponInfo();
                couponInfo.mDiscountId = couponTerm.discountId;
                couponInfo.mLimitCount = couponTerm.limitCount;
                couponInfo.mAvailableCount = couponTerm.availableCount;
                couponInfo.mLockedCount = couponTerm.lockedCount;
                couponInfo.mDiscountPrice = couponTerm.discountPrice;
                couponInfo.mDisStartTime = couponTerm.newStartTime;
                couponInfo.mDisEndTime = couponTerm.newEndTime;

                // Posted to the UI thread handler because everything below changes views.
                ThreadMgr.getInstance().getUIThreadHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // 更新可选课程和优惠券列表的UI
                        if (chooseCouponAdapter != null) {
                            chooseCouponAdapter.setCurrentPrice(originalPrice, couponInfo);
                            chooseCouponAdapter.notifyDataSetChanged();

                            // Shows either the coupon list or the no-coupon text, depending on
                            // what the adapter offers for the new class.
                            if (chooseCouponAdapter.getCount() != 0) {
                                chooseCouponListView.setVisibility(VISIBLE);
                                noCouponView.setVisibility(GONE);

                            } else {
                                chooseCouponListView.setVisibility(GONE);
                                noCouponView.setVisibility(VISIBLE);
                            }
                            // Uses the same 45dp-per-row sizing and delayed cap as onShowDialog.
                            chooseCouponListView.getLayoutParams().height = chooseCouponAdapter
                                    .getCount() * PixelUtil.dp2px(45);
                            chooseCouponListView.requestLayout();

                            chooseClassListView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (chooseCouponListView.getLayoutParams().height > couponInfoLayout
                                            .getHeight()) {
                                        chooseCouponListView.getLayoutParams().height =
                                            couponInfoLayout.getHeight() - PixelUtil.dp2px(30);
                                        chooseClassListView.requestLayout();
                                    }
                                }
                            }, 500);

                            realPriceView.setText(formatPrice(originalPrice));
                            // The shown and computed price return to the class's original price;
                            // any coupon choice recomputes it later through the coupon callback.
                            updatePrice(originalPrice);
                        }
                        // The end-soon notice appears when termEndTime is set and is less than 7
                        // days (604,800,000 ms) away, including when it has already passed. For
                        // example, 2 days remaining shows it.
                        if (couponTerm.termEndTime > 0
                                && couponTerm.termEndTime - KernelUtil.currentTimeMillis() < 24 * 7 * 3600
                                        * 1000) {
                            classGoingOverView.setVisibility(View.VISIBLE);
                        } else {
                            classGoingOverView.setVisibility(View.GONE);
                        }
                    }
                });

            }
        });
        chooseClassListView.setAdapter(chooseClassAdapter);
        // The class list is sized to all of its rows at 45dp each, with no cap.
        chooseClassListView.getLayoutParams().height = chooseClassAdapter.getCount()
                * PixelUtil.dp2px(45);
        chooseClassListView.requestLayout();
    }

    /**
     * 获取设置优惠券适配器
     * @param adapter 优惠券适配器
     */
    public void setChooseCouponAdapter(ChooseCouponAdapter adapter) {
        chooseCouponAdapter = adapter;
        // Runs when the user picks or clears a coupon, and derives the discounted price from
        // originalPrice.
        chooseCouponAdapter.setChooseResultCallBack(new ChooseCouponAdapter.IChooseResultCallBack() {
            @Override
            public void onComplete(CourseInfo.CouponInfo couponInfo) {
                // A null result means the selection was cleared, so the original price and empty
                // ids are restored.
                if (couponInfo == null) {
                    updatePrice(originalPrice);
                    realPriceView.setText(formatPrice(originalPrice));
                    couponId = null;
                    chosenDiscountId = 0;

                } else {
                    int priceAfterDiscountOrCoupon = originalPrice;
                    // 如果是自动满减会走到这个分支
                    if (couponInfo.mDiscountId > 0) {
                        // An automatic discount supplies the final price directly rather than an
                        // amount to subtract.
                        priceAfterDiscountOrCoupon = couponInfo.mDiscountPrice;
                        realPriceView.setText(formatPrice(priceAfterDiscountOrCoupon));
                        
                        // 如果是优惠券会走到这个分支
                    } else {
                        realPriceView.setText(formatPrice(priceAfterDiscountOrCoupon));
                        // The coupon value is subtracted only when the original price reaches the
                        // coupon's condition. For example, with a price of 10000, a condition of
                        // 5000 and a value of 3000, the result is 7000.
                        if (priceAfterDiscountOrCoupon >= couponInfo.mPriceCondition) {
                            priceAfterDiscountOrCoupon -= couponInfo.mPrice;
                        }
                    }

                    chosenDiscountId = couponInfo.mDiscountId;
                    couponId = couponInfo.mCouponId;
                    // 优惠后的实付金额小于支付的最少限制的话，设置为支付下限
                    if (priceAfterDiscountOrCoupon < MIN_PAY_PRICE) {
                        priceAfterDiscountOrCoupon = MIN_PAY_PRICE;
                    }
                    updatePrice(priceAfterDiscountOrCoupon);
                }
                // Reported after every choice; couponId is null when no coupon is in use.
                Map<String, String> dataMap = new HashMap<>();
                dataMap.put("course_id", courseId);
                dataMap.put("term_id", termId);
                dataMap.put("course_fee", String.valueOf(originalPrice));
                dataMap.put("couponId", couponId);
                Report.reportCustomData("coursepay_layer_choosecoupon", true, -1, dataMap,false);
            }
        });
        // Visibility follows the adapter's item count at the time it is set.
        if (adapter.getCount() != 0) {
            chooseCouponListView.setVisibility(VISIBLE);
            noCouponView.setVisibility(GONE);
        } else {
            chooseCouponListView.setVisibility(GONE);
            noCouponView.setVisibility(VISIBLE);
        }
        chooseCouponListView.setAdapter(adapter);
    }

    public void setCourseId(String mCourseId) {
        this.courseId = mCourseId;
    }

    public void setCourseInfo(CourseInfo info) {
        // A null info hides the address view and turns off the address requirement.
        if (info != null) {
            updateAddressView(info.mIsNeedAddress, info.mustFillAddress, info.mDefaultUserAddress);
        } else {
            updateAddressView(false, false, null);
        }
    }

    /**
     * 设置原始总价
     */
    public void setCourseOriginalPrice(int coursePrice) {
        // Updates the base price and then recomputes the deduction and the amount to pay from it.
        originalPrice = coursePrice;
        realPriceView.setText(formatPrice(coursePrice));
        updatePrice(originalPrice);
    }

    /**
     * 设置课程标题
     */
    public void setCourseTitleTxt(String courseTitle) {
        courseNameView.setText(courseTitle);
    }

    public void setOnCloseCallBack(ICloseCallBack cb) {
        closeCallBack = cb;
    }

    /**
     * 设置可支付按钮的显示或隐藏
     * @param show 是否显示可支付按钮的显示确认标识
     */
    public void setPayButtonVisible(boolean show) {
        if (payButton != null) {
            payButton.setVisibility(show ? VISIBLE : GONE);
        }
    }

    public void setPayCallBack(IPayCallBack cb) {
        payCallBack = cb;
    }

    /**
     * 设置termId
     */
    public void setTermId(String id) {
        termId = id;
    }

    /**
     * Applies a new red-envelope total to the current price. A total of 0 or less falls back to
     * RedEnvelopeFetcherMgr in updateRedEnvelopeDeduct.
     */
    public void updateRedEnvelope(int currentRedEnvelope, int questionIconType) {
        this.questionIconType = questionIconType;
        updateRedEnvelopeDeduct(price, currentRedEnvelope, questionIconType);
        updateNeedPayPrice(price);
    }

    /**
     * Switches only the labels and the flags. The price fields stay as they were, and the next
     * paid-class selection overwrites the labels again through updatePrice.
     */
    private void setClassFreeAccept(CouponTerm couponTerm) {
        isFreeAccept = true;
        freeAcceptInfo = couponTerm;
        redEnvelopeDeductText.setVisibility(GONE);
        realPriceView.setText(context.getString(R.string.course_pay_type_free));
        payButton.setText(context.getString(R.string.accept_course_btn_text));
    }

    // 返回元格式的价格，用于UI显示
    private String formatPrice(int fenPrice) {
        // Converts fen to yuan for display, so 1990 becomes 19.9 before it is inserted into the
        // formatter string.
        float yuanPrice = (float) fenPrice / 100;
        return String.format(getResources().getString(R.string.course_price_formatter),
                yuanPrice);
    }

    private void initListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Notifies the host first and then restores the default selection, so reopening
                // starts clean.
                closeCallBack.onClose();
                resetContent();
            }
        });

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 需要采集地址并且没有填写地址的情况下，不做支付处理
                if (needAddress && mAddressView.needInputAddress()) {
                    mAddressView.setAddAddressViewRed();
                    return;
                }
                
                if (isFreeAccept) {
                    // 课程免费领取逻辑
                    if (freeAcceptInfo != null) {
                        String typeStr = String.valueOf(freeAcceptInfo.freeAcceptType);
                        // The free-accept type is passed as its decimal string form.
                        PackageUtil.acceptCourseInPackage(freeAcceptInfo.courseId, typeStr, freeAcceptInfo.termId,
                                new PackageUtil.OnPackageListener() {
                                    @Override
                                    public void onSuccess(PackageInfo mPackageInfo) {
                                        // On success, the host is told, the dialog is closed and
                                        // the state is reset, in that order; a failure only shows
                                        // a toast.
                                        if (payCallBack != null) {
                                            payCallBack.onClassFreeAccept();
                                        }
                                        if (closeCallBack != null) {
                                            closeCallBack.onClose();
                                        }
                                        resetContent();
                                    }

                                    @Override
                                    public void onFail(int errorCode) {
                                        Tips.showShortToast(context
                                                .getString(R.string.course_free_accept_fail));
                                    }
                                });
                    }
                } else {
                    // 先提示再去支付
                    checkExpiryThenPay(courseEndTime);
                }
            }
        });

        questionImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The question icon opens the user's balance page.
                HomepageMineView.gotoMyBalance(getContext());
            }
        });
    }

    private void initView(Context context) {
        // Inflates into this layout as its root, so the findViewById calls below resolve against
        // it.
        LayoutInflater.from(context).inflate(R.layout.layout_couponview, this);
        setOrientation(LinearLayout.VERTICAL);
        this.context = context;
        courseNameView = (TextView) findViewById(R.id.course_name_view);
        redEnvelopeDeductText = (TextView) findViewById(R.id.course_redenvelope_deduct_txt);
        realPriceView = (TextView) findViewById(R.id.course_real_price_view);
        noCouponView = (TextView) findViewById(R.id.no_coupon);
        closeButton = findViewById(R.id.coupon_close_btn);
        payButton = (Button) findViewById(R.id.coupon_pay_course_btn);
        classGoingOverView = findViewById(R.id.class_going_over);
        chooseClassListView = (ListView) findViewById(R.id.choose_class_listview);
        chooseCouponListView = (ListView) findViewById(R.id.choose_coupon_listview);
        couponInfoLayout = findViewById(R.id.coupon_info_layout);
        mAddressView = (CourseDetailFloatAddressView) findViewById(R.id.adressview);
        questionImage = (ImageView) findViewById(R.id.img_question);

        // Returns the field values at the time of each call, so later class selections are
        // reflected in the address requests.
        mAddressView.setAddressViewListener(new CourseDetailFloatAddressView.IAddressViewListener() {
            @Override
            public String getProductAgencyId() {
                return termId;
            }

            @Override
            public String getProductId() {
                return courseId;
            }

            @Override
            public String getProductType() {
                return "course";
            }
        });
    }
    
    /**
     * 根据当前开班可支持以及地址填写部分决定支付按钮样式。
     */
    private void updatePayButtonState() {
        // Starts as true, so the address only blocks payment when it is both collected and
        // mandatory.
        boolean isAddressOk = true;
        
        if (needAddress && mustFillAddress) {
            // 默认地址为未填写。
            boolean isAddressNull = (mUserAddress == null || mUserAddress.addressId <= 0);
            isAddressOk = !isAddressNull;
        }
        
        boolean isPayEnable = canPay && isAddressOk;
        payButton.setEnabled(isPayEnable);
        payButton.setBackgroundResource(isPayEnable ? R.drawable.apply_course_btn_bg : R.drawable.apply_course_disable);
    }

    /**
     * 根据课程信息设置地址采集视图的展示和内容
     *
     * @param showView 是否展示
     * @param mustFillAddress 是否必须填写地址
     * @param defaultUserAddress 默认地址信息，一般是由接口下发
     */
    private void updateAddressView(boolean showView,
            boolean mustFillAddress,
            CourseInfo.UserAddressInfo defaultUserAddress) {
        // needAddress is stored first because the pay button check and the pay click read it.
        needAddress = showView;

        if (needAddress) {
            this.mAddressView.setVisibility(View.VISIBLE);
            mAddressView.setAddress(mustFillAddress, defaultUserAddress);
            this.mustFillAddress = mustFillAddress;
            this.mustFillAddress = mustFillAddress;
            mUserAddress = defaultUserAddress;
            updatePayButtonState();
        } else {
            if (mAddressView != null) {
                this.mAddressView.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * 支付课程
     */
    private void payCourse() {
        // Collects the shared state into the pay request: the price is needPayPrice after the
        // red-envelope deduction, and the address id is included only when the view has one.
        PayCourses.CoursePayParam coursePayParam = new PayCourses.CoursePayParam();
        coursePayParam.courseId = courseId;
        coursePayParam.termId = termId;
        coursePayParam.couponId = couponId;
        coursePayParam.discountId = chosenDiscountId;
        coursePayParam.price = needPayPrice;
        coursePayParam.redEnvelopePrice = deductRedEnvelopePrice;
        // 需要把地址信息传递过去
        if (mAddressView.hasAddress()) {
            coursePayParam.addressId = mAddressView.getAddressId();
        }
        // The host gets the request, then the dialog closes, then the report is sent. resetContent
        // runs last, so the report still sees the couponId used.
        payCallBack.onPay(coursePayParam);
        closeCallBack.onClose();
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("course_id", courseId);
        dataMap.put("term_id", termId);
        dataMap.put("course_fee", String.valueOf(originalPrice));
        dataMap.put("couponId", couponId);
        Report.reportCustomData("coursepay_layer_buynow", true, -1, dataMap, false);
        resetContent();
    }

    /**
     * 更新红包抵扣价格
     * @param price
     * @param currentRedEnvelope 用户的总红包额度
     * @param questionIconType 问好图标显示，0=不显示，1=显示
     */
    private void updateRedEnvelopeDeduct(int price, int currentRedEnvelope, int questionIconType) {
        // A caller-supplied total of 0 or less is replaced by the stored red-envelope amount.
        if (currentRedEnvelope <= 0) {
            currentRedEnvelope = RedEnvelopeFetcherMgr.getMyRedEnvelope();
        }
        if(questionIconType == 1) {
            questionImage.setVisibility(View.VISIBLE);
        }else {
            questionImage.setVisibility(View.GONE);
        }
        // With no red envelope at all, the deduction is 0 and its text is hidden.
        if (currentRedEnvelope <= 0) {
            deductRedEnvelopePrice = 0;
            redEnvelopeDeductText.setVisibility(GONE);

        } else {
            redEnvelopeDeductText.setVisibility(VISIBLE);
            // 如果红包总额不够用来抵扣，那就全部抵扣
            deductRedEnvelopePrice = price > currentRedEnvelope ? currentRedEnvelope : price;

            redEnvelopeDeductText
                    .setText(String.format(getContext().getString(
                            R.string.course_redenvelope_deduct_formatter),
                            (float) deductRedEnvelopePrice / 100));
        }
    }
    // 课程是否即将结束判断
    private void checkExpiryThenPay(long courseEndTime) {
        long currTime = KernelUtil.currentTimeMillis();
        // For example, 3.5 days remaining gives 302400 seconds and deltDay 3.
        long deltSec = (courseEndTime - currTime) / 1000;
        int deltDay = (int) (deltSec / ( 24 * 60 * 60));
        // A course that has already ended only shows a toast, and no payment is made.
        if (deltSec < 0) {
             Tips.showToast("课程已结束");
        }else if (deltSec >= 0 && deltSec <= 24 * 7 * 60 * 60) {
            // The day count is rounded up by adding one, so 3.5 days remaining reads as 4 days.
            String message = String.format("距离课程结束只剩%s天，结束后课程内容将无法学习，确定报名吗？",String.valueOf(deltDay + 1));
            EduCustomizedDialog.OnDialogBtnClickListener payListener = new EduCustomizedDialog.OnDialogBtnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn btn) {
                    payCourse();
                    dialog.dismiss();
                }
            };
            // Cancel only dismisses the dialog; OK pays and then dismisses it.
            DialogUtil.createDialog(context, null,message,context.getString(R.string.cancel),context.getString(R.string.ok), new EduCustomizedDialog.OnDialogBtnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn btn) {
                    dialog.dismiss();
                }
            }, payListener).setMsgMaxLines(2).setMsgPosition(3).show();
        }else {
            // More than 7 days remaining pays without asking.
            payCourse();
        }

 }
    /**
     * Called at the start of every class selection, before the free-type check.
     */
    private void resetFreeAccept() {
        isFreeAccept = false;
        freeAcceptInfo = null;
    }
    private void updateNeedPayPrice(int price) {
        // The deduction is subtracted, and the result is floored at 0; a 7000 price with a 7000
        // deduction pays 0.
        needPayPrice = price - deductRedEnvelopePrice;
        needPayPrice = needPayPrice > 0 ? needPayPrice : 0;

        LogUtils.w(TAG, "price=" + price + ",mDeductRedEnvelopePrice="
                + deductRedEnvelopePrice + ",mNeedPayPrice=" + needPayPrice);
        
        // The pay button label always shows the amount actually due after the deduction.
        payButton.setText("确定付款(" + formatPrice(needPayPrice) + ")");
    }
    /**
     * Stores the price and recomputes in order: the deduction must be set before needPayPrice
     * subtracts it.
     */
    private void updatePrice(int price) {
        this.price = price;
        updateRedEnvelopeDeduct(price, 0, questionIconType);
        updateNeedPayPrice(price);
    }
}

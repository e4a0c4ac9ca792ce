/*
 * Renders the bottom purchase bar of the course detail page and turns taps into calls on a
 * CourseDetailBottomPresenter that it creates and owns. Course and term data arrive through
 * updateView, while coupon and pricing data arrive through updateCourseDiscountInfo and
 * updatePricingInfo, and updateBtnView acts only once both of these have been received. Depending
 * on the discount type it shows a group-buy or bargain button view or a two-button partner layout,
 * each inflated from a ViewStub on first use. Otherwise it falls back to the single apply button,
 * whose label updatePriceButton derives from pricing, coupons or a timed discount. Callbacks from
 * the group and bargain views are forwarded straight to the presenter.
 */
package com.tencent.edu.module.course.detail.bottom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tencent.edu.R;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.detail.operate.bargain.BargainButtonView;
import com.tencent.edu.module.course.detail.operate.discount.CourseDiscountInfo;
import com.tencent.edu.module.course.detail.operate.discount.DiscountButtonView;
import com.tencent.edu.module.course.detail.operate.discount.PricingInfo;
import com.tencent.edu.module.course.detail.operate.group.CourseGroupInfo;
import com.tencent.edu.module.course.detail.operate.group.GroupBuyButtonView;
import com.tencent.edu.module.course.detail.util.CourseDetailReport;
import com.tencent.edu.module.course.detail.util.CourseDetailUtil;
import com.tencent.edu.module.course.detail.widget.AgencyView;
import com.tencent.edu.module.course.sale.DiscountInfo;
import com.tencent.edu.utils.EduLog;

import java.util.Locale;

/**
 * 课程详情底部布局
 */
public class CourseDetailBottomView extends RelativeLayout implements
        View.OnClickListener,
        ICourseDetailBottomView,
        GroupBuyButtonView.IGroupBtnListener,
        BargainButtonView.IBargainBtnListener,
        IDiscountView {
    private static final String TAG = "CourseDetailBottomView";

    /**
     * Created at the end of initViews; hideButtons checks it for null, while the other callers
     * assume it exists.
     */
    private CourseDetailBottomPresenter presenter;

    /**
     * Set together by updateView, which ignores calls where either value is null; until then
     * courseInfo stays null and isCourseValid treats the course as invalid.
     */
    private CourseInfo courseInfo;
    private CourseInfo.TermInfo termInfo;
    private DiscountInfo discountInfo;
    private PricingInfo pricingInfo;
    private CourseDiscountInfo courseDiscountInfo;
    /**
     * Non-null once the partner stub has been inflated, which is what keeps initPartnerViews from
     * inflating it twice.
     */
    private ViewStub partnerViewStub;
    private LinearLayout partnerLayout;
    private Button applyButton, leftButton, rightButton;
    private ViewStub groupViewStub, bargainViewStub;
    /**
     * Whichever of the group or bargain views updateBtnView bound last; null until one of them has
     * been inflated.
     */
    private DiscountButtonView discountButtonView;
    private AgencyView agencyView;
    /**
     * Each flag is set when its data arrives and is never cleared here, so after the first pair of
     * loads every later update from either source re-renders the buttons.
     */
    private boolean couponLoaded, pricingLoaded;


    public CourseDetailBottomView(Context context) {
        super(context);
        initViews();
    }

    public CourseDetailBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @Override
    public void onClick(View view) {
        // The partner layout's left button and the single apply button both start the apply flow;
        // every handled click is reported before the presenter acts.
        switch (view.getId()) {
            case R.id.course_btn1:
            case R.id.apply_course_btn:
                reportButtonClick(view);
                presenter.applyCourse();
                break;
            case R.id.course_btn2:
                reportButtonClick(view);
                presenter.handleFreeAccessClick();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean isShowAgency() {
        if (courseInfo != null && courseInfo.mAgencyShowType != 0) {
            return true;
        }
        return false;
    }

    @Override
    public void initPayPresenter() {
        presenter.initCoursePayIfNeed();
    }

    private boolean isCourseValid() {
        if (courseInfo == null) {
            return false;
        }
        // Pay type 2 is valid only while the term's pay status is not 5; any other pay type is
        // valid once course data exists.
        if (courseInfo.mPayType == 2) {
            if (termInfo.mPayStatus != 5) {
                return true;
            }
            return false;
        }
        return true;
    }

    private void updatePriceButton() {
        if (!isCourseValid()) { // 失效课程
            // An invalid course hands the presenter background 0 and a null notice and plan.
            presenter.updateApplyButton(applyButton, 0, null, null);
            return;
        }
        int btnBgResId = 0;
        String btnNotice = "";
        PricingInfo.PricingPlan plan = null;
        // Pricing data takes priority over the coupon list and the timed discount; if only plan2
        // is present, plan stays null and the notice stays empty.
        if (pricingInfo != null && (pricingInfo.plan != null || pricingInfo.plan2 != null)) {
            plan = pricingInfo.plan;
            if (plan != null) {
                long finalPrice = plan.finalPrice;
                // Prices are in hundredths of a yuan and floored at 2, so a final price of 1 is
                // shown as ¥0.02, while 1999 is shown as ¥19.99.
                if (finalPrice <= 2) {
                    finalPrice = 2;
                }
                if (plan.hasLimitCoupon) { // 秒杀
                    btnBgResId = R.drawable.btn_course_bottom_round_red;
                    // A platform coupon adds a prefix, so 1999 gives "券后 ¥19.99 限时抢购".
                    if (plan.hasPlatCoupon) {
                        btnNotice += "券后 ";
                    }
                    btnNotice += (String.format(Locale.getDefault(), "¥%.2f 限时抢购", finalPrice / 100.0f));
                } else if (plan.items != null && plan.items.size() > 0) { // 有适用券
                    btnBgResId = R.drawable.btn_course_bottom_round_red;
                    btnNotice += (String.format(Locale.getDefault(), "¥%.2f 领券购买", finalPrice / 100.0f));
                } else {
                    btnNotice += "立即购买";
                }
            }
        } else if (discountInfo != null && !discountInfo.coupons.isEmpty()) { // 券列表不为空
            btnBgResId = R.drawable.btn_course_bottom_round_red;
            btnNotice = getCouponApplyDesc();
        } else if (isDiscountActive()) {
            btnBgResId = R.drawable.btn_course_bottom_round_red;
            // The timed discount shows the term's discount price, so 990 becomes "¥9.90 限时抢购".
            btnNotice += (String.format(Locale.getDefault(), "¥%.2f 限时抢购", termInfo.mDiscountPrice / 100.0f));
        }
        presenter.updateApplyButton(applyButton, btnBgResId, btnNotice, plan);
    }

    public String getCouponApplyDesc() {
        if (discountInfo != null && !discountInfo.coupons.isEmpty()) {
            int maxCoupon = 0;
            // Only the single largest coupon value is subtracted, not the sum of all coupons.
            for (DiscountInfo.CouponInfoWrapper couponInfoWrapper : discountInfo.coupons) {
                maxCoupon = Math.max(maxCoupon, couponInfoWrapper.info.price.get());
            }
            // With a price of 5000 and coupons of 1000 and 3000, the result is 2000, shown as
            // ¥20.00; any result below 2 is raised to 2.
            int payPrice = discountInfo.price - maxCoupon;
            if (payPrice < 2) {
                payPrice = 2;
            }
            return String.format(Locale.getDefault(), "¥%.2f 领券购买", payPrice / 100.0f);
        }
        // Returns null when there is no coupon list to describe.
        return null;
    }

    private void reportButtonClick(View anchorView) {
        CharSequence btnStr = null;
        // Only Button views contribute their text to the report; any other view reports a null
        // label.
        if (anchorView instanceof Button) {
            btnStr = ((Button) anchorView).getText();
        }
        // Without course data, the report omits the course id, the agency id and the phone flag.
        if (courseInfo == null) {
            CourseDetailReport.reportOperaBtnClickEvent(getContext(), btnStr);
        } else {
            CourseDetailReport.reportOperaBtnClickEvent(getContext(), btnStr, courseInfo.mCourseId, courseInfo.mAgencyId,
                    CourseDetailUtil.hadSetPhone(courseInfo));
        }
    }

    private boolean isDiscountActive() {
        // The current time is converted to seconds to match the term's start and end times, and
        // both ends of the window are inclusive.
        long timestamp = KernelUtil.currentTimeMillis() / 1000;
        // A limit count of 0 means there is no quantity cap; otherwise at least one unit must
        // still be available.
        return termInfo != null && termInfo.mDiscountId > 0 && termInfo.mNewStartTime <= timestamp && timestamp <= termInfo.mNewEndTime
                && (termInfo.mLimitCount == 0 || termInfo.mAvailableCount > 0);
    }

    private void initPartnerViews() {
        // A ViewStub can be inflated only once, so this null check keeps later partner updates
        // from inflating it again.
        if (partnerViewStub == null) {
            partnerViewStub = findViewById(R.id.partner_viewstub);
            partnerViewStub.inflate();
            partnerLayout = findViewById(R.id.btn_layout);
            leftButton = findViewById(R.id.course_btn1);
            rightButton = findViewById(R.id.course_btn2);
            leftButton.setOnClickListener(this);
            rightButton.setOnClickListener(this);
        }
    }

    /**
     * This and the following callbacks come from the group and bargain button views and are passed
     * unchanged to the presenter.
     */
    @Override
    public void createGroup(int index, PricingInfo.PricingPlan plan) {
        presenter.createGroup(index, plan);
    }

    @Override
    public void joinGroup(String groupId, int index, PricingInfo.PricingPlan plan) {
        presenter.buyGroupCourse(groupId, index, plan);
    }

    @Override
    public void directBuy(int index, PricingInfo.PricingPlan plan) {
        presenter.purchaseGroupCourse(index, plan);
    }

    @Override
    public void normalBuy(int index, PricingInfo.PricingPlan plan) {
        presenter.normalBuy(index, plan);
    }

    @Override
    public void originBuy(int index, PricingInfo.PricingPlan plan) {
        presenter.bargainDirectBuyDefault(index, plan);
    }

    @Override
    public void startBargain(long activityId, String title, String desc) {
        presenter.startBargain(activityId, title, desc);
    }

    @Override
    public void inviteJoinGroup(String inviteCode) {
        presenter.joinGroup(inviteCode);
    }

    @Override
    public void directBuy(String bargainCode, int index, PricingInfo.PricingPlan plan) {
        presenter.bargainDirectBuy(bargainCode, index, plan);
    }

    @Override
    public void study() {
        presenter.goToStudy();
    }

    @Override
    public void onRefreshRequest() {
        // Both sources are requested again; the loaded flags are not cleared, so the buttons keep
        // their current state until new data is delivered.
        presenter.refreshDiscountInfo();
        presenter.fetchPricingInfo();
    }

    /**
     * @param size 当前显示按钮数量
     */
    @Override
    public void onBtnSizeUpdated(int size) {
        // An empty discount view falls back to the apply button; otherwise the discount view
        // replaces it and both of its button labels are reported as exposed.
        if (size == 0) {
            hideButtons();
        } else {
            showDiscountButton();
            reportDiscountButtonExposure();
        }
    }

    @Override
    public void onGroupBtnSizeUpdated(int size) {
        if (size == 0) {
            hideButtons();
        } else {
            showDiscountButton();
            reportDiscountButtonExposure();
        }
    }

    private void reportDiscountButtonExposure() {
        if (discountButtonView != null) {
            CourseDetailReport.reportOperaBtnExposureEvent(getContext(), discountButtonView.getFirstBtnText());
            CourseDetailReport.reportOperaBtnExposureEvent(getContext(), discountButtonView.getSecondBtnText());
        }
    }

    private void showDiscountButton() {
        // The apply button and the partner layout are hidden so that only one kind of action bar
        // is visible at a time.
        applyButton.setVisibility(GONE);
        if (partnerLayout != null) {
            partnerLayout.setVisibility(GONE);
        }
        if (discountButtonView != null) {
            discountButtonView.setVisibility(VISIBLE);
        }
    }

    private void hideButtons() {
        if (partnerLayout != null) {
            partnerLayout.setVisibility(GONE);
        }
        if (discountButtonView != null) {
            discountButtonView.setVisibility(GONE);
        }
        // updatePriceButton needs the presenter, so the apply button label is refreshed only once
        // the presenter exists.
        if (presenter != null) {
            updatePriceButton();
        }
    }

    private void showPartnerButtons() {
        // Partner buttons are shown only if the partner stub was inflated; otherwise the apply
        // button's visibility is left unchanged.
        if (partnerLayout != null) {
            applyButton.setVisibility(GONE);
            partnerLayout.setVisibility(VISIBLE);
        }
        if (discountButtonView != null) {
            discountButtonView.setVisibility(GONE);
        }
    }

    @Override
    public void updatePartnerView(CharSequence leftBtnDesc, CharSequence rightBtnDesc) {
        EduLog.i(TAG, "updatePartnerView.leftBtnDesc:" + leftBtnDesc + ",rightBtnDesc:" + rightBtnDesc);
        // The partner views must exist before their texts are set, so this inflates them on first
        // use.
        initPartnerViews();
        showPartnerButtons();
        if (pricingInfo != null) {
            PricingInfo.PricingPlan betweenPlan = pricingInfo.plan;
            // The second plan replaces the first only when it is marked as best.
            if (pricingInfo.plan2 != null && pricingInfo.plan2.isBest) {
                betweenPlan = pricingInfo.plan2;
            }
            PricingInfo.PricingPlan plan = betweenPlan;
            if (plan != null) {
                String discountPrice = PricingInfo.getPricingPlanPrice(plan, getContext());
                // A plan carrying coupon ids is labelled as a normal purchase and any other plan
                // as a purchase at original price; either way the caller's left text is replaced.
                if (!TextUtils.isEmpty(plan.couponIds)) {
                    leftBtnDesc = CourseDetailBottomPresenter.buildTitleWithSubtitle(discountPrice, "立即购买");
                } else {
                    leftBtnDesc = CourseDetailBottomPresenter.buildTitleWithSubtitle(discountPrice, "原价购买");
                }
            }
        }
        leftButton.setText(leftBtnDesc);
        rightButton.setText(rightBtnDesc);
        // Exposure is reported from the texts actually set on the buttons.
        reportButtonExposure(leftButton.getText(), rightButton.getText());
    }

    private void reportButtonExposure(CharSequence leftBtnDesc, CharSequence rightBtnDesc) {
        CourseDetailReport.reportOperaBtnExposureEvent(getContext(), leftBtnDesc);
        CourseDetailReport.reportOperaBtnExposureEvent(getContext(), rightBtnDesc);
    }

    @Override
    public void updatePricingInfo(PricingInfo pricingInfo) {
        this.pricingInfo = pricingInfo;
        // Setting the flag before updateBtnView lets this call render the buttons if the coupon
        // data has already arrived.
        pricingLoaded = true;
        EduLog.i(TAG, "updatePricingInfo");
        updateBtnView();
    }

    @Override
    public void onCreateGroupResult(boolean isSuccess, String groupId, int index, PricingInfo.PricingPlan plan) {
        presenter.joinGroupOrFail(isSuccess, groupId, index, plan);
    }

    @Override
    public void updateCourseDiscountInfo(CourseDiscountInfo courseDiscountInfo, DiscountInfo discountInfo) {
        this.courseDiscountInfo = courseDiscountInfo;
        this.discountInfo = discountInfo;
        couponLoaded = true;
        EduLog.i(TAG, "updateCourseDiscountInfo");
        updateBtnView();
    }

    public void updateBtnView() {
        EduLog.i(TAG, "isLoadedCoupon:" + couponLoaded + ",isLoadedPricing:" + pricingLoaded);
        // Rendering waits for both loads, whichever finishes last, so a button is never chosen
        // from only half of the data.
        if (!couponLoaded || !pricingLoaded) {
            return;
        }
        // Missing discount data, or a course that is not open for applying, falls back to the
        // apply button.
        if (courseDiscountInfo == null || CourseDetailUtil.isCourseIllegalForApply(courseInfo, termInfo)) {
            hideButtons();
            return;
        }
        switch (courseDiscountInfo.discountType) {
            case COURSEGROUP:
                // A previously bound view of another type is hidden before the group view takes
                // over.
                if (discountButtonView != null && !(discountButtonView instanceof GroupBuyButtonView)) {
                    discountButtonView.setVisibility(GONE);
                }
                if (groupViewStub == null) {
                    groupViewStub = findViewById(R.id.group_viewstub);
                    groupViewStub.inflate();
                }
                // The group view becomes the current discount view even when it is hidden again
                // below.
                discountButtonView = findViewById(R.id.group_btnLayout);
                ((GroupBuyButtonView) discountButtonView).setGroupBtnListener(this);
                CourseGroupInfo groupInfo = courseDiscountInfo.groupInfo;
                // Only term-level groups show the group buttons, and the group's single price is
                // filled from the term price before rendering.
                if (groupInfo != null && groupInfo.isTermGroup) {
                    showDiscountButton();
                    groupInfo.singlePrice = termInfo.mTermPrice;
                    ((GroupBuyButtonView) discountButtonView).updateView(groupInfo, pricingInfo);
                    reportDiscountButtonExposure();
                } else {
                    hideButtons();
                }
                break;
            case COURSEBARGAIN:
                if (discountButtonView != null && !(discountButtonView instanceof BargainButtonView)) {
                    discountButtonView.setVisibility(GONE);
                }
                // The bargain stub is inflated once and then reused, in the same way as the group
                // stub.
                if (bargainViewStub == null) {
                    bargainViewStub = findViewById(R.id.bargain_viewstub);
                    bargainViewStub.inflate();
                }
                discountButtonView = findViewById(R.id.bargain_btnLayout);
                ((BargainButtonView) discountButtonView).setBargainBtnListener(this);
                ((BargainButtonView) discountButtonView).updateBargainView(courseDiscountInfo.bargainInfo, pricingInfo);
                // Unlike the group case, the bargain view is shown whenever this type applies.
                showDiscountButton();
                reportDiscountButtonExposure();
                break;
            case COURSEPARTNER:
                showPartnerButtons();
                // The left and right buttons exist only after updatePartnerView has inflated the
                // partner stub, so this re-applies the current pricing to their existing texts.
                if (pricingInfo != null && leftButton != null && rightButton != null) {
                    updatePartnerView(leftButton.getText(), rightButton.getText());
                }
                break;
            default:
                // Unknown discount types fall back to the apply button.
                hideButtons();
                break;
        }
    }

    @Override
    public void uninit() {
        presenter.uninit();
    }

    private void initPresenter() {
        presenter = new CourseDetailBottomPresenter(getContext(), this);
    }

    private void initViews() {
        setBackgroundColor(0xFFFFFFFF);
        // The layout is inflated into this view itself, so the findViewById calls below find its
        // children.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_course_detail_bottom, this);

        applyButton = findViewById(R.id.apply_course_btn);
        agencyView = findViewById(R.id.detail_agency_txt);

        applyButton.setOnClickListener(this);

        // The presenter is created last, after the views have been looked up.
        initPresenter();
    }

    @Override
    public void updateView(CourseInfo courseInfo, CourseInfo.TermInfo termInfo) {
        // Null data is ignored, so the stored course and term are never cleared.
        if (courseInfo == null || termInfo == null) {
            return;
        }
        this.courseInfo = courseInfo;
        this.termInfo = termInfo;
        presenter.updateCourseData(courseInfo, termInfo);
        // The apply button label is recomputed only while that button is visible; when a discount
        // or partner view has replaced it, the label is left untouched.
        if (applyButton.getVisibility() == VISIBLE) {
            updatePriceButton();
        }
        agencyView.updateData(courseInfo.mAgencyShowType, courseInfo.mAgencyId);
    }
}

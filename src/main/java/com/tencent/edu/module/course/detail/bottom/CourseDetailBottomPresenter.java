/*
 * Coordinates the course-detail bottom bar. Once updateCourseData supplies the course and the
 * selected term, it passes them to the apply controller and may schedule an automatic apply,
 * requested by the launching intent's "action" extra. It then requests discount and pricing data.
 * A discount response is parsed, filtered by shouldApplyDiscount, shown in the view and dispatched
 * to lazily created partner, group-buy or bargain presenters, which the buy, group and bargain
 * methods forward to. courseInfo and termInfo are shared state set only by updateCourseData, so
 * calls that read them need it first; uninit releases whichever sub-presenters exist.
 */
package com.tencent.edu.module.course.detail.bottom;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.widget.Button;

import com.tencent.edu.R;
import com.tencent.edu.common.callback.Callback;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.DebugLog;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.detail.operate.apply.ApplyController;
import com.tencent.edu.module.course.detail.operate.bargain.BargainPresenter;
import com.tencent.edu.module.course.detail.operate.discount.CourseDiscountInfo;
import com.tencent.edu.module.course.detail.operate.discount.DiscountRequester;
import com.tencent.edu.module.course.detail.operate.discount.PricingInfo;
import com.tencent.edu.module.course.detail.operate.discount.PricingRequester;
import com.tencent.edu.module.course.detail.operate.group.GroupBuyPresenter;
import com.tencent.edu.module.course.detail.operate.socialshare.CoursePartnerPresenter;
import com.tencent.edu.module.course.detail.util.CourseDetailReport;
import com.tencent.edu.module.course.detail.util.CourseDetailUtil;
import com.tencent.edu.module.course.sale.DiscountInfo;
import com.tencent.edu.utils.EduLog;
import com.tencent.pbcoursediscountinfo.PbCourseDiscountInfo;

class CourseDetailBottomPresenter {
    private static final String TAG = "courseDetail";

    private CourseInfo courseInfo;

    private CourseInfo.TermInfo termInfo;

    private CoursePartnerPresenter partnerPresenter;

    private GroupBuyPresenter groupBuyPresenter;

    private ApplyController applyController;

    /**
     * Set when the intent asks for "apply" and consumed once by autoApplyCourseIfNeed, so the
     * automatic apply fires at most once even though updateCourseData may run many times.
     */
    private boolean needAutoApply;

    private Context context;

    private ICourseDetailBottomView view;

    private BargainPresenter bargainPresenter;

    /**
     * The context is cast to Activity in initFromIntent and updateGroupBuy, so a non-Activity
     * context throws ClassCastException already during construction.
     */
    CourseDetailBottomPresenter(Context context, ICourseDetailBottomView view) {
        this.context = context;
        this.view = view;
        initFromIntent();
    }

    private void autoApplyCourseIfNeed() {
        EduLog.e(TAG, "autoApplyCourseIfNeed");
        // Clearing the flag before posting stops later updateCourseData calls from queuing another
        // apply; the apply itself runs on the UI thread 1000 ms later.
        if (needAutoApply) {
            needAutoApply = false;
            ThreadMgr.getInstance().getUIThreadHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    applyController.applyCourse();
                }
            }, 1000);
        }
    }

    private void initFromIntent() {
        // TextUtils.equals returns false for a missing (null) extra, so only an exact "apply"
        // action enables auto apply; the ApplyController is created here so it exists before any
        // data arrives.
        String action = ((Activity) context).getIntent().getStringExtra("action");
        if (TextUtils.equals(action, "apply")) {
            LogUtils.e(TAG, "apply:" + action);
            needAutoApply = true;
        }
        applyController = new ApplyController(context);
    }

    /**
     * 是否展示普通优惠：无折扣、非退款中、非受限课程且非课程包
     */
    private boolean isPlainPurchasable() {

        // A positive mDiscountId means the term already has its own discount, so the plain offer
        // is hidden; with a null termInfo this check is skipped and the utility checks decide.
        if (termInfo != null && termInfo.mDiscountId > 0) {
            return false;
        }

        if (CourseDetailUtil.isRefunding(courseInfo, termInfo)) {
            return false;
        }

        if (CourseDetailUtil.isConfineCourseIllegal(courseInfo, termInfo)) {
            return false;
        }

        if (CourseDetailUtil.isPkgCourse(courseInfo, termInfo)) {
            return false;
        }

        return true;
    }

    /**
     * Group and bargain discounts are dropped when their need-to-update checks fail (pay status 5,
     * except order source 50 for group). Partner discounts then always pass, and all other types,
     * including surviving group and bargain ones, also need isPlainPurchasable. For example, a
     * group discount with mPayStatus 5 and mOrderSource 50 passes the first check and is then
     * decided by isPlainPurchasable.
     */
    private boolean shouldApplyDiscount(CourseDiscountInfo discountInfo) {

        if (discountInfo.discountType == CourseDiscountInfo.DiscountType.COURSEGROUP && !groupNeedToUpdate()) {
            return false;
        }

        if (discountInfo.discountType == CourseDiscountInfo.DiscountType.COURSEBARGAIN && !bargainNeedToUpdate()) {
            return false;
        }

        if (discountInfo.discountType == CourseDiscountInfo.DiscountType.COURSEPARTNER) {
            return true;
        } else {
            return isPlainPurchasable();
        }
    }

    private void updateApplyData() {
        applyController.updateData(courseInfo, termInfo);
    }

    /**
     * Builds a fresh BargainPresenter on every call instead of reusing one, so the bargain methods
     * below always reach the instance from the latest dispatch.
     */
    private void initBargain() {
        bargainPresenter = new BargainPresenter(context, view);
        bargainPresenter.updateData(courseInfo, termInfo);

    }

    /**
     * The partner presenter is created lazily and shared with handleFreeAccessClick; its course
     * data is refreshed before the partner info is applied.
     */
    private void updatePartner(CourseInfo.PartnerInfo partnerInfo) {
        if (partnerPresenter == null) {
            partnerPresenter = new CoursePartnerPresenter(context, view);
        }
        partnerPresenter.updateData(courseInfo, termInfo);
        partnerPresenter.updateCoursePartner(partnerInfo);
    }

    /**
     * Reached from refreshDiscountInfo only after shouldApplyDiscount accepted the discount; types
     * other than the three listed do nothing.
     */
    void dispatchDiscount(CourseDiscountInfo discountInfo) {
        switch (discountInfo.discountType) {
            case COURSEPARTNER:
                updatePartner(discountInfo.partnerInfo);
                break;
            case COURSEGROUP:
                updateGroupBuy();
                break;
            case COURSEBARGAIN:
                initBargain();
                break;
            default:
                break;
        }
    }

    /**
     * The group presenter is created even for a free term, but it only gets data when the price is
     * positive; termInfo is read without a null check, so updateCourseData must have run first.
     */
    void updateGroupBuy() {
        if (groupBuyPresenter == null) {
            groupBuyPresenter = new GroupBuyPresenter(context, view);
        }

        if (termInfo.mTermPrice > 0) {
            String sgroupId = ((Activity) context).getIntent().getStringExtra("group_id");
            long groupId = 0;
            boolean hasGroupId = false;
            // A "group_id" extra of "123" gives groupId 123 and hasGroupId true; "abc", "0" or
            // "-5" all leave groupId 0 and hasGroupId false.
            if (!TextUtils.isEmpty(sgroupId)) {
                try {
                    groupId = Long.valueOf(sgroupId);
                } catch (NumberFormatException e) {
                    groupId = 0;
                }
                if (groupId > 0) {
                    hasGroupId = true;
                }
            }
            groupBuyPresenter.updateData(courseInfo, termInfo, hasGroupId, groupId);
        }
    }

    public void applyCourse() {
        applyController.applyCourse();
    }

    /**
     * 正常购买：拼团按钮上的原价购买，按按钮给出的价格方案下单（与直接购买一样不带团号）。
     */
    void normalBuy(int from, PricingInfo.PricingPlan plan) {
        if (groupBuyPresenter != null) {
            groupBuyPresenter.buyCourse("", from, plan);
        }
    }

    /**
     * Returns true unless the term's pay status is 5; a null term also counts as needing an
     * update.
     */
    public boolean bargainNeedToUpdate() {
        return (termInfo == null || termInfo.mPayStatus != 5);
    }

    /**
     * Skipped without course data or for degraded-service terms; a successful result goes straight
     * to the view, and errors are ignored, so the view keeps any earlier pricing.
     */
    public void fetchPricingInfo() {
        if (courseInfo == null || termInfo == null) {
            return;
        }
        if (termInfo.mIsDegradeService) {
            EduLog.i("DegradeService", "极速版不加载MultiPricing优惠信息");
            return;
        }
        PricingRequester.fetchPricingInfo(courseInfo.mCourseId, termInfo.mTermId, null, null,
                new Callback<PricingInfo>() {
                    @Override
                    public void onSucc(PricingInfo pricingInfo) {
                        view.updatePricingInfo(pricingInfo);
                    }

                    @Override
                    public void onError(int errCode, String msg) {

                    }
                });

    }

    void bargainDirectBuy(String bargainId, int from, PricingInfo.PricingPlan plan) {

        if (bargainPresenter != null) {
            bargainPresenter.directBuy(bargainId, from, plan);
        }

    }

    public int getApplyBtnType() {
        return applyController == null ? 0 : applyController.getApplyBtnType();
    }

    /**
     * Same rule as bargainNeedToUpdate, except that order source 50 keeps the group offer
     * updatable even at pay status 5.
     */
    public boolean groupNeedToUpdate() {
        return (termInfo == null || termInfo.mPayStatus != 5 || termInfo.mOrderSource == 50);
    }

    void createGroup(int from, PricingInfo.PricingPlan plan) {
        if (groupBuyPresenter != null) {
            groupBuyPresenter.createGroup(from, plan);
        }
    }

    public void initCoursePayIfNeed() {
        applyController.initCoursePayIfNeed();
    }

    void purchaseGroupCourse(int from, PricingInfo.PricingPlan plan) {
        if (groupBuyPresenter != null) {
            groupBuyPresenter.buyCourse("", from, plan);
        }
    }

    /**
     * Checks run in order: double-click filter, data, report, network, login. The click is
     * therefore reported even when offline or logged out; after sharing, discounts are fetched
     * again.
     */
    void handleFreeAccessClick() {
        if (MiscUtils.isFastDoubleClick()) {
            DebugLog.d(TAG, "click more frequently");
            return;
        }
        if (courseInfo == null || termInfo == null) {
            return;
        }

        CourseDetailReport.clickFreeAccess(courseInfo.mCourseId, termInfo.mTermId);

        if (!NetworkUtil.isNetworkAvailable()) {
            Tips.showToast(R.string.net_work_error);
            return;
        }
        if (CourseDetailUtil.showLoginDlgIfNotLogin()) {
            return;
        }
        if (partnerPresenter == null) {
            partnerPresenter = new CoursePartnerPresenter(context, view);
        }
        partnerPresenter.updateData(courseInfo, termInfo);
        partnerPresenter.share();
        refreshDiscountInfo();
    }

    void goToStudy() {
        applyController.goToStudy();
    }

    void joinGroup(String groupId) {
        if (groupBuyPresenter != null) {
            groupBuyPresenter.inviteJoinGroup(groupId);
        }
    }

    void buyGroupCourse(String groupId, int from, PricingInfo.PricingPlan plan) {
        if (groupBuyPresenter != null) {
            groupBuyPresenter.buyCourse(groupId, from, plan);
        }
    }

    void purchaseCourseInGroup(int from, PricingInfo.PricingPlan plan) {
        if (groupBuyPresenter != null) {
            groupBuyPresenter.buyCourse("", from, plan);
        }
    }

    /**
     * Skipped without data or for degraded-service terms; errors are ignored and leave the view
     * unchanged.
     */
    public void refreshDiscountInfo() {
        if (courseInfo == null || termInfo == null) {
            return;
        }

        if (termInfo.mIsDegradeService) {
            EduLog.i("DegradeService", "极速版不加载GetAllDiscount优惠信息");
            return;
        }

        DiscountRequester.fetchDiscountInfo(courseInfo.mCourseId, termInfo.mTermId, 0,
                new Callback<PbCourseDiscountInfo.GetALlDiscountRsp>() {
                    @Override
                    public void onSucc(PbCourseDiscountInfo.GetALlDiscountRsp allDiscount) {
                        // The callback reads courseInfo and termInfo when the response arrives, so
                        // if updateCourseData replaced them meanwhile, the newer values are used.
                        DiscountInfo saleInfo = DiscountInfo.parse(courseInfo.mAgencyName, termInfo.mTermPrice,
                                allDiscount);
                        CourseDiscountInfo discount = DiscountRequester.parseDiscountInfo(allDiscount);
                        // saleInfo reaches the view in every branch; the CourseDiscountInfo is
                        // passed only when it parses and is accepted, and only then is it
                        // dispatched.
                        if (discount == null) {
                            view.updateCourseDiscountInfo(null, saleInfo);
                            return;
                        }
                        if (shouldApplyDiscount(discount)) {
                            view.updateCourseDiscountInfo(discount, saleInfo);
                            dispatchDiscount(discount);
                        } else {
                            view.updateCourseDiscountInfo(null, saleInfo);
                        }
                    }

                    @Override
                    public void onError(int errCode, String msg) {

                    }
                });
    }

    /**
     * The toast shows both on failure and when no group presenter exists; fileId is passed as the
     * group id to buyCourse.
     */
    void joinGroupOrFail(boolean isSucc, String fileId, int payfrom, PricingInfo.PricingPlan plan) {
        if (groupBuyPresenter != null && isSucc) {
            groupBuyPresenter.buyCourse(fileId, payfrom, plan);
        } else {
            Tips.showShortToast("开团失败!");
        }
    }

    void bargainDirectBuyDefault(int from, PricingInfo.PricingPlan plan) {
        if (bargainPresenter != null) {
            bargainPresenter.directBuy("", from, plan);
        }
    }

    void startBargain(long bargainId, String groupId, String originId) {
        if (bargainPresenter != null) {
            bargainPresenter.initalBargain(bargainId, groupId, originId);
        }
    }

    /**
     * Each sub-presenter is released only if it was created; partner, group and bargain ones exist
     * only after a discount dispatch or free-access click.
     */
    public void uninit() {
        if (partnerPresenter != null) {
            partnerPresenter.uninit();
        }

        if (applyController != null) {
            applyController.unInit();
        }

        if (groupBuyPresenter != null) {
            groupBuyPresenter.unInit();
        }

        if (bargainPresenter != null) {
            bargainPresenter.unInit();
        }
    }

    void updateApplyButton(Button btnAffirm, int price, String payText, PricingInfo.PricingPlan plan) {
        applyController.updateApplyButton(btnAffirm, price, payText, plan);
    }

    /**
     * Apply data is updated before autoApplyCourseIfNeed so a scheduled apply uses the new course
     * and term; the two network requests follow.
     */
    void updateCourseData(CourseInfo courseInfo, CourseInfo.TermInfo termInfo) {
        this.courseInfo = courseInfo;
        this.termInfo = termInfo;
        updateApplyData();
        autoApplyCourseIfNeed();
        refreshDiscountInfo();
        fetchPricingInfo();
    }

    /**
     * A null or empty title returns the subtitle alone. Otherwise the title is shrunk to 85% size:
     * "Sale" and "¥99" give "Sale\n¥99" with the first 4 characters scaled. A null subtitle
     * becomes the text "null" through string concatenation.
     */
    static CharSequence buildTitleWithSubtitle(String title, String subtitle) {
        if (TextUtils.isEmpty(title)) {
            return subtitle;
        }
        String buildStr = title + "\n" + subtitle;
        SpannableString span = new SpannableString(buildStr);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.85f);
        span.setSpan(sizeSpan, 0, title.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return span;
    }
}

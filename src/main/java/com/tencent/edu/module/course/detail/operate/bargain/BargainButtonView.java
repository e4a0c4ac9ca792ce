/*
 * Builds and wires the bottom purchase buttons of a course page while a bargain activity applies.
 * updateBargainView stores the bargain and pricing data, picks the button set from the bargain
 * state with getButtonTypes, passes it to the inherited updateView, and tells the listener how
 * many buttons there are. The getButton* overrides give each button its background, text colour,
 * text size and label, and initButtonListener gives it a click handler. A click needs a logged-in
 * user, then calls one IBargainBtnListener method with prices and a pricing plan read from the
 * stored data at that moment, and sends a click report.
 */
package com.tencent.edu.module.course.detail.operate.bargain;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.edu.R;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.course.detail.operate.discount.DiscountButtonView;
import com.tencent.edu.module.course.detail.operate.discount.PricingInfo;
import com.tencent.edu.module.course.detail.util.CourseDetailReport;
import com.tencent.edu.module.login.LoginDialogWrapper;
import com.tencent.edu.module.report.AutoReportMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BargainButtonView extends DiscountButtonView<BargainButtonView.ButtonType> {
    /**
     * 砍价按钮事件回调接口
     */
    public interface IBargainBtnListener {
        /**
         * 通知按钮的个数
         */
        void onBtnSizeUpdated(int count);

        /**
         * 原价购买
         */
        void originBuy(int originPrice, PricingInfo.PricingPlan pricingPlan);

        /**
         * 直接购买
         */
        void directBuy(String order, int directPrice, PricingInfo.PricingPlan pricingPlan);

        /**
         * 开始砍价
         */
        void startBargain(long actid, String termId, String courseId);
    }
    /**
     * Kept from the constructor and used only to look up the report info in initButtonListener.
     */
    private Context context2;

    /**
     * Must be set before any button is clicked, because the click handler calls it without
     * checking; onBtnSizeUpdated is the only call that is skipped when it is null.
     */
    private IBargainBtnListener listener;

    /**
     * Report module for every purchase click; INVITE reports under its own module instead.
     */
    private static final String buyModule = "buy";
    /**
     * Custom-data key whose value tells the click kinds apart in reports: "direct",
     * "startBargainStatus" or "succeed".
     */
    private static final String versionKey = "ver1";
    /**
     * Replaced only by a non-null argument to updateBargainView; label text and click handlers
     * read it when they run, so a click uses the latest stored data.
     */
    private CourseBargainInfo bargainInfo;
    /**
     * May be null; every pricing read below checks for that or passes it to a PricingInfo helper.
     */
    private PricingInfo pricingInfo;

    public BargainButtonView(Context context) {
        this(context, null);
    }

    public BargainButtonView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BargainButtonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        context2 = context;
    }


    public void setBargainBtnListener(IBargainBtnListener listener) {
        this.listener = listener;
    }


    /**
     * A null bargainInfo is ignored and the previous data and buttons stay. A null pricingInfo is
     * accepted, and labels then fall back to the bargain prices.
     */
    public void updateBargainView(CourseBargainInfo bargainInfo, PricingInfo pricingInfo) {
        if (bargainInfo == null) {
            return;
        }
        this.bargainInfo = bargainInfo;
        this.pricingInfo = pricingInfo;
        // The list is computed once, so the count sent to the listener always matches the buttons
        // that were built.
        List<ButtonType> buttonTypes = getButtonTypes();
        updateView(buttonTypes);
        if (listener != null) {
            listener.onBtnSizeUpdated(buttonTypes.size());
        }
    }


    /**
     * 获取右侧购买描述
     */
    private String getRightBuyDesc() {
        // A plan2 price string gets the buy text appended after a space; an empty one leaves the
        // buy text alone.
        String priceDesc = PricingInfo.getPricingPlan2PriceStr(pricingInfo, getContext());
        if (!TextUtils.isEmpty(priceDesc)) {
            priceDesc += " 立即购买";
        } else {
            priceDesc = "立即购买";
        }
        return priceDesc;
    }

    /**
     * plan2 goes with the original-price purchases (ORIGIN_BUY and BUY_RIGHT).
     */
    private PricingInfo.PricingPlan getPricingPlan2() {
        if (pricingInfo != null) {
            return pricingInfo.plan2;
        }
        return null;
    }

    /**
     * plan goes with the current-price and floor-price purchases (DIR_BUY and BOTTOM_BUY).
     */
    private PricingInfo.PricingPlan getPricingPlan() {
        if (pricingInfo != null) {
            return pricingInfo.plan;
        }
        return null;
    }


    @Override
    public List<ButtonType> getButtonTypes() {

        // Stays empty when no bargain data is stored, so the count reported is then 0.
        List<ButtonType> types = new ArrayList<>();
        if (bargainInfo != null) {
            CourseBargainInfo.CourseBargainState bargainState = bargainInfo.getBargainState();
            // Not yet started gives original-price buy plus invite; running but not fully cut
            // gives current-price buy plus invite; fully cut gives a single floor-price button;
            // BARGAIN_NOJOIN falls to default and gives a single buy button.
            switch (bargainState) {
                case BARGAIN_NOBEGIN:
                    types.add(ButtonType.ORIGIN_BUY);
                    types.add(ButtonType.INVITE);
                    break;
                case BARGAIN_NOFULL:
                    types.add(ButtonType.DIR_BUY);
                    types.add(ButtonType.INVITE);
                    break;
                case BARGAIN_SUCC:
                    types.add(ButtonType.BOTTOM_BUY);
                    break;
                default: //  其他情况都是砍价未参与
                    types.add(ButtonType.BUY_RIGHT);
                    break;
            }
        }
        return types;
    }

    @Override
    public int getButtonBgColor(ButtonType type) {
        // The two-button states get left-rounded and right-rounded halves so they join. BUY_RIGHT
        // and a null type keep the blue round default.
        int bkColorRes = R.drawable.btn_course_bottom_round_blue;
        if (type != null) {
            switch (type) {
                case ORIGIN_BUY:
                case DIR_BUY:
                    bkColorRes = R.drawable.btn_course_bottom_leftround;
                    break;
                case INVITE:
                    bkColorRes = R.drawable.btn_course_bottom_rightround;
                    break;
                case BOTTOM_BUY:
                    bkColorRes = R.drawable.btn_course_bottom_round_red;
                    break;
                default:
                    break;
            }
        }
        return bkColorRes;
    }

    @Override
    public int getButtonTextColor(ButtonType type) {
        // Only the left-hand buy buttons use red text; every other type keeps white.
        int resId = R.color.white;
        switch (type) {
            case ORIGIN_BUY:
            case DIR_BUY:
                resId = R.color.course_red;
                break;
        }
        return resId;
    }

    @Override
    public int getButtonTextSize(ButtonType type) {
        // The two types that always appear alone get the larger 16 size.
        int size = 14;
        switch (type) {
            case BUY_RIGHT:
            case BOTTOM_BUY:
                size = 16;
                break;
        }
        return size;
    }

    @Override
    public CharSequence getButtonText(ButtonType type) {
        // Each label is a price string followed by an action text. The price comes from the
        // PricingInfo helpers first; only when that is empty is the stored bargain price used.
        CharSequence buyText = "";
        if (type != null) {
            switch (type) {
                case ORIGIN_BUY:
                    // 先看是否有pricing2
                    buyText = PricingInfo.getPricingPlan2PriceStr(pricingInfo, getContext());
                    // No plan2 price string, so the stored original price is used.
                    if (TextUtils.isEmpty(buyText)) {
                        // Stored prices are divided by 100 before formatting, so originPrice 9900
                        // is passed to course_price_formatter as 99.0.
                        buyText = String.format(getResources().getString(R.string.course_price_formatter), bargainInfo.originPrice / 100.0f);
                    }
                    // A plan2 that carries coupon ids turns the label into the generic buy text;
                    // the break skips the original-price text below.
                    if (pricingInfo != null && pricingInfo.plan2 != null) {
                         if (!TextUtils.isEmpty(pricingInfo.plan2.couponIds)) {
                             buyText = buildButtonText(buyText, "立即购买");
                             break;
                         }
                    }
                    buyText = buildButtonText(buyText, "原价购买");
                    break;
                case DIR_BUY:
                    // Same pattern as ORIGIN_BUY, but using plan and directPrice, with the
                    // current-price text as fallback.
                    buyText = PricingInfo.getPricingPlanPriceStr(pricingInfo, getContext());
                    if (TextUtils.isEmpty(buyText)) {
                        buyText = String.format(getResources().getString(R.string.course_price_formatter), bargainInfo.directPrice / 100.0f);
                    }
                    // Coupon ids on plan win over the current-price text.
                    if (pricingInfo != null && pricingInfo.plan != null) {
                        if (!TextUtils.isEmpty(pricingInfo.plan.couponIds)) {
                            buyText = buildButtonText(buyText, "立即购买");
                            break;
                        }
                    }
                    buyText = buildButtonText(buyText, "当前价购买");
                    break;
                case INVITE:
                    // The extra-plan price is tried first, then the plan price, then the stored
                    // floor price, so an invite label always shows some price.
                    buyText = PricingInfo.getPricingExtraPlanPriceStr(pricingInfo, getContext());
                    if (TextUtils.isEmpty(buyText)) {
                        buyText = PricingInfo.getPricingPlanPriceStr(pricingInfo, getContext());
                    }
                    if (TextUtils.isEmpty(buyText)) {
                        // string 文件中获取的格式化字符串
                        buyText = String.format(getResources().getString(R.string.course_price_formatter), bargainInfo.bottomPrice / 100.0f);
                    }
                    // The action text is always the invite text; coupons do not change it.
                    buyText = buildButtonText(buyText, "喊人砍价");
                    break;
                case BOTTOM_BUY:
                    // Same price lookup as DIR_BUY, but with bottomPrice as fallback.
                    buyText = PricingInfo.getPricingPlanPriceStr(pricingInfo, getContext());
                    if (TextUtils.isEmpty(buyText)) {
                        // string 文件中获取的格式化字符串
                        buyText = String.format(getResources().getString(R.string.course_price_formatter), bargainInfo.bottomPrice / 100.0f);
                    }
                    // Plain concatenation with a leading space rather than buildButtonText, unlike
                    // the other cases.
                    buyText += " 底价购买";
                    break;
                case BUY_RIGHT:
                    buyText = getRightBuyDesc();
                    break;
                default:
                    // Any type not named above, and a null type, get the same label as BUY_RIGHT.
                    buyText = getRightBuyDesc();
                    break;
            }
        } else {
            buyText = getRightBuyDesc();
        }
        return buyText;
    }

    /**
     * BARGAIN_NOBEGIN uses ORIGIN_BUY, BARGAIN_NOFULL uses DIR_BUY, and both also use INVITE.
     * BOTTOM_BUY and BUY_RIGHT are only ever shown alone.
     */
    enum ButtonType {
        ORIGIN_BUY,
        DIR_BUY,
        INVITE,
        BOTTOM_BUY,
        BUY_RIGHT,
    }


    @Override
    public void initButtonListener(final TextView textView, final ButtonType bargainBtnType, int index, int btnCount) {
        // The inherited setup runs first. The setOnClickListener call below then replaces any
        // click listener it set, because a View holds only one.
        super.initButtonListener(textView, bargainBtnType, index, btnCount);
        if (bargainBtnType == null) {
            return;
        }
        // Fetched once when the handler is installed and reused by every click, so each report
        // overwrites the page, module, event and custom data on this same object.
        final ReportExtraInfo reportExtraInfo = AutoReportMgr.getReportExtraInfo(context2);

        // One map per button; each click puts the same key again, so it only ever holds the latest
        // value.
        final Map params = new HashMap<String, String>();
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isLogin = LoginMgr.getInstance().isLogin();
                // A click without login only shows the login dialog on the current activity; the
                // action does not run on its own after login.
                if (!isLogin) {
                    LoginDialogWrapper loginDialog = new LoginDialogWrapper();
                    loginDialog.show(AppRunTime.getInstance().getCurrentActivity());
                    return;
                }
                switch (bargainBtnType) {

                    // Original-price buy passes originPrice and plan2. BUY_RIGHT below does
                    // exactly the same.
                    case ORIGIN_BUY:
                        listener.originBuy(bargainInfo.originPrice, getPricingPlan2());
                        params.put(versionKey, "direct");
                        CourseDetailReport.reportOperaBtnClickEvent(getContext(), (view instanceof TextView)? ((TextView) view).getText() : null);
                        reportBargainClick(reportExtraInfo, buyModule, "app_course", params);
                        break;
                    case DIR_BUY:
                        // Passes the bargain order id so the presenter takes the bargain payment
                        // path; price is directPrice with plan.
                        listener.directBuy(bargainInfo.bargainId, bargainInfo.directPrice, getPricingPlan());
                        params.put(versionKey, "direct");
                        CourseDetailReport.reportOperaBtnClickEvent(getContext(), (view instanceof TextView)? ((TextView) view).getText() : null);
                        reportBargainClick(reportExtraInfo, buyModule, "app_course", params);
                        break;
                    case INVITE:
                        // Starting a bargain passes the activity id, term and course.
                        listener.startBargain(bargainInfo.actId, bargainInfo.termId, bargainInfo.courseId);
                        params.put(versionKey, "startBargainStatus");
                        CourseDetailReport.reportOperaBtnClickEvent(getContext(), (view instanceof TextView)? ((TextView) view).getText() : null);
                        reportBargainClick(reportExtraInfo, "kanjia", "app_course", params);
                        break;
                    case BOTTOM_BUY:
                        // Same call as DIR_BUY, but the price is bottomPrice.
                        listener.directBuy(bargainInfo.bargainId, bargainInfo.bottomPrice, getPricingPlan());
                        params.put(versionKey, "succeed");
                        CourseDetailReport.reportOperaBtnClickEvent(getContext(), (view instanceof TextView)? ((TextView) view).getText() : null);
                        reportBargainClick(reportExtraInfo, buyModule, "app_course", params);
                        break;
                    case BUY_RIGHT:
                        listener.originBuy(bargainInfo.originPrice, getPricingPlan2());
                        params.put(versionKey, "direct");
                        CourseDetailReport.reportOperaBtnClickEvent(getContext(), (view instanceof TextView)? ((TextView) view).getText() : null);
                        reportBargainClick(reportExtraInfo, buyModule, "app_course", params);
                        break;
                }
            }
        });
    }

    /**
     * 底部按钮 上报
     */
    private void reportBargainClick(ReportExtraInfo reportExtraInfo, String modelKey, String page, Map defaultParams) {

        /* 设置上报参数 */
        if (reportExtraInfo != null) {
            // Sets page, module, event code and custom data, then sends; with null report info
            // nothing is sent.
            reportExtraInfo.setPage(page);
            reportExtraInfo.setModule(modelKey);
            reportExtraInfo.setEventCode("click");
            reportExtraInfo.setCustomDatas(defaultParams);
            Report.autoReportData(reportExtraInfo);
        }
    }
}

/*
 * Draws the group-buy buttons at the bottom of a course page on top of DiscountButtonView, typed
 * by ButtonType. updateView stores the group and pricing info, works out the button list from the
 * group state, passes it to the base updateView and tells the listener how many buttons there are.
 * The overridden hooks supply each button's background, text, colour, size and click handler.
 * Button prices come from the pricing plans when present and otherwise from CourseGroupInfo. A
 * click forwards to IGroupBtnListener with a price and a plan (plan for group actions, plan2 for
 * single purchase) and sends click reports.
 */
package com.tencent.edu.module.course.detail.operate.group;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.course.detail.operate.discount.DiscountButtonView;
import com.tencent.edu.module.course.detail.operate.discount.PricingInfo;
import com.tencent.edu.module.course.detail.util.CourseDetailReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class GroupBuyButtonView extends DiscountButtonView<GroupBuyButtonView.ButtonType> {
    public enum ButtonType {
        SINGLE_BUY,         // 原价购买
        INVITE,             // 邀请好友参团
        CREATE,             // 开团
        STURY,              // 开始上课
        RIGHTBUY,           // 去购买
        JOININ,             // 参与拼团
        MSG,                // 已经邀请N人,还剩X人可以组团
    }

    /**
     * Set only in updateView; getButtonText and the click handler read groupInfo without a null
     * check.
     */
    private CourseGroupInfo groupInfo;
    private PricingInfo pricingInfo;
    private IGroupBtnListener listener;

    /**
     * Prices passed to these callbacks are the hundredths values from CourseGroupInfo, sent
     * together with the matching pricing plan, which may be null.
     */
    public interface IGroupBtnListener {
        void normalBuy(int price, PricingInfo.PricingPlan plan);
        void inviteJoinGroup(String groupId);
        void createGroup(int price, PricingInfo.PricingPlan plan);
        void joinGroup(String groupId, int price, PricingInfo.PricingPlan plan);
        void study();
        void directBuy(int price, PricingInfo.PricingPlan plan);
        void onGroupBtnSizeUpdated(int count);
        boolean isShowAgency();
    }

    public GroupBuyButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public GroupBuyButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GroupBuyButtonView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
    }

    public void setGroupBtnListener(IGroupBtnListener listener) {
        this.listener = listener;
    }

    private PricingInfo.PricingPlan getPricingPlan() {
        return pricingInfo != null ? pricingInfo.plan : null;
    }

    private PricingInfo.PricingPlan getPricingPlanP2() {
        return pricingInfo != null ? pricingInfo.plan2 : null;
    }

    /**
     * A null groupInfo is ignored and the earlier state stays. The listener learns the button
     * count only after the base view has been updated.
     */
    public void updateView(CourseGroupInfo groupInfo, PricingInfo pricingInfo) {
        if (groupInfo == null) {
            return;
        }

        this.groupInfo = groupInfo;
        this.pricingInfo = pricingInfo;

        // getButtonTypes calls getGroupState, so each update also writes term data to
        // GroupSuccessMgr.
        List<ButtonType> typeList = getButtonTypes();
        updateView(typeList);

        if (null != listener) {
            listener.onGroupBtnSizeUpdated(typeList.size());
        }
    }

    @Override
    public List<ButtonType> getButtonTypes() {
        List<ButtonType> typeList = new ArrayList<>();
        if (groupInfo == null) {
            return typeList;
        }

        // List order sets the left-to-right layout: NOTJIONED gives [SINGLE_BUY, CREATE], which
        // matches the left-rounded and right-rounded backgrounds.
        switch (groupInfo.getGroupState()) {
            case JOINED_NOFULL: // 参团(未成团)：机构+通知
                typeList.add(ButtonType.MSG);
                typeList.add(ButtonType.INVITE);
                break;
            case NOTJIONED_INVITE:  // 未参团(被邀请)：机构+参团
                typeList.add(ButtonType.MSG);
                typeList.add(ButtonType.JOININ);
                break;
            case JOINED_SUCC:   // 参团(已成团): 开始学习
                typeList.add(ButtonType.STURY);
                break;
            case JOINED_OVERTIME: // 参团(未购买)：原价+发起拼团
            case NOTJIONED: // 未参团（未被邀请）：原价+发起拼团
                typeList.add(ButtonType.SINGLE_BUY);
                typeList.add(ButtonType.CREATE);
                break;
            case GROUP_ENDED:
                typeList.add(ButtonType.RIGHTBUY); // 已拼团结束，去购买(默认P2)
                break;
            default:
                typeList.add(ButtonType.RIGHTBUY);
                break;
        }
        return typeList;
    }

    @Override
    public boolean isNeedAddLine(List<ButtonType> typeList) {
        // 拼团机构与通知
        return typeList.size() > 1 && typeList.get(0) == ButtonType.MSG &&
                listener != null && listener.isShowAgency() ? true : false;
    }

    @Override
    public int getButtonBgColor(ButtonType type) {
        // Returns drawable resource ids; MSG gets a plain white background because it is a status
        // line, not an action.
        switch (type) {
            case SINGLE_BUY:
                return R.drawable.btn_course_bottom_leftround;
            case CREATE:
                return R.drawable.btn_course_bottom_rightround;
            case INVITE:
            case JOININ:
                return R.drawable.btn_course_bottom_round_red;
            case MSG:
                return R.drawable.white;
            default:
                return R.drawable.btn_course_bottom_round_blue;
        }
    }

    @Override
    public CharSequence getButtonText(ButtonType type) {
        switch (type) {
            case MSG: {
                // With 3 invited and 2 still needed, this reads "已邀请3人，还差2人成团".
                return String.format(Locale.getDefault(), "已邀请%d人，还差%d人成团", groupInfo.invitedNum, groupInfo.shortOfNum);
            }
            case INVITE: {
                return "邀请好友参团";
            }
            case SINGLE_BUY: {
                // Prefers the plan2 price and falls back to groupInfo.singlePrice (9900 shows as
                // 99.0) when plan2 is missing. The suffix becomes "立即购买" only when plan2 has
                // coupon ids.
                String singlePriceStr = PricingInfo.getPricingPlan2PriceStr(pricingInfo, getContext());
                if (TextUtils.isEmpty(singlePriceStr)) {
                    singlePriceStr = String.format(getResources().getString(R.string.course_price_formatter), groupInfo.singlePrice / 100f);
                }
                String suffix = "原价购买";
                if (pricingInfo != null && pricingInfo.plan2 != null) {
                    if (!TextUtils.isEmpty(pricingInfo.plan2.couponIds)) {
                        suffix = "立即购买";
                    }
                }
                return buildButtonText(singlePriceStr, suffix);
            }
            case CREATE: {
                // Start and join both show the group plan price, clamped to at least 2, and fall
                // back to groupInfo.groupPrice.
                String priceStr = PricingInfo.getPricingPlanPriceStr(pricingInfo, getContext());
                if (TextUtils.isEmpty(priceStr)) {
                    priceStr = String.format(getResources().getString(R.string.course_price_formatter), groupInfo.groupPrice / 100f);
                }
                return buildButtonText(priceStr, "发起拼团");
            }
            case JOININ: {
                String priceStr = PricingInfo.getPricingPlanPriceStr(pricingInfo, getContext());
                if (TextUtils.isEmpty(priceStr)) {
                    priceStr = String.format(getResources().getString(R.string.course_price_formatter), groupInfo.groupPrice / 100f);
                }
                return buildButtonText(priceStr, "参与拼团");
            }
            case STURY:
                return "开始上课";
            case RIGHTBUY:
                return getRightBuyDesc();
            default:
                return getRightBuyDesc();
        }
    }

    /**
     * Shows the plan2 price followed by " 立即购买", or only "立即购买" when there is no plan2; there is
     * no fallback to singlePrice here.
     */
    private String getRightBuyDesc() {
        String priceStr = PricingInfo.getPricingPlan2PriceStr(pricingInfo, getContext());
        if (!TextUtils.isEmpty(priceStr)) {
            priceStr = priceStr + " 立即购买";
        } else {
            priceStr = "立即购买";
        }
        return priceStr;
    }

    @Override
    public int getButtonTextColor(ButtonType type) {
        switch (type) {
            case MSG:
            case SINGLE_BUY:
                return R.color.course_red;
            default:
                return R.color.white;
        }
    }

    @Override
    public int getButtonTextSize(ButtonType type) {
        switch (type) {
            case INVITE:
            case JOININ:
            case STURY:
            case RIGHTBUY:
                return 16;
            case MSG:
                return 12;
            default:
                return 14;
        }
    }

    //获得各个按钮的点击事件
    @Override
    public void initButtonListener(TextView textView, final ButtonType type, int index, int listSize) {
        // The base setup runs first; setOnClickListener keeps only one listener, so any click
        // listener set by the base call is replaced.
        super.initButtonListener(textView, type, index, listSize);

        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener == null) {
                    return;
                }
                // Term and course ids go with every custom report below; the map is built before
                // the switch, so it is also built for MSG.
                Map<String, String> extra_map = new HashMap<>();
                extra_map.put("term_id", groupInfo.termId);
                extra_map.put("course_id", groupInfo.courseId);
                switch (type) {
                    case MSG: // 不响应点击
                        return;
                    case SINGLE_BUY:  // 正常购买
                        // Single purchase goes to directBuy, not normalBuy, with the single price
                        // and plan2.
                        listener.directBuy(groupInfo.singlePrice, getPricingPlanP2());
                        CourseDetailReport.reportOperaBtnClickEvent(getContext(),
                                view instanceof TextView ? ((TextView) view).getText() : null);
                        Report.reportCustomData("coursedetail_group_buyalone", true, -1, extra_map, false);
                        break;
                    case INVITE: // 发送邀请
                        listener.inviteJoinGroup(String.valueOf(groupInfo.groupId));
                        CourseDetailReport.reportOperaBtnClickEvent(getContext(),
                                view instanceof TextView ? ((TextView) view).getText() : null);
                        Report.reportCustomData("coursedetail_group_invite",
                                true, -1, extra_map, false);
                        break;
                    case CREATE: // 拼团发起
                        listener.createGroup(groupInfo.groupPrice, getPricingPlan());
                        CourseDetailReport.reportOperaBtnClickEvent(getContext(),
                                view instanceof TextView ? ((TextView) view).getText() : null);
                        Report.reportCustomData("coursedetail_group_open",
                                true, -1, extra_map, false);
                        break;
                    case JOININ: // 拼团参与
                        listener.joinGroup(String.valueOf(groupInfo.groupId), groupInfo.groupPrice, getPricingPlan());
                        CourseDetailReport.reportOperaBtnClickEvent(getContext(),
                                view instanceof TextView ? ((TextView) view).getText() : null);
                        Report.reportCustomData("coursedetail_group_joinshare",
                                true, -1, extra_map, false);
                        break;
                    case STURY: // 学习
                        listener.study();
                        CourseDetailReport.reportOperaBtnClickEvent(getContext(),
                                view instanceof TextView ? ((TextView) view).getText() : null);
                        Report.reportCustomData("coursedetail_viewtask",
                                true, -1, extra_map, false);
                        break;
                    case RIGHTBUY: // 购买，继续走默认的购买流程
                        // Like default, this calls normalBuy with singlePrice and plan2, and the
                        // operation click is reported once.
                        CourseDetailReport.reportOperaBtnClickEvent(getContext(),
                                view instanceof TextView ? ((TextView) view).getText() : null);
                        Report.reportCustomData("course_on_detail_pay_clk",
                                true, -1, extra_map, false);
                        // Unlike the default branch, the listener is called only after both
                        // reports have been sent.
                        listener.normalBuy(groupInfo.singlePrice, getPricingPlanP2());
                        break;
                    default:
                        // Every current ButtonType has its own case, so this branch runs only for
                        // a type added later; it sends no custom report.
                        listener.normalBuy(groupInfo.singlePrice, getPricingPlanP2());
                        CourseDetailReport.reportOperaBtnClickEvent(getContext(),
                                view instanceof TextView ? ((TextView) view).getText() : null);
                        break;
                }
            }
        });
    }
}

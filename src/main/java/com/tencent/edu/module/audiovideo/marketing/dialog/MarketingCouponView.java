/*
 * Full-size coupon card for the live-room shelf, showing the amount, two descriptions, a validity
 * time and a type label. setView binds one MarketingCoupon, keeps its mode, bubble id, contact
 * flag and callback for later use, sizes the amount text by price and styles the card by status. A
 * tap on the card or its button runs getCoupon, which proceeds only for status 5. That path may
 * stop at a login prompt, reports the click, then either starts the contact flow (mode 2) or
 * claims the coupon directly. setFlag sets which page and module names the click report uses.
 */
package com.tencent.edu.module.audiovideo.marketing.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.audiovideo.connect.controller.BubbleEventReport;
import com.tencent.edu.module.audiovideo.connect.controller.LiveConnectUtil;
import com.tencent.edu.module.audiovideo.connect.controller.ShoppingCouponUtils;
import com.tencent.edu.module.audiovideo.marketing.entity.MarketingCoupon;
import com.tencent.edu.module.audiovideo.report.EduAVActionReport;
import com.tencent.edu.module.audiovideo.widget.ClassroomActivity;
import com.tencent.edu.module.login.LoginRouter;
import com.tencent.edu.module.report.AutoReportMgr;

import java.util.HashMap;
import java.util.Map;

public class MarketingCouponView extends RelativeLayout implements View.OnClickListener {

    private RelativeLayout layout;
    private TextView unitView;
    private TextView amountView;
    private TextView descView;
    private TextView desc2View;
    private TextView timeView;
    private TextView getButton;
    private ImageView stateView;
    private TextView typeView;
    private MarketingCoupon coupon;
    private boolean needContact;
    private String bubbleId;
    /**
     * Invoked only after a mode-2 claim request.
     */
    private MarketingCallback callback;
    /**
     * Taken from the coupon in setView. The value 2 sends a claim through the contact flow, and
     * any other value through the direct coupon request.
     */
    private int mode = 1;
    private int sourceFlag = -1; //1-竖版直播间 2-横版直播间 3-爆款弹窗 -1:未知
    private Context context;
    private final String tag = MarketingCouponView.class.getName();

    public MarketingCouponView(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Both constructors end here. The whole card and the get button share one listener, so a tap
     * on either starts the same claim.
     */
    private void initViews(Context context) {
        LayoutInflater inflater;
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_live_welfare_coupon, this);
        this.context = context;

        //类型+金额+备注 优惠券服务
        layout = (RelativeLayout) findViewById(R.id.welfare_discount_layout);
        layout.setOnClickListener(this);
        unitView = (TextView) findViewById(R.id.welfare_discount_unit);
        amountView = (TextView) findViewById(R.id.welfare_discount_amount);
        descView = (TextView) findViewById(R.id.welfare_discount_desc);
        getButton = (TextView) findViewById(R.id.welfare_discount_get);
        getButton.setOnClickListener(this);
        desc2View = (TextView) findViewById(R.id.welfare_discount_desc2);
        timeView = (TextView) findViewById(R.id.welfare_discount_time);
        stateView = (ImageView) findViewById(R.id.welfare_discount_state);

        typeView = (TextView) findViewById(R.id.welfare_coupon_type);
    }

    public MarketingCouponView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.welfare_discount_layout:
            case R.id.welfare_discount_get:
                getCoupon();
                break;
            default:
                break;
        }
    }

    /**
     * Reads coupon fields, so it should run only after setView has bound a non-null coupon.
     * position is sent as the shelf slot.
     */
    public void reportExposure(int position) {
        Map<String, String> ext = new HashMap<>();
        ext.put("couponid", coupon.couponId);
        ext.put("shelf_position", String.valueOf(position));
        EduAVActionReport.reportPageV2(context, "exposure", "liveshelf", coupon.requestInfo, ext);
    }

    public void setFlag(int flag) {
        sourceFlag = flag;
    }

    /**
     * A null coupon returns before any field or view changes. The amount text gets smaller as the
     * price in cents grows: above 10000 it is 26 sp, above 1000 it is 28 sp, otherwise 32 sp. For
     * example, 1500 gives 28 and 20000 gives 26.
     */
    public void setView(MarketingCoupon coupon, boolean needRequest, MarketingCallback callback) {
        if (coupon == null) {
            return;
        }
        this.bubbleId = coupon.bubbleId;
        this.mode = coupon.mode;
        this.needContact = needRequest;
        this.callback = callback;
        this.coupon = coupon;
        int textSize = 32;
        if (coupon.priceCent > 10000) {
            textSize = 26;
        } else if (coupon.priceCent > 1000) {
            textSize = 28;
        }
        amountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        amountView.setText(coupon.getPriceCentStr());
        // A positive condition selects the threshold description and type word, and zero or less
        // the cash ones. The issuer word in the type label depends on whether issuerType is 1.
        if (coupon.condition > 0) {
            descView.setText(coupon.getDesc1T2());
        } else {
            descView.setText(coupon.getDesc1T1());
        }
        // The second description and the time are filled in every status; only their color changes
        // with the style.
        desc2View.setText(coupon.getDesc2());
        timeView.setText(coupon.getTimeStr());
        //优惠券类型
        typeView.setText((coupon.issuerType == 1 ? "机构" : "平台") + (coupon.condition > 0 ? "满减券" : "现金券"));

        // Hidden states use GONE, so the button's space collapses whenever a state icon is shown.
        // Status 6 stays orange with the got icon, while 7, 0–4 and 8 turn gray.
        if (coupon.status == 6) {
            getButton.setVisibility(GONE);
            stateView.setVisibility(VISIBLE);
            stateView.setImageResource(R.drawable.icon_classroom_welfare_got);
            setTextOrangeColor(coupon.issuerType == 1);
        } else if (coupon.status == 7) {
            getButton.setVisibility(GONE);
            stateView.setVisibility(VISIBLE);
            stateView.setImageResource(R.drawable.icon_classroom_welfare_used);
            setGrayStyle();
        } else if (coupon.status == 0
                || coupon.status == 1
                || coupon.status == 2
                || coupon.status == 3
                || coupon.status == 4
                || coupon.status == 8) {
            getButton.setVisibility(GONE);
            stateView.setVisibility(VISIBLE);
            // Status 8 has a separate icon, and statuses 0–4 share the outtime icon.
            if (coupon.status == 8) {
                stateView.setImageResource(R.drawable.icon_classroom_welfare_without);
            } else {
                stateView.setImageResource(R.drawable.icon_classroom_outtime);
            }
            setGrayStyle();
        } else {

            //可领取
            getButton.setVisibility(VISIBLE);
            // Status 5 and any value not matched above show the button, but only 5 claims anything
            // in getCoupon.
            stateView.setVisibility(GONE);
            setTextOrangeColor(coupon.issuerType == 1);
        }

    }

    /**
     * The course id is read by casting the context to ClassroomActivity, so the card must be
     * hosted there. sourceFlag values other than 1, 2 and 3 leave page and module null.
     */
    private void reportClick(MarketingCoupon coupon) {
        ReportExtraInfo reportExtraInfo = AutoReportMgr.getReportExtraInfo(getContext());
        if (reportExtraInfo == null) {
            return;
        }
        reportExtraInfo.setEventCode("click");
        String module = null;
        String page = null;
        switch (sourceFlag) {
            case 1:
                page = "livecourse_vertical_play";
                module = "discount_layer";
                break;
            case 2:
                page = "livecourse_horizen_play";
                module = "discount_layer";
                break;
            case 3:
                page = "livecourse_horizen_play";
                module = "discount_pop";
                break;
        }
        reportExtraInfo.setModule(module);
        reportExtraInfo.setPage(page);
        Map<String, String> ext = new HashMap<>();
        reportExtraInfo.setCustomDatas(ext);
        ext.put("ver1", String.valueOf(0));
        ext.put("ver2", coupon.couponId);
        ext.put("courseid", ((ClassroomActivity) getContext()).getCourseId());
        Report.autoReportData(reportExtraInfo);
    }

    //灰色状态
    private void setGrayStyle() {
        // All five text views go gray on the gray background, and the type label becomes white on
        // a gray badge for every issuer.
        unitView.setTextColor(getGrayColor());
        amountView.setTextColor(getGrayColor());
        descView.setTextColor(getGrayColor());
        desc2View.setTextColor(getGrayColor());
        timeView.setTextColor(getGrayColor());
        layout.setBackgroundResource(R.drawable.bg_classroom_welfare_gray);
        //优惠券类型
        typeView.setTextColor(0xFFFFFFFF);
        typeView.setBackgroundResource(R.drawable.bg_coupon_gray);
    }

    /**
     * The order is fixed: login check, page report, bubble event, click report, then the claim.
     * Returning at the login intercept means nothing is reported for that tap.
     */
    private void getCoupon() {
        if (coupon == null || coupon.requestInfo == null) {
            return;
        }
        if (coupon.status == 5) {
            if (LoginRouter.loginHalfIntercept(AppRunTime.getInstance().getCurrentActivity(), AppRunTime.getApplicationContext().getString(R.string.login_guide_classroom_coupon), null)) {
                return;
            }
            Map<String, String> ext = new HashMap<>();
            ext.put("couponid", coupon.couponId);
            EduAVActionReport.reportPageV2(context, "click_coupon", "liveshelf", coupon.requestInfo, ext);
            // If termId is not a valid long, only the bubble event is skipped, and the flow
            // continues to the click report and the claim.
            try {
                long termId = Long.parseLong(coupon.requestInfo.termId);
                BubbleEventReport.reportEvent(termId,
                        6,
                        bubbleId);
            } catch (Exception e) {
                LogUtils.e(tag, "getCoupon parse termId err: " + e.getMessage());
            }
            reportClick(coupon);
            // Mode 2 requests contact using the request info, coupon id and price, then fires the
            // callback. Any other mode calls the direct coupon request and does not fire the
            // callback.
            if (mode == 2) {
                LiveConnectUtil.reqContactAndShow("", "",
                        "", "", coupon.requestInfo.courseId,
                        coupon.requestInfo.agencyId, 2,
                        22, "", needContact, coupon.requestInfo.termId, coupon.couponId,
                        coupon.priceCent, 1);
                if (callback != null) {
                    callback.click();
                }
            } else {
                ShoppingCouponUtils.getShoppingCoupon(coupon.couponId, false);
            }

        }
    }

    private int getGrayColor() {
        return ContextCompat.getColor(getContext(), R.color.brand_color_grey);
    }

    private int getOrangeColor() {
        return ContextCompat.getColor(getContext(), R.color.brand_color_orange_text);
    }

    /**
     * The card text and background are orange in both cases. isOrg (issuer type 1) picks orange
     * label text on a light badge, and the other issuers get white text on a solid orange badge.
     */
    private void setTextOrangeColor(boolean isOrg) {
        unitView.setTextColor(getOrangeColor());
        amountView.setTextColor(getOrangeColor());
        descView.setTextColor(getOrangeColor());
        desc2View.setTextColor(getOrangeColor());
        timeView.setTextColor(getOrangeColor());
        layout.setBackgroundResource(R.drawable.bg_classroom_welfare_big);
        //优惠券类型
        typeView.setTextColor(isOrg ? getOrangeColor() : 0xFFFFFFFF);
        typeView.setBackgroundResource(isOrg ? R.drawable.bg_coupon_orange_light : R.drawable.bg_coupon_orange);
    }
}

/*
 * Renders one sellable course or package card on the live classroom's marketing shelf and handles
 * taps on it. setView binds the cover, title, lesson or course count, button style, cut-off rule
 * and price block from a MarketingCourse. It also keeps the entity for reportExposure and installs
 * a click listener. Depending on goodsOpt, that listener opens the course or package detail page
 * or starts a consult contact request, then sends analytics and fires the callback. Call setFlag
 * before a tap can happen, so reportClick can choose its page and module. reportExposure reads the
 * stored course, so it needs an earlier setView.
 */
package com.tencent.edu.module.audiovideo.marketing.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.imageloader.BitmapDisplayOptionMgr;
import com.tencent.edu.common.imageloader.ImageLoaderProxy;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.audiovideo.connect.controller.BubbleEventReport;
import com.tencent.edu.module.audiovideo.connect.controller.LiveConnectUtil;
import com.tencent.edu.module.audiovideo.marketing.entity.MarketingCourse;
import com.tencent.edu.module.audiovideo.report.EduAVActionReport;
import com.tencent.edu.module.audiovideo.widget.ClassroomActivity;
import com.tencent.edu.module.course.detail.CourseDetailActivity;
import com.tencent.edu.module.course.detail.CourseDetailExtraInfo;
import com.tencent.edu.module.course.packagedetail.PackageDetailActivity;
import com.tencent.edu.module.report.AutoReportMgr;

import java.util.HashMap;
import java.util.Map;

public class MarketingCourseView extends RelativeLayout {

    private static final String LOG_TAG = MarketingCourseView.class.getName();
    /**
     * Hosting screen code read only by reportClick: 1 means vertical play, 2 horizontal play with
     * the layer module, 3 horizontal play with the pop module. The default -1 matches no case.
     */
    private int sourceFlag = -1;

    private TextView getButton;
    private TextView titleView;
    private ImageView coverView;
    private TextView priceView;
    private TextView originalPriceView;
    private TextView labelView;
    private TextView prePriceView;
    private View cutOffRuleView;
    private View shadowView1;
    private View shadowView2;
    private TextView numberView;

    /**
     * Assigned by setView and dereferenced by reportExposure, so exposure must not be reported
     * before the first bind.
     */
    private MarketingCourse course;
    /**
     * Kept from construction and used as the context of both the exposure and the click_item
     * reports.
     */
    private Context context;

    public MarketingCourseView(Context context) {
        super(context);
        initViews(context);
    }

    public MarketingCourseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating with this view as root attaches the layout's children directly, which lets the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.layout_live_welfare_course, this);
        this.context = context;
        coverView = findViewById(R.id.welfare_course_iv);
        getButton = findViewById(R.id.welfare_course_get);
        titleView = findViewById(R.id.welfare_course_title);
        priceView = findViewById(R.id.welfare_course_price);
        originalPriceView = findViewById(R.id.welfare_course_price_ori);
        labelView = findViewById(R.id.welfare_course_label);
        prePriceView = findViewById(R.id.welfare_course_price_pre);
        cutOffRuleView = findViewById(R.id.welfare_cut_off_rule);
        shadowView1 = findViewById(R.id.welfare_course_shadow_01);
        shadowView2 = findViewById(R.id.welfare_course_shadow_02);
        numberView = findViewById(R.id.welfare_course_number);
    }

    private void reportClick(MarketingCourse entity) {
        ReportExtraInfo reportExtraInfo = AutoReportMgr.getReportExtraInfo(getContext());
        // Without extra report info for this context, no click event is sent.
        if (reportExtraInfo == null) {
            return;
        }
        reportExtraInfo.setEventCode("click");
        String page = null;
        String module = null;
        // Any other sourceFlag, including the default -1, leaves page and module null, and the
        // report is still sent.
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
        Map<String, String> customDatas = new HashMap<>();
        reportExtraInfo.setCustomDatas(customDatas);
        customDatas.put("ver1", "1");
        customDatas.put("ver3", entity.courseId);
        // The host context must be a ClassroomActivity; any other context throws
        // ClassCastException here and in the click listener.
        customDatas.put("courseid", ((ClassroomActivity) getContext()).getCourseId());
        Report.autoReportData(reportExtraInfo);
    }

    /**
     * goodsOpt (button type) 0 or 1 is reported as "1" and every other value as "2". The click report instead
     * sends "0" for a type outside 0 to 2.
     */
    public void reportExposure(int position) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("itemid", course.courseId);
        if (course.goodsOpt == 0 || course.goodsOpt == 1) {
            paramMap.put("buttontype", "1");
        } else {
            paramMap.put("buttontype", "2");
        }
        paramMap.put("shelf_position", String.valueOf(position));
        EduAVActionReport.reportPageV2(context, "exposure", "liveshelf", course.requestInfo, paramMap);
    }

    public void setFlag(int flag) {
        this.sourceFlag = flag;
    }

    public void setView(MarketingCourse entity, boolean enterVideo, int pos, MarketingCallback callback, boolean isCut) {
        course = entity;
        // Loads the cover with 6dp rounded corners, using default_cover as the placeholder.
        ImageLoaderProxy.displayImage(entity.coverUrl, coverView,
                BitmapDisplayOptionMgr.getRoundOptions(R.drawable.default_cover, PixelUtil.dp2px(6.0f)));
        titleView.setText(entity.name);

        // Type 1 opens the package page on tap and gets the two stacked shadow views. Any other
        // value above 1 keeps whatever visibility an earlier bind left.
        if (entity.courseType == 0) {
            shadowView1.setVisibility(GONE);
            shadowView2.setVisibility(GONE);
        } else if (entity.courseType == 1) {
            shadowView1.setVisibility(VISIBLE);
            shadowView2.setVisibility(VISIBLE);
        }

        // A courseNum of 0 shows the task count instead, e.g. taskNum 12 gives "12节", while
        // courseNum 3 gives "3门课".
        if (entity.courseNum == 0) {
            numberView.setText(entity.taskNum + "节");
        } else {
            numberView.setText(entity.courseNum + "门课");
        }

        // A goodsOpt outside 0 to 2 changes nothing here, so the button keeps the layout's or a
        // previous bind's style.
        if (entity.goodsOpt == 0 || entity.goodsOpt == 1) {
            getButton.setBackgroundResource(R.drawable.bg_classroom_welfare_course_get);
            getButton.setText("马上抢");
            getButton.setTextColor(Color.parseColor("#ffffff"));
        } else if (entity.goodsOpt == 2) {
            getButton.setBackgroundResource(R.drawable.bg_classroom_welfare_course_consult);
            getButton.setText("咨询");
            getButton.setTextColor(getResources().getColor(R.color.brand_color));
        }

        // INVISIBLE rather than GONE keeps the rule's space reserved, so the card height stays the
        // same whether or not it is the last one.
        if (isCut) {
            cutOffRuleView.setVisibility(INVISIBLE);
        } else {
            cutOffRuleView.setVisibility(VISIBLE);
        }

        // Three price layouts: a zero discounted price shows only the free text. A non-empty
        // disRes shows the discounted price, the struck-through original price and the label.
        // Otherwise only the discounted price shows.
        if (entity.disPrice == 0) {
            originalPriceView.setVisibility(GONE);
            priceView.setText("免费");
            prePriceView.setVisibility(GONE);
            labelView.setVisibility(GONE);
        } else {
            if (!TextUtils.isEmpty(entity.disRes)) {
                prePriceView.setVisibility(VISIBLE);
                priceView.setText(entity.disPrice == 0 ? "0" : entity.getConvertPrice(entity.disPrice));

                originalPriceView.setVisibility(VISIBLE);
                originalPriceView.setText(String.format("¥%s", entity.getConvertPrice(entity.price)));
                // setFlags replaces the paint flags with strike-through alone, and invalidate
                // redraws the view with it.
                originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                originalPriceView.invalidate();

                labelView.setText(entity.disRes);
                labelView.setVisibility(VISIBLE);
            } else {
                prePriceView.setVisibility(VISIBLE);
                priceView.setText(entity.getConvertPrice(entity.disPrice));
                labelView.setVisibility(GONE);
                originalPriceView.setVisibility(GONE);
            }
        }

        // setOnClickListener replaces any earlier listener, so each rebind installs a lambda that
        // captures the new entity, pos, enterVideo and callback.
        setOnClickListener((v) -> {
            // Stays 0 for a goodsOpt outside 0 to 2. In that case no bubble event, reportClick or
            // navigation happens; only the click_item report and the callback run.
            int buttonType = 0;
            if (entity.goodsOpt == 0 || entity.goodsOpt == 1) {
                // A null or non-numeric termId, or a null requestInfo, throws here. The exception
                // is only logged, so reportClick and the navigation below still run.
                try {
                    BubbleEventReport.reportEvent(Long.parseLong(entity.requestInfo.termId), 4, entity.eventContext);
                } catch (Exception e) {
                    LogUtils.e(LOG_TAG, "Immediately grab，" + " parse termId err: " + e.getMessage());
                }
                reportClick(entity);
                buttonType = 1;
                CourseDetailExtraInfo courseDetailExtraInfo = new CourseDetailExtraInfo();
                courseDetailExtraInfo.courseId = entity.courseId;
                // The detail page is told its source from the activity's fullScreen flag:
                // horizontal play when full screen, vertical play otherwise.
                courseDetailExtraInfo.sourcePage = (((ClassroomActivity) getContext()).fullScreen) ? "livecourse_horizen" +
                        "_play" : "livecourse_vertical_play";
                // Packages (courseType 1) open PackageDetailActivity with the tapped view's
                // context; every other type opens the single course detail page.
                if (entity.courseType == 1) {
                    PackageDetailActivity.startPackageDetailActivity(v.getContext(), entity.courseId, courseDetailExtraInfo
                            .source);
                } else {
                    CourseDetailActivity.startActivity(courseDetailExtraInfo);
                }
            } else if (entity.goodsOpt == 2) {
                buttonType = 2;
                try {
                    BubbleEventReport.reportEvent(Long.parseLong(entity.requestInfo.termId), 3, entity.eventContext);
                } catch (Exception e) {
                    LogUtils.e(LOG_TAG, "consult，" + " parse termId err: " + e.getMessage());
                }
                reportClick(entity);
                // The consult path requests a contact through LiveConnectUtil with the request
                // info's course, agency and term ids.
                LiveConnectUtil.reqContactAndShow(entity.requestInfo.courseId, entity.requestInfo.agencyId, 2, 23, "", enterVideo,
                        entity.requestInfo.termId);
            }
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("buttontype", String.valueOf(buttonType));
            paramMap.put("itemid", String.valueOf(entity.courseId));
            paramMap.put("shelf_position", String.valueOf(pos));
            // Sent on every tap, whatever the goodsOpt, with the shelf position captured at bind
            // time.
            EduAVActionReport.reportPageV2(context, "click_item", "liveshelf", entity.requestInfo, paramMap);
            // The callback is optional and runs last, after navigation or the contact request has
            // started.
            if (callback != null) {
                callback.click();
            }
        });
    }

}

/*
 * Carries out the bargain actions from the bottom bar and reports on sharing. The constructor
 * creates the share helper and registers two event observers, which stay registered until unInit
 * removes them. updateData must supply the course and term before directBuy runs, since both are
 * read from them, and the discount observer only asks the bottom view to refresh once both are
 * set. initalBargain asks the server to start a bargain and, on success, opens a share with the
 * returned title, text, link and cover, then posts a course-detail refresh event.
 */
package com.tencent.edu.module.course.detail.operate.bargain;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.detail.bottom.ICourseDetailBottomView;
import com.tencent.edu.module.course.detail.operate.discount.DiscountRequester;
import com.tencent.edu.module.course.detail.operate.discount.PricingInfo;
import com.tencent.edu.module.course.detail.operate.pay.PayControl;
import com.tencent.edu.module.report.AutoReportMgr;
import com.tencent.edu.module.share.ShareRet;
import com.tencent.edu.module.share.ShareSelector;
import com.tencent.edu.module.webinfopages.data.CommonShare;

import java.util.HashMap;
import java.util.Map;

public class BargainPresenter {
    private Context context;
    private ICourseDetailBottomView bottomView;

    private CourseInfo courseInfo;
    private CourseInfo.TermInfo termInfo;

    /**
     * Created once in the constructor; initalBargain reads it to open the share panel.
     */
    private CommonShare shareHelper;
    private CourseBargainInfo bargainInfo;
    private CourseBargainShareInfo bargainShareInfo;

    /**
     * Same custom-data key as in BargainButtonView, so share and click reports carry their value
     * under "ver1".
     */
    private static final String versionKey = "ver1";

    /**
     * context must be an Activity, because initShareAndEvents casts it. The observers are
     * registered here, so every presenter needs a matching unInit.
     */
    public BargainPresenter(Context context, ICourseDetailBottomView bottomView) {
        this.context = context;
        this.bottomView = bottomView;
        initShareAndEvents();
    }


    private void initShareAndEvents() {
        // Share selections are reported under the "click" event code; results arrive later through
        // shareRetObserver.
        shareHelper = new CommonShare((Activity) context, new ShareSelector.OnShareItemSelectListener() {
            @Override
            public void onItemSelected(ShareSelector.ShareEnum shareEnum) {
                ReportExtraInfo reportExtraInfo = AutoReportMgr.getReportExtraInfo(context);
                Map params = new HashMap<String, String>();
                // Only the four ShareEnum targets checked here are reported; any other selection
                // sends nothing.
                if (shareEnum == ShareSelector.ShareEnum.QQ) {
                    params.put(versionKey, "qq");
                    reportShareClick(reportExtraInfo, "click", params);
                } else if (shareEnum == ShareSelector.ShareEnum.QZone) {
                    params.put(versionKey, "kongjian");
                    reportShareClick(reportExtraInfo, "click", params);
                } else if (shareEnum == ShareSelector.ShareEnum.Wx) {
                    params.put(versionKey, "qwechat");
                    reportShareClick(reportExtraInfo, "click", params);
                } else if (shareEnum == ShareSelector.ShareEnum.Friends) {
                    params.put(versionKey, "moment");
                    reportShareClick(reportExtraInfo, "click", params);
                }
            }
        });

        // Instance field initializers run before the constructor body, so both observer fields
        // already hold their objects when they are registered here.
        EventMgr.getInstance().addEventObserver("ev_course_discount_callback", discountObserver);
        EventMgr.getInstance().addEventObserver("ev_share_ret", shareRetObserver);
    }

    // 收到优惠回调时刷新界面
    private EventObserver discountObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object obj) {
            // The observer can be called with other keys, so it acts only on the one it registered
            // for.
            if (!key.equals("ev_course_discount_callback")) {
                return;
            }

            // Nothing is refreshed before updateData has given both course and term.
            if (bottomView != null && courseInfo != null && termInfo != null) {
                bottomView.onRefreshRequest();
            }
        }
    };

    private EventObserver shareRetObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object obj) {
            if (!key.equals("ev_share_ret")) {
                return;
            }
            if (!(obj instanceof ShareRet)) {
                return;
            }
            /* 获取上报参数 */
            ReportExtraInfo reportExtraInfo = AutoReportMgr.getReportExtraInfo(context);
            Map params = new HashMap<String, String>();
            ShareRet temp = (ShareRet) obj;
            // retCode -1 is reported as "fail" and 0 as "success"; any other code sends nothing.
            switch (temp.retCode) {
                case -1:
                    params.put(versionKey, "fail");
                    reportShareClick(reportExtraInfo, "status", params);
                    break;
                case 0:
                    params.put(versionKey, "success");
                    reportShareClick(reportExtraInfo, "status", params);
                    break;
            }
        }
    };

    /**
     * Share reports always go to the "app_share" page and the "share" module; only the event code
     * and custom data change.
     */
    private void reportShareClick(ReportExtraInfo reportExtraInfo, String event, Map defaultParams) {

        /* 设置上报参数 */
        if (reportExtraInfo != null) {
            reportExtraInfo.setPage("app_share");
            reportExtraInfo.setModule("share");
            reportExtraInfo.setEventCode(event);
            reportExtraInfo.setCustomDatas(defaultParams);
            Report.autoReportData(reportExtraInfo);
        }
    }


    // 直接购买
    public void directBuy(String order, int price, PricingInfo.PricingPlan pricingPlan) {
            // Runs before either payment path.
            bottomView.initPayPresenter();
        // An empty or null order id means a plain purchase with the given plan. Otherwise the
        // order id and price go to the bargain payment.
        if (TextUtils.isEmpty(order)) { // 直接购买
            PayControl.payCourseSourceBuy(context, courseInfo.mCourseId, termInfo.mTermId, pricingPlan);
        }else { // 砍价购买
            PayControl.payBargainCourse(context, courseInfo.mCourseId, termInfo.mTermId, order, price, pricingPlan);
        }
    }

    // 开始砍价
    public void initalBargain(long priceId, String termId, String courseId) {
        // priceId gets the bargain activity id from the button view's startBargain call.
        DiscountRequester.initalBargain(priceId, termId, courseId, new DiscountRequester.OnInitalBargainListener() {
            @Override
            public void OnInitalBargainResult(int errCode, String strMsg, CourseBargainShareInfo bargainShareInfo2) {
                // Any non-zero error code ends here with no share and no refresh.
                if (errCode != 0)  {
                    return;
                }
                if (shareHelper != null && bargainShareInfo2 != null) {
                    // 生成分享分享item
                    CommonShare.ShareInfo shareInfo = new CommonShare.ShareInfo();
                    // Null fields from the server become non-null strings before they are shared.
                    shareInfo.title = StringUtil.getStringNotNull(bargainShareInfo2.title);
                    shareInfo.summary = StringUtil.getStringNotNull(bargainShareInfo2.description);
                    shareInfo.url = StringUtil.getStringNotNull(bargainShareInfo2.linkUrl);
                    shareInfo.coverImageUrl = StringUtil.getStringNotNull(bargainShareInfo2.imageUrl);
                    // The refresh event below is sent only when a share was actually opened.
                    shareHelper.share(shareInfo);

                    // 通知界面刷新
                    EventMgr.getInstance().notify("ev_refresh_course_detail", null);
                }
            }
        });
    }

    /**
     * 移除活动的事件通知
     */
    public void unInit() {
        // 取消监听
        EventMgr.getInstance().delEventObserver("ev_course_discount_callback", discountObserver);
        // Without this the observers stay registered and keep this presenter reachable.
        EventMgr.getInstance().delEventObserver("ev_share_ret", shareRetObserver);
    }

    /**
     * Both may be replaced at any time; directBuy and the discount observer read whatever is
     * stored.
     */
    public void updateData(CourseInfo courseInfo, CourseInfo.TermInfo termInfo) {
        this.courseInfo = courseInfo;
        this.termInfo = termInfo;
    }
}

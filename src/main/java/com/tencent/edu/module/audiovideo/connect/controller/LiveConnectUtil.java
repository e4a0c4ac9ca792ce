/*
 * Turns taps on live-room marketing bubbles and connect cards into actions: reporting the click,
 * claiming coupons, opening course or package pages, sharing, or asking the Flutter side to open
 * the contact-teacher flow. onBubbleClick handles PbLiveBubblePush pushes and onConnectCardClick
 * handles PbLiveLastEvent cards. Both read the term, course and agency ids from RequestInfo,
 * branch on event_type, and hand off to onConnectCoupon, buyCourseFromPush or reqContactAndShow.
 * reqContactAndShow packs its arguments into one map and sends it to the Dart "Connect" module on
 * the UI thread. The class keeps no state, and every method is static.
 */
package com.tencent.edu.module.audiovideo.connect.controller;

import android.text.TextUtils;

import com.tencent.edu.R;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.flutter.EduFlutterChannel;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.audiovideo.connect.model.CouponInfo;
import com.tencent.edu.module.audiovideo.connect.model.CourseBuyInfo;
import com.tencent.edu.module.audiovideo.connect.model.LiveCardEvent;
import com.tencent.edu.module.audiovideo.report.EduAVActionReport;
import com.tencent.edu.module.audiovideo.session.RequestInfo;
import com.tencent.edu.module.audiovideo.widget.ContractTeacherPresenter;
import com.tencent.edu.module.audiovideo.widget.LivePresenter;
import com.tencent.edu.module.course.detail.CourseDetailActivity;
import com.tencent.edu.module.course.detail.CourseDetailExtraInfo;
import com.tencent.edu.module.course.packagedetail.PackageDetailActivity;
import com.tencent.edu.module.login.LoginRouter;
import com.tencent.pblivebubblepush.PbLiveBubblePush;
import com.tencent.pblivelastevent.PbLiveLastEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 直播间营销气泡与卡片点击处理工具类
 */
public class LiveConnectUtil {
    private static final String TAG = "LiveConnectUtil";

    /**
     * 购买课程，套餐跳转套餐详情页，其他跳转课程详情页
     */
    private static void buyCourseFromPush(String courseId, boolean isFullScreen, int courseType) {
        // An empty id only logs and returns, so a push without a usable course id opens nothing.
        if (TextUtils.isEmpty(courseId)) {
            LogUtils.e(TAG, "onBuyCourse cid from push parse is empty");
            return;
        }
        CourseDetailExtraInfo courseDetailExtraInfo = new CourseDetailExtraInfo();
        courseDetailExtraInfo.courseId = courseId;
        // The package branch passes only the source field, so urlPage, vertical when full screen
        // and horizontal otherwise, reaches only the course detail page.
        courseDetailExtraInfo.urlPage = isFullScreen ? "livecourse_vertical_play" : "livecourse_horizen_play";
        // Only course_type 1 opens the package page; 0, which getCourseType returns when the key
        // is absent, and every other value open the course detail page.
        if (courseType == 1) {// 套餐
            PackageDetailActivity.startPackageDetailActivity(AppRunTime.getInstance().getCurrentActivity(),
                    courseId, courseDetailExtraInfo.source);
        } else {//原课程
            CourseDetailActivity.startActivity(courseDetailExtraInfo);
        }
    }

    /**
     * 领取优惠券：课程咨询方案的券调起咨询，其余直接领取
     */
    private static void onConnectCoupon(int eventType, CouponInfo couponInfo,
                                        String term, String cid, String aid, String jumpUrl, boolean isFullScreen) {
        // A null coupon ends the click with only a log line, and nothing is claimed.
        if (couponInfo == null) {
            LogUtils.e(TAG, "onConnectCardClick can't get coupon data!");
            return;
        }

        LogUtils.e(TAG, "onGetCoupon use restriction : " + couponInfo.useRestriction);

        int useRestriction = couponInfo.useRestriction;

        // useRestriction 2 sends the claim through the contact flow with contactId 22 and the
        // coupon id and price, instead of claiming directly. couponScene is 1 for bubble event 6
        // and 2 otherwise. Card clicks always arrive as 1 and bubble event 1 also gives 2.
        if (useRestriction == 2) {// 课程咨询方案
            int couponScene = eventType == 6 ? 1 : 2;
            reqContactAndShow("", "", "", "", cid, aid, 2, 22,
                    jumpUrl, isFullScreen, term, couponInfo.couponId, couponInfo.price, couponScene);
        } else {
            // For direct claims, bubble event 6 goes to the shopping coupon path, while bubble
            // event 1 and card clicks go to the contact coupon path with the term and the
            // restriction value.
            if (eventType == 6) {
                ShoppingCouponUtils.getShoppingCoupon(couponInfo.couponId, true);
            } else {
                ContactCouponUtils.getContactCoupon(couponInfo.couponId, term, useRestriction);
            }
        }
    }

    /**
     * Returns the integer under the first "course_type" key in the push's ext_info and skips null
     * entries. A missing list or key gives 0, and 0 is also the fallback passed to
     * MiscUtils.parseInt. Example: pairs (a, x) then (course_type, 1) return 1, which
     * buyCourseFromPush maps to the package page.
     */
    public static int getCourseType(PbLiveBubblePush.PushInfo pushInfo) {
        List<PbLiveBubblePush.KeyValuePair> valuePair = pushInfo.ext_info.get();
        if (valuePair != null) {
            for (PbLiveBubblePush.KeyValuePair keyValuePair : valuePair) {
                if (keyValuePair == null) {
                    continue;
                }
                String key = keyValuePair.key.get();
                String value = keyValuePair.value.get();

                if (TextUtils.equals(key, "course_type")) {
                    return MiscUtils.parseInt(value, 0);
                }
            }
        }
        return 0;
    }

    /**
     * Handles a tap on a pushed bubble. requestInfo must be non-null because its ids are read
     * without a check. livePresenter may be null, which only turns sharing off. A push without
     * event_type is ignored before any report is sent.
     */
    public static void onBubbleClick(ContractTeacherPresenter presenter, LivePresenter livePresenter,
                                     RequestInfo requestInfo, boolean isFullScreen, PbLiveBubblePush.PushInfo pushInfo) {
        if (pushInfo == null) {
            return;
        }
        if (!pushInfo.event_type.has()) {
            return;
        }
        int eventType = pushInfo.event_type.get();
        // Event 0, contact teacher, is reported as a middle click with the application context;
        // every other type is reported as a bubble click against the current activity.
        if (eventType == 0) {
            EduAVActionReport.reportMiddleClick(AppRunTime.getApplicationContext(), requestInfo);
        } else {
            EduAVActionReport.reportBubbleClick(AppRunTime.getInstance().getCurrentActivity(), requestInfo, eventType);
        }

        String term = requestInfo.termId;
        String cid = requestInfo.courseId;
        String aid = requestInfo.agencyId;

        // BubbleEventReport gets every non-zero type along with the push's event_context, so type
        // 0 is reported only once, above.
        if (eventType != 0) {
            BubbleEventReport.reportOnPush(term, eventType, pushInfo.event_context.get());
        }

        switch (eventType) {
            case 0://联系老师
                // The contact cases differ only in contactId: 29 for type 0, 21 for type 2 and 26
                // for type 3. Bubbles never pass a jump url.
                reqContactAndShow(cid, aid, 2, 29, "", isFullScreen, term);
                break;
            case 1://立即领取
            case 6://领取优惠券
                // 未登录时先拦截登录
                if (LoginRouter.loginHalfIntercept(AppRunTime.getInstance().getCurrentActivity(),
                    AppRunTime.getApplicationContext().getString(R.string.login_guide_classroom_coupon), null)) {
                    return;
                }
                // This point is reached only for logged-in users. The click was already reported
                // above, so an intercepted click is still counted.
                CouponInfo couponInfo = CouponInfo.parseBubbleCoupon(pushInfo);
                onConnectCoupon(eventType, couponInfo, term, cid, aid, "", isFullScreen);
                break;
            case 2:
                reqContactAndShow(cid, aid, 2, 21, "", isFullScreen, term);
                break;
            case 3:
                reqContactAndShow(cid, aid, 2, 26, "", isFullScreen, term);
                break;
            case 4://课程购买
                // The course to buy comes from the push through CourseBuyInfo, not from
                // requestInfo.courseId, and its course_type comes from the push's ext_info.
                String courseId = CourseBuyInfo.parseBubble(pushInfo);
                buyCourseFromPush(courseId, isFullScreen, getCourseType(pushInfo));
                break;
            case 5:// 分享直播间
                // Sharing needs a LivePresenter; without one the tap does nothing beyond the
                // reports above.
                if (livePresenter != null) {
                    livePresenter.share(isFullScreen);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handles a tap on a connect card. It has the same preconditions as onBubbleClick: a non-null
     * requestInfo and an event_type on the card. It always ends with reportMarketConnectClick
     * unless it returns early on missing info, a missing type or a login intercept.
     */
    public static void onConnectCardClick(RequestInfo requestInfo, boolean isFullScreen, PbLiveLastEvent.LiveEventInfo liveEventInfo) {
        if (liveEventInfo == null) {
            return;
        }
        if (!liveEventInfo.event_type.has()) {
            return;
        }

        String term = requestInfo.termId;
        String cid = requestInfo.courseId;
        String aid = requestInfo.agencyId;
        int eventType = liveEventInfo.event_type.get();

        // 上报时类型7按类型3处理
        int reportEventType = eventType;
        if (eventType == 7) {
            reportEventType = 3;
        }

        // Only types 1 to 5 go to BubbleEventReport after the remap, so 6, 0 and others are
        // skipped. Example: eventType 7 is reported as 3 here, yet it still uses contactId 34
        // below and is reported as 7 in the final market click.
        if (reportEventType >= 1 && reportEventType <= 5) {
            BubbleEventReport.reportOnPush(term, reportEventType, liveEventInfo.event_context.get());
        }

        CouponInfo couponInfo;
        String jumpUrl = LiveCardEvent.parseJumpUrl(liveEventInfo);
        // couponId and onConnectCid stay empty unless a case below fills them, and the final
        // report sends them as they are.
        String couponId = "";
        String onConnectCid = "";
        switch (eventType) {
            case 1://领取优惠券
                // 未登录时先拦截登录
                if (LoginRouter.loginHalfIntercept(AppRunTime.getInstance().getCurrentActivity(),
                    AppRunTime.getApplicationContext().getString(R.string.login_guide_classroom_coupon), null)) {
                    return;
                }
                couponInfo = CouponInfo.parseCoupon(liveEventInfo);
                couponId = couponInfo != null ? couponInfo.couponId : "";
                // Cards always pass eventType 1. A useRestriction 2 coupon therefore gets
                // couponScene 2, and direct claims take the contact coupon path.
                onConnectCoupon(1, couponInfo, term, cid, aid, jumpUrl, isFullScreen);
                break;
            case 2:
                // For contact and purchase cards, the card's own course id is kept only for the
                // final report; the contact request itself uses requestInfo.courseId.
                onConnectCid = LiveCardEvent.parseCid(liveEventInfo);
                reqContactAndShow(cid, aid, 2, 21, jumpUrl, isFullScreen, term);
                break;
            case 3:
                onConnectCid = LiveCardEvent.parseCid(liveEventInfo);
                reqContactAndShow(cid, aid, 2, 26, jumpUrl, isFullScreen, term);
                break;
            case 7:
                onConnectCid = LiveCardEvent.parseCid(liveEventInfo);
                reqContactAndShow(cid, aid, 2, 34, jumpUrl, isFullScreen, term);
                break;
            case 4://课程购买
                onConnectCid = LiveCardEvent.parseCid(liveEventInfo);
                // The purchase target comes from the card through CourseBuyInfo.parseConnect, and
                // its course_type comes from the card's ext_info through the LiveEventInfo
                // overload of getCourseType.
                String buyCourseId = CourseBuyInfo.parseConnect(liveEventInfo);
                buyCourseFromPush(buyCourseId, isFullScreen, getCourseType(liveEventInfo));
                break;
            default:
                break;
        }

        // Reports the original eventType, so 7 stays 7, together with whatever coupon id and card
        // course id the switch set. Types without a case reach this point with both empty.
        EduAVActionReport.reportMarketConnectClick(AppRunTime.getInstance().getCurrentActivity(), requestInfo, eventType, couponId, onConnectCid);
    }

    /*
     * 根据不同的消息类型，使用联系老师
     */
    public static void reqContactAndShow(String cid, String aid, int sceneId, int contactId,
                                          String jumpUrl, boolean isFullScreen, String term) {
        // Short form for contact requests that carry no work content and no coupon. The four
        // content fields are empty, couponId is null so key_coupon_id is left out, the price is 0
        // and couponScene is -1.
        reqContactAndShow("", "", "", "", cid, aid,
                sceneId, contactId, jumpUrl, isFullScreen, term, null, 0, -1);
    }

    /**
     * Asks the Flutter "Connect" module to run requestContact with every argument in one map.
     * isFullScreen is sent under key_bool_portrait.
     */
    public static void reqContactAndShow(String workId, String contentType, String contentId, String seqId,
                                          String cid, String aid, int sceneId, int contactId, String jumpUri,
                                          boolean isFullScreen, String term, String couponId, int couponPrice,
                                          int couponScene) {
        LogUtils.d(TAG, "native reqContactAndShow workId: " + workId +
                " contentType: " + contentType + " epId: " + contentId + " seqId: " + seqId + " cid: " + cid +
                " aid: " + aid + " sceneId: " + sceneId + " contactId: " + contactId + " jumpUri: " + jumpUri +
                " isPortrait: " + isFullScreen + " termId: " + term + " couponId: " + couponId +
                " couponPrice: " + couponPrice + " couponScene: " + couponScene);

        Map<String, Object> map = new HashMap<>();
        map.put("key_work_id", workId);
        map.put("key_content_type", contentType);
        map.put("key_ep_id", contentId);
        map.put("key_seq_id", seqId);
        map.put("key_cid", cid);
        map.put("key_aid", aid);
        map.put("key_scene_id", sceneId);
        map.put("key_contact_id", contactId);
        map.put("key_jump_uri", jumpUri);
        map.put("key_bool_portrait", isFullScreen);
        // Every key is always present, even when empty, except key_term_id and key_coupon_id,
        // which are added only when non-empty.
        if (!TextUtils.isEmpty(term)) {
            map.put("key_term_id", term);
        }
        if (!TextUtils.isEmpty(couponId)) {
            map.put("key_coupon_id", couponId);
        }
        map.put("key_coupon_price", couponPrice);
        map.put("key_coupon_scene", couponScene);
        // The map is built on the calling thread and the channel call is posted to the UI thread,
        // so this method returns before the Dart side receives the request.
        ThreadMgr.postToUIThread(() -> EduFlutterChannel.callDartWithModule(
                "Connect",
                "requestContact",
                map));
    }

    /**
     * Does the same lookup as the bubble overload, but over the card's ext_info. The first
     * course_type wins, and a missing key gives 0.
     */
    public static int getCourseType(PbLiveLastEvent.LiveEventInfo liveEventInfo) {
        List<PbLiveLastEvent.KeyValuePair> valuePair = liveEventInfo.ext_info.get();
        if (valuePair != null) {
            for (PbLiveLastEvent.KeyValuePair keyValuePair : valuePair) {
                if (keyValuePair == null) {
                    continue;
                }
                String key = keyValuePair.key.get();
                String value = keyValuePair.value.get();

                if (TextUtils.equals(key, "course_type")) {
                    return MiscUtils.parseInt(value, 0);
                }
            }
        }
        return 0;
    }
}

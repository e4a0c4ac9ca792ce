/*
 * Talks to the course payment backend over WNS. requestPayToken and payWithBalance build the same
 * order request from a PayProtocolParam (product id, discounts, report and order report data) and
 * report the outcome through PayCompletedCallback. checkPayResult reads the course back afterwards
 * to confirm that a term is paid. Each request goes through ProtocolManager with its listener on
 * the UI handler, so every callback arrives there. Results share one convention: 0 is success, and
 * anything else is a server code, a WNS error code or -1 for local failures such as an empty body,
 * a parse error or a course with no paid term.
 */
package com.tencent.edu.kernel.pay;

import android.text.TextUtils;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.VersionUtils;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.pbcoursegeneral.PbCourseGeneral;
import com.tencent.pbcourseinfo.PbCourseInfo;
import com.tencent.pbcoursepay.PbCoursePay;
import com.tencent.pbpaytokenlogiccommon.PbPayTokenLogicCommon;

import org.json.JSONObject;

public class Payinfo {
    private static final String TAG = "Payinfo";
    /**
     * Values of PayProtocolParam.payType. COURSE_TYPE sends the course and term ids, and
     * COURSE_PACKAGE_TYPE sends the package id and name; any other value leaves the product id's
     * fields unset.
     */
    static int COURSE_TYPE = 0;
    static int COURSE_PACKAGE_TYPE = 1;


    /**
     * Outcome of requestPayToken and payWithBalance. State 0 is success; appId and token are
     * filled only by a successful requestPayToken, and msg carries the server or local error text
     * on failure.
     */
    interface PayCompletedCallback {
        void onCompleted(int state, String appId, String token, String msg);
    }

    interface ResultCallback2 {
        void onCompleted(int result, int state, String msg);
    }

    /**
     * Answer of checkPayResult: code 0 only when the server says the course is paid; any other
     * code (an error, or not paid) means it is not.
     */
    public interface PayCheckCallback {
        void onPayCallback(int code, String msg);
    }

    /**
     * 支付完成后向后台确认课程的支付状态：asks MixSingleCourseInfo for the course, as the course page
     * reads it, and answers 0 when one of its terms has pay status 5 (交易成功, paid). The callback
     * runs on the UI handler.
     */
    public void checkPayResult(final String courseId, final PayCheckCallback callback) {
        PbCourseInfo.MixSingleCourseInfoReq req = new PbCourseInfo.MixSingleCourseInfoReq();
        req.string_course_id.set(courseId);
        WnsRequest<PbCourseInfo.MixSingleCourseInfoReq, PbCourseInfo.MixSingleCourseInfoRsp> wnsRequest =
                new WnsRequest<>(AuthType.EitherAuth, "MixSingleCourseInfo", req, PbCourseInfo.MixSingleCourseInfoRsp.class);

        ProtocolManager.getInstance().execute(wnsRequest, new ICSRequestListener<PbCourseInfo.MixSingleCourseInfoRsp>() {
            @Override
            public void onReceived(int result, String errorMsg, PbCourseInfo.MixSingleCourseInfoRsp rsp) {
                // A transport failure keeps its own code, and a null response with result 0
                // becomes -1, so a caller never sees 0 for a call that did not complete.
                if (result != 0 || rsp == null) {
                    LogUtils.e(TAG, "checkPayResult bizError code:" + result);
                    callback.onPayCallback(result != 0 ? result : -1, errorMsg);
                    return;
                }
                // The server's head code is checked before the terms are read, so a server-side
                // error is passed on with its own message.
                int responsCode = rsp.head.uint32_result.get();
                if (responsCode != 0) {
                    callback.onPayCallback(responsCode, rsp.head.string_err_msg.get());
                    return;
                }
                // One paid term is enough to answer 0; the loop stops at the first match, and the
                // order of terms does not matter.
                for (PbCourseGeneral.MixCourseTermInfo term : rsp.msg_course_info.rpt_msg_mix_course_term.get()) {
                    if (term.uint32_pay_status.get() == CourseInfo.PayStatus_TransactionSuccess) {
                        callback.onPayCallback(0, null);
                        return;
                    }
                }
                LogUtils.w(TAG, "checkPayResult course " + courseId + " not paid");
                // An empty term list or no paid term falls through to here, and -1 is reported.
                callback.onPayCallback(-1, "not paid");
            }

            @Override
            public void onError(int errorcode, String errormsg) {
                LogUtils.e(TAG, "checkPayResult wns error code: " + errorcode + ",errormsg:" + errormsg);
                // Error code 0 is mapped to -1, so that 0 stays reserved for a confirmed payment.
                callback.onPayCallback(errorcode != 0 ? errorcode : -1, errormsg);
            }
        }, EduFramework.getUiHandler());
    }

    /**
     * Asks GetPayTokenForApp for a payment token for the product in payParam. A null callback
     * aborts before any request is built, since every outcome is reported through it. Failure is
     * reported, in the order checked, as the transport code, the head code, -1 for an empty body,
     * or the JSON ret value.
     */
    void requestPayToken(final PayCourses.PayProtocolParam payParam, final PayCompletedCallback callback) {
        if (callback == null) {
            LogUtils.e(TAG, "call back is null");
            return;
        }
        PbCoursePay.GetPayTokenForAppReq protoReq = new PbCoursePay.GetPayTokenForAppReq();
        PbPayTokenLogicCommon.ProductID productId = new PbPayTokenLogicCommon.ProductID();
        if (payParam.payType == COURSE_TYPE) {
            productId.fid.set(payParam.courseId);
            productId.sid.set(payParam.termId);
            productId.type.set("course");
        } else if (payParam.payType == COURSE_PACKAGE_TYPE) {
            productId.fid.set(payParam.packageId);
            productId.tid.set(payParam.packageName);
            productId.type.set("course_package");
        }

        PbPayTokenLogicCommon.DiscountInfo disCountInfo = new PbPayTokenLogicCommon.DiscountInfo();
        // The coupon id is sent only when present, while the discount id and red envelope amount
        // are always set, whatever their value.
        if (!TextUtils.isEmpty(payParam.couponId)) { // 代金券id
            disCountInfo.cou_id.set(payParam.couponId);
        }
        disCountInfo.discount_id.set(payParam.discountId); // 折扣id
        disCountInfo.redenvelope_price.set(payParam.redEnvelopePrice); // 红包金额

        PbPayTokenLogicCommon.Report reportInfo = new PbPayTokenLogicCommon.Report();
        // Report data is a fixed platform value and the channel id read from the app's ini, plus
        // the page location when a source tag is given.
        reportInfo.platform.set(3);
        reportInfo.from.set(VersionUtils.getChannelIdFromIni(AppRunTime.getInstance().getApplication()));
        if (!TextUtils.isEmpty(payParam.sourceTag)) { // 来源tag
            reportInfo.pagelocation.set(payParam.sourceTag);
        }
        protoReq.productid.set(productId);
        protoReq.discountinfo.set(disCountInfo);
        protoReq.report.set(reportInfo);

        protoReq.source.set(3); // 购买来源
        if (!TextUtils.isEmpty(payParam.sourceId)) {
            protoReq.adtag.set(payParam.sourceId);
        }
        // The extension message is attached only for a positive actualPrice; zero or a negative
        // value leaves ext_msg out of the request.
        if (payParam.actualPrice > 0) {
            PbCoursePay.PayExtMsg extMsg = new PbCoursePay.PayExtMsg();
            extMsg.uint64_addressid.set(payParam.actualPrice);
            protoReq.ext_msg.set(extMsg);
        }

        // os, entrance and scenes are fixed, and only sub_scenes varies, taking the caller's
        // sceneType.
        PbPayTokenLogicCommon.OrderReport orderInfo = new PbPayTokenLogicCommon.OrderReport();
        orderInfo.os.set(2);
        orderInfo.entrance.set(5);
        orderInfo.scenes.set(0);
        orderInfo.sub_scenes.set(payParam.sceneType);
        protoReq.order_report.set(orderInfo);

        // Sent WithAuth, whereas checkPayResult uses EitherAuth.
        WnsRequest<PbCoursePay.GetPayTokenForAppReq, PbCoursePay.GetPayTokenForAppRsp> wnsRequest =
                new WnsRequest<>(AuthType.WithAuth, "GetPayTokenForApp", protoReq, PbCoursePay.GetPayTokenForAppRsp.class);

        ProtocolManager.getInstance().execute(wnsRequest, new ICSRequestListener<PbCoursePay.GetPayTokenForAppRsp>() {
            @Override
            public void onReceived(int result, String errorMsg, PbCoursePay.GetPayTokenForAppRsp rsp) {
                // The try block turns any exception during handling, such as a malformed JSON
                // body, into state -1 instead of letting it escape the listener.
                try {
                    if (result != 0) { // 业务错误
                        LogUtils.e(TAG, "bizError code:" + result);
                        callback.onCompleted(result, null, null, "0bizError");
                        return;
                    }

                    // A missing head counts as code 0 and falls through to the JSON body check.
                    int responsCode = 0;
                    if (rsp.head.has()) {
                        responsCode = rsp.head.uint32_result.get();
                    }
                    if (responsCode != 0) { // 请求失败处理
                        String strResponsMsg = null;
                        // The error text prefers desc and falls back to the head's error message
                        // only when desc is absent or empty.
                        if (rsp.desc.has()) {
                            strResponsMsg = rsp.desc.get();
                        }

                        if (TextUtils.isEmpty(strResponsMsg) && rsp.head.has()) {
                            strResponsMsg = rsp.head.string_err_msg.get();
                        }
                        callback.onCompleted(responsCode, null, null, strResponsMsg);
                        return;
                    }

                    if (TextUtils.isEmpty(rsp.json.get())) {
                        LogUtils.e(TAG, "rsp json is null");
                        callback.onCompleted(-1, null, null, "0rsp json is null");
                        return;
                    }
                    JSONObject bodyJson = new JSONObject(rsp.json.get());
                    // From here on, result holds the body's ret. optInt gives 0 when ret is
                    // missing, so such a body counts as success.
                    result = bodyJson.optInt("ret");
                    LogUtils.w(TAG, "rsp reslutcode:" + result);

                    String strResponsMsg = null;
                    if (result != 0) { // 请求成功，业务失败处理
                        if (rsp.desc.has()) {
                            strResponsMsg = rsp.desc.get();
                        }
                        callback.onCompleted(result, null, null, strResponsMsg);
                        return;
                    }

                    // getJSONObject throws when token is absent, and the catch then reports -1.
                    final JSONObject tokenJson = bodyJson.getJSONObject("token");
                    String appId = null;
                    String token = null;
                    if (tokenJson != null) {
                        tokenJson.getString("token_id");
                        // Example: the body
                        // {"ret":0,"token":{"token_id":"t","url_params":"u","pf":"p"}} ends as
                        // onCompleted(0, "p", "u", null). The three getString calls throw, and the
                        // catch reports -1, if any of those keys is missing.
                        token = tokenJson.getString("url_params");
                        appId = tokenJson.getString("pf");
                    }

                    callback.onCompleted(result, appId, token, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onCompleted(-1, null, null, "0parse json exception");
                }
            }

            @Override
            public void onError(int errorcode, String errormsg) {
                if (callback != null) {
                    callback.onCompleted(errorcode, null, null, errormsg);
                }
                LogUtils.e(TAG, "wns error code: " + errorcode + ",errormsg:" + errormsg);
            }
        }, EduFramework.getUiHandler());
    }

    /**
     * 余额支付请求
     */
    void payWithBalance(final PayCourses.PayProtocolParam payParam, final PayCompletedCallback callback) {
        // Builds the request field for field as requestPayToken does, so a balance order carries
        // the same product, discount and report data; only the request type and command name
        // differ.
        PbCoursePay.PayWithBalanceReq protoReq = new PbCoursePay.PayWithBalanceReq();
        PbPayTokenLogicCommon.ProductID productId = new PbPayTokenLogicCommon.ProductID();
        if (payParam.payType == COURSE_TYPE) {
            productId.fid.set(payParam.courseId);
            productId.sid.set(payParam.termId);
            productId.type.set("course");
        } else if (payParam.payType == COURSE_PACKAGE_TYPE) {
            productId.fid.set(payParam.packageId);
            productId.tid.set(payParam.packageName);
            productId.type.set("course_package");
        }

        PbPayTokenLogicCommon.DiscountInfo disCountInfo = new PbPayTokenLogicCommon.DiscountInfo();
        if (!TextUtils.isEmpty(payParam.couponId)) { // 代金券id
            disCountInfo.cou_id.set(payParam.couponId);
        }
        disCountInfo.discount_id.set(payParam.discountId); // 折扣id
        disCountInfo.redenvelope_price.set(payParam.redEnvelopePrice); // 红包金额

        PbPayTokenLogicCommon.Report reportInfo = new PbPayTokenLogicCommon.Report();
        reportInfo.platform.set(3);
        reportInfo.from.set(VersionUtils.getChannelIdFromIni(AppRunTime.getInstance().getApplication()));
        if (!TextUtils.isEmpty(payParam.sourceTag)) { // 来源tag
            reportInfo.pagelocation.set(payParam.sourceTag);
        }
        protoReq.productid.set(productId);
        protoReq.discountinfo.set(disCountInfo);
        protoReq.report.set(reportInfo);

        protoReq.source.set(3); // 购买来源
        if (!TextUtils.isEmpty(payParam.sourceId)) {
            protoReq.adtag.set(payParam.sourceId);
        }

        if (payParam.actualPrice > 0) {
            PbCoursePay.PayExtMsg extMsg = new PbCoursePay.PayExtMsg();
            extMsg.uint64_addressid.set(payParam.actualPrice);
            protoReq.ext_msg.set(extMsg);
        }

        PbPayTokenLogicCommon.OrderReport orderInfo = new PbPayTokenLogicCommon.OrderReport();
        orderInfo.os.set(2);
        orderInfo.entrance.set(5);
        orderInfo.scenes.set(0);
        orderInfo.sub_scenes.set(payParam.sceneType);
        protoReq.order_report.set(orderInfo);

        WnsRequest<PbCoursePay.PayWithBalanceReq, PbCoursePay.PayWithBalanceRsp> wnsRequest =
                new WnsRequest<>(AuthType.WithAuth, "PayWithBalance", protoReq, PbCoursePay.PayWithBalanceRsp.class);

        ProtocolManager.getInstance().execute(wnsRequest, new ICSRequestListener<PbCoursePay.PayWithBalanceRsp>() {
            @Override
            public void onReceived(int result, String errorMsg, PbCoursePay.PayWithBalanceRsp rsp) {
                // A transport-level error is reported as -1 with a fixed message, not with the
                // code itself as requestPayToken reports it.
                if (result != 0) { // 业务错误
                    LogUtils.e(TAG, "bizError code:" + result);
                    callback.onCompleted(-1, null, null,
                            "0bizError");
                    return;
                }

                int responsCode = 0;
                if (rsp.head.has()) {
                    responsCode = rsp.head.uint32_result.get();
                }
                // No body is parsed here: success depends on the head code alone, and appId and
                // token stay null.
                if (responsCode == 0) { // 业务处理成功
                    callback.onCompleted(0, null, null, null);
                } else {
                    String strResponsMsg = null;
                    if (rsp.desc.has()) {
                        strResponsMsg = rsp.desc.get();
                    }

                    // As in requestPayToken, desc wins, and the head's error message is used only
                    // when desc is absent or empty.
                    if (TextUtils.isEmpty(strResponsMsg) && rsp.head.has()) {
                        strResponsMsg = rsp.head.string_err_msg.get();
                    }
                    callback.onCompleted(responsCode, null, null, strResponsMsg);
                }
            }

            @Override
            public void onError(int errorcode, String errormsg) {
                if (callback != null) {
                    callback.onCompleted(errorcode, null, null, errormsg);
                }
                LogUtils.e(TAG, "wns error code: " + errorcode + ",errormsg:" + errormsg);
            }
        }, EduFramework.getUiHandler());
    }

}

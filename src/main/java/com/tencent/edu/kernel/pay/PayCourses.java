/*
 * Drives the purchase of a course or a course package. payCourse and payCoursePackage pick a path
 * from payAmount: zero or less pays from balance through Payinfo.payWithBalance. Otherwise
 * Payinfo.requestPayToken fetches a token URL and pf, which are wrapped into JSON pay parameters
 * and opened in WebOpenUrlActivity against the sandbox or live pay proxy. A shared paying flag is
 * set before each request and cleared in its callback or by unInit; while it is set, a second
 * request is turned away. Outcomes reach the caller through IPayResult, failures go to PayMonitor,
 * and the nested classes carry parameters, result codes and result data.
 */
package com.tencent.edu.kernel.pay;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.edu.R;
import com.tencent.edu.common.BuildDef;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.kernel.KernelConfig;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.module.report.PayMonitor;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class PayCourses {
    private static final String TAG = "PayCourses";

    private Context context;
    private Payinfo payinfo;
    /**
     * True from the moment a request is sent until its callback runs or unInit is called, so one
     * instance handles one request at a time.
     */
    private boolean paying;

    public PayCourses(Context context) {
        payinfo = new Payinfo();
        this.context = context;
    }

    /**
     * Builds the JSON handed to the pay proxy: buyInfo holds the app id, pf, token URL and the
     * current account's asset account id as openid. opt.sandbox is true only when
     * DebugConfig.sandboxMode is 1. callback_url holds a percent-encoded return URL. A
     * JSONException is printed, and whatever was put so far is still returned.
     */
    private String buildPayParams(String courseId, String pkgId, String tokeUrl, String pf) {
        JSONObject buyParams = new JSONObject();

        try {
            JSONObject buyInfo = new JSONObject();
            buyInfo.put("appid", "YOUR_PAY_APP_ID");
            buyInfo.put("pf", pf);
            buyInfo.put("goodstokenurl", tokeUrl);
            String openId = AccountMgr.getInstance().getCurrentAccountData().getAssetAccountId();
            buyInfo.put("openid", openId);
            buyParams.put("buyInfo", buyInfo);

            JSONObject optInfo = new JSONObject();
            optInfo.put("sandbox", KernelConfig.DebugConfig.sandboxMode == 1);
            buyParams.put("opt", optInfo);

            String cbUrl;

            // A non-empty courseId takes precedence, otherwise the package id is used. For
            // courseId "42" the query ends in courseId=42; for an empty courseId and pkgId "7" it
            // ends in pkgId=7.
            if (!TextUtils.isEmpty(courseId)) {
                cbUrl = String.format("https://m.course.example/paySuccess.html?_bid=167&%s=%s", "courseId", courseId);
            } else {
                cbUrl = String.format("https://m.course.example/paySuccess.html?_bid=167&%s=%s", "pkgId", pkgId);
            }

            // Encoded before being put into the JSON, so it stays a single value inside the
            // payParams query string.
            String encodedUrl = URLEncoder.encode(cbUrl);

            buyParams.put("callback_url", encodedUrl);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return buyParams.toString();
    }

    /**
     * courseId and pkgId are used here only to choose the callback URL.
     */
    private void openPayPage(final String courseId, final String pkgId, String tokeUrl, String pf) {
        String payParams = buildPayParams(courseId, pkgId, tokeUrl, pf);
        // The JSON becomes the value of the payParams query parameter, so it is percent-encoded
        // first.
        String encodedPayParams = URLEncoder.encode(payParams);
        // 这个url可以在测试环境和正式环境之间进行切换
        String url;
        // BuildDef.debugMode picks the proxy host, independently of the JSON sandbox flag, which
        // follows DebugConfig.sandboxMode.
        if (BuildDef.debugMode) {
            url = "https://sandbox.pay.qq.com/h5sdk/proxy.shtml?payParams=";
        } else {
            url = "https://pay.qq.com/h5sdk/proxy.shtml?payParams=";
        }

        // The whole proxy URL, already holding the encoded params, is encoded once more before it
        // goes into the url extra.
        String encodedUrl = URLEncoder.encode(url + encodedPayParams);

        // start the web browser activity
        if (context == null) {
            // unInit() ran while the token request was in flight: the page that asked is gone.
            LogUtils.w(TAG, "pay page not opened, PayCourses was released");
            return;
        }
        Intent intent = new Intent(context, WebOpenUrlActivity.class);
        intent.putExtra("url", encodedUrl);
        intent.putExtra("title", MiscUtils.getString(R.string.app_name));
        context.startActivity(intent);

    }

    /**
     * Token path. Copies the arguments into a PayProtocolParam, derives payType from whether pkgId
     * is empty, and turns a null package name, source tag or source id into an empty string; it
     * then asks Payinfo for a token. The callback clears paying and ends one of three ways: a
     * non-success code is passed through, success without a token URL becomes CODE_FAILED, or the
     * pay page is opened and CODE_PAY_COMPLETED is reported.
     */
    private void payWithToken(final String courseId, final String courseTermId, final String couponId,
                              final long resellerId, final long usedRedPacket, final long mPrice,
                              final String fromWhere, String buySrc, String bundleName,
                              final String pkgId, int buyStyle, int mealType, long addressId,
                              final IPayResult result) {
        LogUtils.w(TAG, "pay.courseId=" + courseId + ",termId=" + courseTermId + ",counponId=" + couponId
                        + ",discountId=" + resellerId + ",redEnvelopePrice=" + usedRedPacket);

        // When a request is pending and a callback was given, the new request is answered at once
        // with CODE_PAY_IN_PROGRESS and nothing is sent.
        if (paying && result != null) {
            LogUtils.w(TAG, "waiting for paying");
            result.onPayCompleted(IPayResult.PayResultCode.CODE_PAY_IN_PROGRESS, "");
            return;
        }

        // Set before the request, so a repeated tap during the round trip is turned away.
        paying = true;
        PayProtocolParam payParam = new PayProtocolParam();
        payParam.courseId = courseId;
        payParam.termId = courseTermId;
        payParam.couponId = couponId;
        payParam.discountId = resellerId;
        payParam.redEnvelopePrice = usedRedPacket;
        payParam.price = mPrice;
        payParam.fromWhere = fromWhere;
        payParam.buySrc = buySrc;
        payParam.packageTermId = bundleName;
        payParam.packageId = pkgId;
        payParam.mealType = mealType;
        payParam.buyStyle = buyStyle;
        // pkgId null or "" gives Payinfo.COURSE_TYPE; any other pkgId gives COURSE_PACKAGE_TYPE.
        payParam.payType = TextUtils.isEmpty(pkgId) ? Payinfo.COURSE_TYPE : Payinfo.COURSE_PACKAGE_TYPE;
        payParam.packageName = payParam.packageTermId == null ? "" : payParam.packageTermId;
        payParam.sourceTag = fromWhere == null ? "" : fromWhere;
        payParam.sourceId = buySrc == null ? "" : buySrc;
        payParam.actualPrice = addressId;
        payinfo.requestPayToken(payParam, new Payinfo.PayCompletedCallback() {
            @Override
            public void onCompleted(int resultCode, String pf, String tokenUrl, String msg) {
                LogUtils.w(TAG, "fetch pay token resultcode:" + resultCode + ",msg=" + msg);
                // Cleared before the caller is told, so the caller's result handler can start a
                // new payment.
                paying = false;

                if (resultCode != IPayResult.PayResultCode.CODE_SUCCESS) {

                    if (result != null) {
                        result.onPayCompleted(resultCode, msg);
                    }

                    // Reported to PayMonitor under the step name GetPayTokenForApp, together with
                    // the package, course and term ids.
                    PayMonitor.payFail(resultCode, "GetPayTokenForApp", msg, pkgId, courseId, courseTermId);
                } else if (TextUtils.isEmpty(tokenUrl)) {
                    if (result != null) {
                        result.onPayCompleted(IPayResult.PayResultCode.CODE_FAILED, msg);
                    }

                    PayMonitor.payFail(resultCode, "GetPayTokenForApp", msg, pkgId, courseId, courseTermId);
                } else {
                    // CODE_PAY_COMPLETED only means the page was requested; openPayPage returns
                    // without opening anything if unInit has cleared the context.
                    openPayPage(courseId, pkgId, tokenUrl, pf);

                    if (result != null) {
                        result.onPayCompleted(IPayResult.PayResultCode.CODE_PAY_COMPLETED, null);
                    }
                }
            }
        });
    }

    /**
     * Package balance path: course and term ids are null, the package term id and package id fill
     * the bundle and package slots, and actualPrice travels in the addressId slot, which ends up
     * in PayProtocolParam.actualPrice.
     */
    private void payPackageWithBalance(PackagePayParam payParam, IPayResult result) {
        payWithBalance(null, null, payParam.couponId, payParam.discountId,
                payParam.redEnvelopePrice, payParam.price, payParam.fromWhere, payParam.buySrc,
                payParam.packageTermId, payParam.packageId, payParam.buyStyle, Payinfo.COURSE_PACKAGE_TYPE, payParam.actualPrice, result);
    }

    /**
     * Course balance path: the package slots are null, so payWithBalance derives COURSE_TYPE from
     * the empty pkgId.
     */
    private void payCourseWithBalance(CoursePayParam payParam, IPayResult result) {
        payWithBalance(payParam.courseId, payParam.termId, payParam.couponId, payParam.discountId,
                payParam.redEnvelopePrice, payParam.price, payParam.fromWhere, payParam.buySrc,
                null, null, payParam.buyStyle, Payinfo.COURSE_TYPE, payParam.addressId, result);
    }

    /**
     * Balance path. Builds the same PayProtocolParam as payWithToken and hands it to
     * Payinfo.payWithBalance; no page is opened. The callback passes every result code, success
     * included, straight to the caller.
     */
    private void payWithBalance(final String courseId, final String courseTermId, final String counponId, final long resellerId,
                                final long redEvelopePrice, final long mPrice, String fromWhere, String buySrc,
                                final String bundleId, final String pkgId, int buyStyle, int mealType, long addressId,
                                final IPayResult result) {
        if (paying && result != null) {
            LogUtils.w(TAG, "waiting for paying");
            result.onPayCompleted(IPayResult.PayResultCode.CODE_PAY_IN_PROGRESS, null);
            return;
        }

        paying = true;
        final PayProtocolParam payParam = new PayProtocolParam();
        payParam.courseId = courseId;
        payParam.termId = courseTermId;
        payParam.couponId = counponId;
        payParam.discountId = resellerId;
        payParam.redEnvelopePrice = redEvelopePrice;
        payParam.price = mPrice;
        payParam.fromWhere = fromWhere;
        payParam.buySrc = buySrc;
        payParam.packageTermId = bundleId;
        payParam.packageId = pkgId;
        payParam.mealType = mealType;
        payParam.buyStyle = buyStyle;
        payParam.payType = TextUtils.isEmpty(pkgId) ? Payinfo.COURSE_TYPE : Payinfo.COURSE_PACKAGE_TYPE;
        payParam.packageName = payParam.packageTermId == null ? "" : payParam.packageTermId;
        payParam.sourceTag = fromWhere == null ? "" : fromWhere;
        payParam.sourceId = buySrc == null ? "" : buySrc;
        payParam.actualPrice = addressId;
        payinfo.payWithBalance(payParam, new Payinfo.PayCompletedCallback() {
            @Override
            public void onCompleted(int resultCode, String pf, String tokenUrl, String msg) {
                // The caller is told before paying is cleared, so a new payment started from
                // inside onPayCompleted still finds paying set.
                if (result != null) {
                    result.onPayCompleted(resultCode, msg);
                }

                paying = false;

                // Only failures are reported, under the step name PayWithBalance.
                if (resultCode != IPayResult.PayResultCode.CODE_SUCCESS) {
                    PayMonitor.payFail(resultCode, "PayWithBalance", msg, pkgId, courseId, courseTermId);
                }
            }
        });
    }

    /**
     * Drops the context, so a token request still in flight does not open the pay page for a
     * screen that is gone. Call when the owning page is destroyed.
     */
    public void unInit() {
        context = null;
        // Also clears paying, so a later request is not turned away while the abandoned callback
        // is still outstanding.
        paying = false;
    }

    public void payCourse(CoursePayParam payParam, IPayResult result) {
        // For example, payAmount 0 takes the balance path and payAmount 1200 takes the token path.
        if (payParam.payAmount <= 0) {
            payCourseWithBalance(payParam, result);
        } else {
            payWithToken(payParam.courseId, payParam.termId, payParam.couponId, payParam.discountId,
                    payParam.redEnvelopePrice, payParam.price, payParam.fromWhere, payParam.buySrc,
                    null, null, payParam.buyStyle, Payinfo.COURSE_TYPE, payParam.addressId, result);
        }

        // Runs after whichever path was chosen returns, including when that path turned the
        // request away as already in progress.
        PayMonitor.startPayCourse(payParam.courseId, payParam.termId);
    }

    /**
     * Same split as payCourse. The package's actualPrice is passed in the addressId slot, and the
     * start is recorded by package id.
     */
    public void payCoursePackage(PackagePayParam payParam, IPayResult result) {
        if (payParam.payAmount <= 0) {
            payPackageWithBalance(payParam, result);
        } else {
            payWithToken(null, null, payParam.couponId, payParam.discountId,
                    payParam.redEnvelopePrice, payParam.price, payParam.fromWhere, payParam.buySrc,
                    payParam.packageTermId, payParam.packageId, payParam.buyStyle, Payinfo.COURSE_PACKAGE_TYPE, payParam.actualPrice, result);
        }

        PayMonitor.startPayCoursePacakge(payParam.packageId);
    }

    /**
     * Common fields of a purchase request. payAmount only picks the path; couponId, discountId,
     * redEnvelopePrice, price, fromWhere, buySrc and buyStyle are copied into the request.
     */
    public static class PayParam {
        public String couponId;
        public long discountId;
        // 大于0时走支付token流程，否则用余额支付
        public long payAmount;
        public long redEnvelopePrice;
        public long price;
        public String fromWhere;
        public String buySrc;
        public int buyStyle;
        public String sourceId;
        public String sourceTag;
        public int sceneType;
    }

    public static class CoursePayParam extends PayParam {
        // 课程Id
        public String courseId;
        // 课程termId
        public String termId;
        /**
         * Passed on in the slot that fills PayProtocolParam.actualPrice.
         */
        public long addressId;
    }

    public static class PackagePayParam extends PayParam {
        public String packageId;
        public String packageTermId;
        public String packageName;
        public long actualPrice;
    }


    public static class GroupPayParam extends PayParam {
        public String courseId;
        public String groupId;
    }

    /**
     * Request handed to Payinfo. String fields start as empty strings, but fields assigned
     * straight from arguments, such as courseId, termId and couponId, become null when the
     * argument is null.
     */
    public static class PayProtocolParam {
        public String courseId = "";
        public String termId = "";
        public String couponId = "";
        public long   discountId;
        public long   redEnvelopePrice;
        public long   price;
        public String fromWhere = "";
        public String buySrc = "";
        public String packageTermId = "";
        public String packageId = "";
        public int    mealType;
        public int    buyStyle;
        /**
         * What is bought: Payinfo.COURSE_TYPE (0) or Payinfo.COURSE_PACKAGE_TYPE (1).
         */
        public int    payType;
        public String packageName = "";
        /**
         * Page the purchase starts from, and the source (ad) tag of the purchase.
         */
        public String sourceTag = "";
        public String sourceId = "";
        public long   actualPrice;
        public int    sceneType;

        public static PayProtocolParam getPayProtocolParam(PayParam payParam) {
            return new PayProtocolParam();
        }
    }



    /**
     * Callback for the end of a pay attempt; resultCode is either one of the PayResultCode values
     * or a code passed through unchanged from Payinfo.
     */
    public interface IPayResult {
        class PayResultCode {
            public final static int CODE_FAILED = -1;
            public final static int CODE_SUCCESS = 0;
            public final static int CODE_PAY_ERROR = 2;
            public final static int CODE_PAY_TIMEOUT = 3;
            public final static int CODE_PAY_IN_PROGRESS = 4;
            public final static int CODE_PAY_COMPLETED = 5;

            public final static int CODE_SERVER_DEFAULT = 10000;
            public final static int CODE_COURSE_QUALITY_LIMIT = 1677018;
            public final static int CODE_CLASS_FULL = 106631;
            public final static int CODE_ALREADY_PAID = 166415;
            public final static int CODE_TEACHER_SELF_ENROLL = 1677016;
            public final static int CODE_TOKEN_ERROR = 100003;

            /**
             * 返回正常流程的提示信息（对于不正常流程直接提示失败就行）
             *
             * @param result 服务器返回的错误码
             * @return 提示信息，没有时为null
             */
            public static String getPayErrorNormalMsg(int result) {
                // CODE_SERVER_DEFAULT, CODE_TOKEN_ERROR and any code not listed give null. For
                // example, 166415 returns the already-paid text, 106631 returns the class-full
                // string resource, and 100003 returns null.
                switch (result) {
                    case CODE_SERVER_DEFAULT:
                        break;
                    case CODE_COURSE_QUALITY_LIMIT:
                        // 该课程因质量问题不能报名
                        return "该课程因质量问题不能报名";
                    case CODE_CLASS_FULL:
                        return MiscUtils.getString(R.string.small_class_apply_full);
                    case CODE_ALREADY_PAID:
                        return "已支付成功，请稍后查看";
                    case CODE_TEACHER_SELF_ENROLL:
                        return "老师不能报名自己的授课";
                    case CODE_TOKEN_ERROR:
                        break;
                }

                return null;
            }

        }

        void onPayCompleted(int resultCode, String msg);
    }

    /**
     * Holds the outcome of a payment together with the request parameters and any shopping
     * festival data that went with it.
     */
    public static class PayResult {
        public static final int RESULT_SUCCESS_CODE = 1;
        public static final int RESULT_CANCEL_CODE = 0;
        public static final int RESULT_FAILED_CODE = -1;

        public int result; // 支付结果
        /**
         * Result code of the web pay page: 0 success, other values failure.
         */
        public int code;
        public String errMsg;
        /**
         * The pay channel, e.g. "midas".
         */
        public String payType;
        public String orderId;
        public String id;  // mCourseId/mPkgId
        public String termId;  // mCourseTermId/mPkgTermId
        public int source;
        public PayParam payParam;
        public ShoppingFestivalParam festivalParam;
    }

    /**
     * String codes for the pay source; GlobalDataMgr starts from SOURCE_DEFAULT.
     */
    public static class PaySource {
        public static String SOURCE_DEFAULT = "0";
        public static String SOURCE_BANNER = "1";
        public static String SOURCE_DETAIL = "2";
        public static String SOURCE_LIST = "3";
        public static String SOURCE_SHARE = "4";
    }

    public static class ShoppingFestivalParam {
        public String actType;
        public int actPrice;
        public String courseId; // ID (courseID or pkgID)
        public String termId;
        public String buyLink;
        public int hasAnimation;
        public String itemId; // package ID, set on a package page
        public int iconPositionType;

        /**
         * Two params are equal when their courseIds match or their buyLinks match, so this
         * object's courseId and buyLink must be non-null. Any object of another type compares
         * unequal.
         */
        @Override
        public boolean equals(Object o) {
            if (o instanceof ShoppingFestivalParam) {
                ShoppingFestivalParam info = (ShoppingFestivalParam) o;
                return this.courseId.equals(info.courseId) || this.buyLink.equals(info.buyLink);
            }
            return super.equals(o);
        }

        @Override
        public String toString() {
            // Leaves out termId, buyLink, itemId and iconPositionType.
            return "{actType=" + actType + " actPrice=" + actPrice +
                    " courseId=" + courseId + " hasAnimation=" + hasAnimation + "}";
        }

    }
}

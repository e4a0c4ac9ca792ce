/*
 * Serves Flutter method-channel requests from the contact flow: changing or reading the user's
 * mobile number, claiming a contact coupon, storing a verified phone and opening customer service.
 * Handlers that take a MethodChannel.Result check that args is a Map and pull typed values out of
 * it. They then call a requester or SDK asynchronously and mostly answer through
 * replyCouponResult, replyPhoneInfo or replyBoolean. Those helpers post to the UI thread and skip
 * the answer when result is null, which is why getCoupon accepts a null result. Only constants are
 * kept as state.
 */
package com.tencent.edu.module.audiovideo.connect.controller;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tencent.edu.R;
import com.tencent.edu.common.callback.VoidCallback;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.module.audiovideo.connect.model.CouponResult;
import com.tencent.edu.module.audiovideo.marketing.MarketingRequester;
import com.tencent.edu.module.course.detail.operate.apply.CourseActiveAccountStrategy;
import com.tencent.edu.module.homepage.newhome.mine.MineItemDataMgr;
import com.tencent.edu.module.login.LoginDialogWrapper;
import com.tencent.edu.module.mobileverify.MobileVerifyPresenter;
import com.tencent.edu.module.webinfopages.CommonWebViewActivity;
import com.tencent.oedmobileverifyexample.OEDMobileVerify;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MobileConnectUtil {
    private static final String TAG = "MobileConnectUtil";

    private static final int VERIFY_BUSINESS_ID = 600001;// 移动sdk开启业务ID
    /**
     * The scene name passed to OEDMobileVerify.verifyMobile together with VERIFY_BUSINESS_ID.
     */
    private static final String VERIFY_SCENE = "ketang";

    public static void changeMobileNumber(Object args) {
        if (!(args instanceof Map)) {
            LogUtils.i(TAG, "changeMobileNumber args empty");
            return;
        }

        // Falls back to the home activity when the current one is invalid, and does nothing when
        // neither is usable.
        Activity activity = AppRunTime.getInstance().getCurrentActivity();
        if (!MiscUtils.isActivityValid(activity)) {
            activity = AppRunTime.getInstance().getHomeActivity();
            if (!MiscUtils.isActivityValid(activity)) {
                return;
            }
        }
        Map<String, Object> rawArgs = (Map<String, Object>) args;
        String courseId = (String) rawArgs.get("course_id");
        String termId = (String) rawArgs.get("term_id");
        String aid = (String) rawArgs.get("aid");
        int sceneId = 258;
        // The course, the term and a fixed scene id go to CourseActiveAccountStrategy. No reply is
        // sent, since this handler has no channel result.
        CourseActiveAccountStrategy.startWebOpenUrlActivity(activity, true, false, courseId, termId, sceneId);
    }

    // 获取优惠券
    public static void getContactCoupon(Object args, MethodChannel.Result result) {
        // Every path answers the channel. A non-map or a missing or wrongly typed field replies
        // with an empty map, because a null CouponResult adds no couponResult key. For example, a
        // missing key_coupon_price fails on unboxing and lands in the catch.
        if (!(args instanceof Map)) {
            LogUtils.i(TAG, "getContactCoupon args empty");
            replyCouponResult(result, null);
            return;
        }
        try {
            Map<String, Object> rawArgs = (Map<String, Object>) args;

            String termId = (String) rawArgs.get("key_term_id");
            String courseId = (String) rawArgs.get("key_course_id");
            int price = (int) rawArgs.get("key_coupon_price");

            getCoupon(termId, courseId, price, result);
        } catch (Exception e) {
            LogUtils.e(TAG, "getContactCoupon err: " + e.getMessage());
            replyCouponResult(result, null);
        }
    }

    /**
     * Claims a coupon and answers with a CouponResult. An empty term or course answers at once
     * with buildParamsError and sends no request; otherwise the answer comes from the
     * MarketingRequester callback. With a null result only the toast is shown.
     */
    public static void getCoupon(String termId, String courseId, int price, @Nullable MethodChannel.Result result) {
        // 回复模型
        CouponResult couponResult = new CouponResult();

        // 参数校验
        if (TextUtils.isEmpty(termId) || TextUtils.isEmpty(courseId)) {
            couponResult.buildParamsError();
            replyCouponResult(result, couponResult);
            return;
        }

        // 异步回复
        MarketingRequester.getCouponMarketing(termId, courseId, price, (errCode, msg) -> {
            // 获取文案
            String message = "";
            // Maps server error codes to user text. Example: errCode 113134 gives the
            // already-claimed text with success false. 0 is the only success, and any unlisted
            // code gives the retry text.
            switch (errCode) {
                case 0: {
                    message = "领取成功";
                    break;
                }
                case 113132:
                case 113133: {
                    message = "优惠券已失效，敬请关注下轮发放";
                    break;
                }
                case 113135: {
                    message = "优惠券被抢光啦，敬请关注下轮发放";
                    break;
                }
                case 113134: {
                    message = "已经领取过,不能再领啦";
                    break;
                }
                default: {
                    message = "领取失败，请稍候重试";
                    break;
                }
            }
            couponResult.message = message;
            couponResult.success = 0 == errCode;

            // 提示文案
            if (!TextUtils.isEmpty(message)) {
                Tips.showToast(message);
            }

            replyCouponResult(result, couponResult);
        });
    }

    /**
     * Answers with phone info as a string: the cached value when MobileVerifyPresenter has one,
     * otherwise the SDK verification result as JSON. It answers an empty string on a non-map
     * argument or on failure.
     */
    public static void getMobileNumber(Object args, MethodChannel.Result result) {
        if (!(args instanceof Map)) {
            LogUtils.e(TAG, "getMobileNumber args empty");
            replyPhoneInfo(result, "");
            return;
        }
        String phoneInfo = MobileVerifyPresenter.getUserPhoneInfo();
        if (!TextUtils.isEmpty(phoneInfo)) {
            replyPhoneInfo(result, phoneInfo);
            return;
        }
        OEDMobileVerify.verifyMobile(AppRunTime.getApplicationContext(), VERIFY_BUSINESS_ID, "", VERIFY_SCENE, info -> {
            int code = info.code;
            // The JSON carries phone_number, v_type, carrier_type, encrypted_phone and msg_id;
            // storeUserPhone later reads phone_number, encrypted_phone and msg_id back from it.
            JSONObject object = new JSONObject();
            try {
                object.put("phone_number", info.phoneNumber);
                object.put("v_type", info.vType);
                object.put("carrier_type", info.carrierType);
                object.put("encrypted_phone", info.encryptedPhone);
                object.put("msg_id", info.msgId);
            } catch (Exception e) {
                LogUtils.e(TAG, "getMobileNumber err: " + e.getMessage());
            }
            String phoneJson = object.toString();
            LogUtils.i(TAG, "getMobileNumber code:" + code + ",result:" + result);
            // JSONObject.toString is never empty, since an empty object prints "{}", so code 0
            // alone decides between the JSON and an empty string.
            if (code == 0 && !TextUtils.isEmpty(phoneJson)) {
                replyPhoneInfo(result, phoneJson);
            } else {
                replyPhoneInfo(result, "");
            }
        });
    }

    private static void replyCouponResult(MethodChannel.Result result, @Nullable CouponResult couponResult) {
        // A null couponResult still sends a success reply, carrying an empty map.
        ThreadMgr.getInstance().executeOnUiThread(() -> {
            if (result != null) {
                Map<String, Object> map = new HashMap<>();
                if (couponResult != null) {
                    map.put("couponResult", couponResult.toJson());
                }
                result.success(map);
            }
        });
    }

    private static void replyPhoneInfo(MethodChannel.Result result, String phoneInfo) {
        ThreadMgr.getInstance().executeOnUiThread(() -> {
            if (result != null) {
                Map<String, Object> map = new HashMap<>();
                map.put("phoneInfo", phoneInfo);
                result.success(map);
            }
        });
    }

    /**
     * Replies with the bare boolean, not with a map as the other helpers do.
     */
    private static void replyBoolean(MethodChannel.Result result, boolean replay) {
        ThreadMgr.getInstance().executeOnUiThread(() -> {
            if (result != null) {
                result.success(replay);
            }
        });
    }

    /**
     * When the user is not logged in, it shows the login dialog on the current activity and
     * returns true; callers stop on true.
     */
    private static boolean showLoginDialogIfNeeded() {
        if (!LoginMgr.getInstance().isLogin()) {
            LoginDialogWrapper loginDialogWrapper = new LoginDialogWrapper();
            loginDialogWrapper.show(AppRunTime.getInstance().getCurrentActivity());
            return true;
        }
        return false;
    }

    /**
     * Shows a one-button notice that the phone number is bound to another account. A failure to
     * build or show it is only printed.
     */
    private static void showBoundPhoneDialog() {
        try {
            EduCustomizedDialog alertDialog = DialogUtil.createOneBtnDialog(AppRunTime.getInstance().getCurrentActivity(),
                    "提示", "此手机号已经被其他帐号绑定。如遇到特殊问题，请联系客服QQ12345678", "我知道了", new EduCustomizedDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn dialogBtn) {
                            dialog.dismiss();
                        }
                    });
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转进入企业客服
     */
    public static void startCustomerService() {
        // Logged-out users get the login dialog instead, and this call does not open the page
        // after they log in.
        if (showLoginDialogIfNeeded()) {
            return;
        }
        // Opens the enterprise feedback URL from MineItemDataMgr in a web view; the numeric and
        // boolean flags go to CommonWebViewActivity as they are.
        CommonWebViewActivity.start(AppRunTime.getInstance().getCurrentActivity(),
                MineItemDataMgr.getInstance().getEnterpriseFeedBackEntity().getUrl(), 0x01, false, true, false, false);
    }

    /**
     * Binds the verified phone to the account and answers true on success, false otherwise.
     * phone_info is parsed as a JSON object, and its three fields are read with optString, which
     * gives "" for a missing field.
     */
    public static void storeUserPhone(Object args, MethodChannel.Result result) {
        if (!(args instanceof Map)) {
            LogUtils.i(TAG, "storeUserPhone args empty");
            replyBoolean(result, false);
            return;
        }
        try {
            Map<String, Object> rawArgs = (Map<String, Object>) args;

            String termId = (String) rawArgs.get("term_id");
            String couponId = (String) rawArgs.get("coupon_id");
            Integer price = (Integer) rawArgs.get("price");
            String aid = (String) rawArgs.get("aid");
            String courseId = (String) rawArgs.get("course_id");
            // scene_id and contact_id must be present integers. A missing one fails on unboxing,
            // and so does a phone_info that is not JSON; either way the catch answers false.
            int sceneId = (int) rawArgs.get("scene_id");
            int contactId = (int) rawArgs.get("contact_id");
            String phoneInfo = (String) rawArgs.get("phone_info");

            JSONObject oo = new JSONObject(phoneInfo);
            String phoneNumber = oo.optString("phone_number");
            String encryptedPhone = oo.optString("encrypted_phone");
            String msgId = oo.optString("msg_id");
            VoidCallback voidCallback = new VoidCallback() {
                @Override
                public void onSucc() {
                    replyBoolean(result, true);
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    LogUtils.e(TAG, "storeUserPhone err: " + errorCode + " errMsg: " + errorMsg);
                    // 13002 gets the already-bound tip. Any other code shows the
                    // authorization-error text with the code, for example "( 500 )", when a
                    // message exists, or a network-error tip when it is empty. Every error path
                    // answers false.
                    if(errorCode == 13002) {
                        ToastUtil.showToast(R.string.connect_store_phone_already_bind_tips);
                        replyBoolean(result, false);
                        return;
                    }
                    if (!TextUtils.isEmpty(errorMsg)) {
                        Tips.showShortToast("授权手机号错误：( " + errorCode + " )");
                    } else {
                        Tips.showShortToast(R.string.net_work_error);
                    }
                    replyBoolean(result, false);
                }
            };
            MobileVerifyPresenter.request(encryptedPhone, phoneNumber, msgId, aid, courseId, sceneId, contactId, voidCallback);
        } catch (Exception e) {
            LogUtils.e(TAG, "storeUserPhone err: " + e.getMessage());
            ThreadMgr.getInstance().executeOnUiThread(() -> result.success(false));
        }
    }
}

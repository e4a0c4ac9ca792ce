/*
 * Claims shopping coupons through the Flutter "Connect" module and passes the results to
 * listeners. getShoppingCoupon sends the coupon id and tip flag on the UI thread. The outcome
 * arrives separately through notifyGetCouponResult, which reads the id and JSON result from a map
 * and hands them to every registered CouponCallback. The callbacks sit in a static list, so each
 * one stays registered until unRegister is called.
 */
package com.tencent.edu.module.audiovideo.connect.controller;

import android.text.TextUtils;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.flutter.EduFlutterChannel;
import com.tencent.edu.module.audiovideo.connect.model.ConnectChannelConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ShoppingCouponUtils {

    public interface CouponCallback {
        void onGetCoupon(String couponId, String params);
    }

    private static final String logTag = "ShoppingCouponUtils";
    /**
     * Duplicates are allowed: a callback registered twice is called twice, and each unRegister
     * removes only one copy.
     */
    private static ArrayList<CouponCallback> callbacks = new ArrayList<>();

    /**
     * Callbacks run in the order they registered; null entries are skipped.
     */
    private static void dispatchCoupon(String couponId, String params) {
        if (callbacks == null || callbacks.isEmpty()) {
            return;
        }

        for (CouponCallback cb : callbacks) {
            if (cb != null) {
                cb.onGetCoupon(couponId, params);
            }
        }
    }

    /**
     * An empty coupon id is logged and nothing is posted to the UI thread.
     */
    public static void getShoppingCoupon(String couponId, boolean showTips) {
        if (TextUtils.isEmpty(couponId)) {
            LogUtils.e(logTag, "getShoppingCoupon err by couponId null");
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put(ConnectChannelConstant.couponIdKey, couponId);
        params.put(ConnectChannelConstant.showTipsKey, showTips);

        // 在UI线程中调用Flutter通道领取优惠券
        ThreadMgr.postToUIThread(() -> EduFlutterChannel.callDartWithModule(ConnectChannelConstant.moduleName, ConnectChannelConstant.getShoppingCouponMethod, params));
    }

    /**
     * The unchecked cast does not check the value types. A non-String value under either key fails
     * when it is assigned, and that failure is caught and logged. A missing key passes null to the
     * callbacks.
     */
    public static void notifyGetCouponResult(Object arg) {
        if (!(arg instanceof Map<?, ?>)) {
            LogUtils.e(logTag, "notifyGetCouponResult args invalid");
            return;
        }

        try {
            Map<String, String> param = (Map<String, String>) arg;
            String params = param.get(ConnectChannelConstant.jsonResultKey);
            String couponId = param.get(ConnectChannelConstant.couponIdKey);
            dispatchCoupon(couponId, params);
        } catch (Exception e) {
            LogUtils.e(logTag, "notifyGetCouponResult err: " + e.getMessage());
        }
    }

    public static void register(CouponCallback cb) {
        if (cb != null) {
            callbacks.add(cb);
        }
    }

    public static void unRegister(CouponCallback cb) {
        if (cb != null) {
            callbacks.remove(cb);
        }
    }
}

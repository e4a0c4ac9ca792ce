/*
 * Asks the Flutter side to claim a contact coupon through the Connect module's getContactCoupon
 * method. It packs the coupon id, the term id and the use restriction into an argument map.
 */
package com.tencent.edu.module.audiovideo.connect.controller;

import android.text.TextUtils;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.flutter.EduFlutterChannel;

import java.util.HashMap;
import java.util.Map;

public class ContactCouponUtils {

    private static final String TAG = "ContactCouponUtils";

    public static void getContactCoupon(String couponId, String termId, int useRestriction) {
        // A null or empty coupon id is logged, and nothing is sent.
        if (TextUtils.isEmpty(couponId)) {
            LogUtils.e(TAG, "getShoppingCoupon err by couponId null");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("key_coupon_id", couponId);
        map.put("key_term_id", termId);
        map.put("key_use_restriction", useRestriction);
        // The Dart call is posted to the UI thread rather than made on the caller's thread.
        ThreadMgr.postToUIThread(() -> {
            EduFlutterChannel.callDartWithModule(
                    "Connect",
                    "getContactCoupon",
                    map);
        });
    }
}

/*
 * Builds coupon models from three sources: a coupon JSON string, the ext_info key-value pairs of a
 * live event, and the ext_info pairs of a bubble push. The event and push parsers find the
 * "coupon_info" pair, pass its value to parse, and then set use_restriction and send_count from
 * sibling pairs. Integer values that are missing or not numbers stay -1, and parseRemainCoupon
 * reads only the send count.
 */
package com.tencent.edu.module.audiovideo.connect.model;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.pblivebubblepush.PbLiveBubblePush;
import com.tencent.pblivelastevent.PbLiveLastEvent;

import java.util.List;

import org.json.JSONObject;

public class CouponInfo {

    private static final String logTag = "CouponInfo";

    public String couponId;
    public String couponDesc;
    public String discountText;
    public String sendDesc; // 仅N张
    public int typeRule;
    public int price;
    public int condition;
    public int totalCount; // 优惠券总数
    public int useRestriction;
    public int sendCount; // 剩余优惠券数

    /**
     * Builds the limited-quantity text from a count; for example, 3 gives "仅3张".
     */
    public void setSendDesc(int count) {
        sendDesc = "仅" + count + "张";
    }

    // 解析优惠券内容
    public static CouponInfo parse(String value) {
        // Returns null for empty input. If the JSONObject constructor throws, the result is also
        // null. A failure after that point returns a partly filled object.
        if (TextUtils.isEmpty(value)) {
            return null;
        }

        CouponInfo couponInfo = null;
        try {
            JSONObject obj = new JSONObject(value);
            couponInfo = new CouponInfo();

            couponInfo.couponId = obj.optString("coupon_id");
            couponInfo.couponDesc = obj.optString("coupon_desc");
            couponInfo.totalCount = obj.optInt("total_cnt");
            // A total of 0 or less, or a missing total_cnt (read as 0), leaves sendDesc null.
            if (couponInfo.totalCount > 0) {
                couponInfo.sendDesc = "仅" + couponInfo.totalCount + "张";
            }

            JSONObject rule = obj.optJSONObject("coupon_rule");
            if (rule != null) {
                // Integer division turns the raw amount into whole units and drops the remainder;
                // for example, 550 becomes 5.
                couponInfo.price = rule.optInt("price") / 100;
                couponInfo.typeRule = rule.optInt("type_rule");
                couponInfo.condition = rule.optInt("condition");

                // condition 10000 gives threshold 100 and the text "满100减5". condition 0 gives "立减5".
                boolean isFull = couponInfo.condition > 0;
                int discount = couponInfo.price;
                int threshold = couponInfo.condition / 100;

                if (isFull) {
                    couponInfo.discountText = "满" + threshold + "减" + discount;
                } else {
                    couponInfo.discountText = "立减" + discount;
                }
            }

        } catch (Exception e) {
            LogUtils.e(logTag, "parse coupon err: " + e.getMessage());
        }

        return couponInfo;
    }

    @Nullable
    public static CouponInfo parseCoupon(PbLiveLastEvent.LiveEventInfo info) {
        CouponInfo couponInfo = null;
        int count = -1;
        int restriction = -1;

        if (info.ext_info.has()) {
            List<PbLiveLastEvent.KeyValuePair> pairs = info.ext_info.get();
            if (pairs != null && !pairs.isEmpty()) {
                for (PbLiveLastEvent.KeyValuePair pair : pairs) {
                    if (pair == null || !pair.key.has()) {
                        continue;
                    }

                    String key = pair.key.get();
                    if (TextUtils.equals(key, "coupon_info")) {
                        if (pair.value.has()) {
                            couponInfo = parse(pair.value.get());
                        }
                    } else if (TextUtils.equals(key, "use_restriction")) {
                        if (pair.value.has()) {
                            try {
                                restriction = Integer.parseInt(pair.value.get());
                            } catch (Exception e) {
                                LogUtils.e(logTag, "parse use_restriction err: " + e.getMessage());
                            }
                        }
                    } else if (TextUtils.equals(key, "send_count")) {
                        if (pair.value.has()) {
                            try {
                                count = Integer.parseInt(pair.value.get());
                            } catch (Exception e) {
                                LogUtils.e(logTag, "parse send_count err: " + e.getMessage());
                            }
                        }
                    }
                }
            }
        }

        if (couponInfo != null) {
            couponInfo.useRestriction = restriction;
            couponInfo.sendCount = count;
            // A positive send_count replaces the text built from total_cnt. For example, total_cnt
            // 10 and send_count 4 give "仅4张".
            if (couponInfo.sendCount > 0) {
                couponInfo.setSendDesc(count);
            }
        }
        return couponInfo;
    }

    // 直播间消息中获取剩余优惠券数
    public static int parseRemainCoupon(PbLiveLastEvent.LiveEventInfo info) {
        // Stops at the first "send_count" pair. With no such pair, value stays null and goes to
        // MiscUtils.parseInt with -1 as the fallback.
        int remainCount = -1;
        String value = null;

        if (info.ext_info.has()) {
            List<PbLiveLastEvent.KeyValuePair> pairs = info.ext_info.get();
            if (pairs != null && !pairs.isEmpty()) {
                for (PbLiveLastEvent.KeyValuePair pair : pairs) {
                    if (pair == null || !pair.key.has()) {
                        continue;
                    }

                    String key = pair.key.get();
                    if (TextUtils.equals(key, "send_count")) {
                        value = pair.value.get();
                        break;
                    }
                }
            }
        }

        remainCount = MiscUtils.parseInt(value, -1);

        return remainCount;
    }

    // 直播间广播push中获取优惠券
    @Nullable
    public static CouponInfo parseBubbleCoupon(PbLiveBubblePush.PushInfo info) {
        CouponInfo couponInfo = null;
        int restriction = -1;

        if (info.ext_info.has()) {
            List<PbLiveBubblePush.KeyValuePair> pairs = info.ext_info.get();
            if (pairs != null && !pairs.isEmpty()) {
                for (PbLiveBubblePush.KeyValuePair pair : pairs) {
                    if (pair == null || !pair.key.has()) {
                        continue;
                    }

                    String key = pair.key.get();
                    if (TextUtils.equals(key, "coupon_info")) {
                        if (pair.value.has()) {
                            couponInfo = parse(pair.value.get());
                        }
                    } else if (TextUtils.equals(key, "use_restriction")) {
                        if (pair.value.has()) {
                            try {
                                restriction = Integer.parseInt(pair.value.get());
                            } catch (Exception e) {
                                LogUtils.e(logTag, "parse use_restriction err: " + e.getMessage());
                            }
                        }
                    }
                }
            }
        }

        if (couponInfo != null) {
            couponInfo.useRestriction = restriction;
        }
        return couponInfo;
    }
}

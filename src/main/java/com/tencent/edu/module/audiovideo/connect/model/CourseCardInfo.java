/*
 * Reads the course id ("cid") and the discounted price ("dis_price") as strings from a live
 * event's ext_info pairs into a new CourseCardInfo.
 */
package com.tencent.edu.module.audiovideo.connect.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.pblivelastevent.PbLiveLastEvent;

import java.util.List;

public class CourseCardInfo {

    public String courseId;
    /**
     * Stored exactly as the string sent, with no unit conversion, unlike the price in CouponInfo.
     */
    public String discountPrice;     //优惠价格

    @NonNull
    public static CourseCardInfo parse(PbLiveLastEvent.LiveEventInfo info) {
        CourseCardInfo result = new CourseCardInfo();
        if (info.ext_info.has()) {
            List<PbLiveLastEvent.KeyValuePair> pairs = info.ext_info.get();
            if (pairs != null && !pairs.isEmpty()) {
                for (PbLiveLastEvent.KeyValuePair pair : pairs) {
                    if (pair == null || !pair.key.has()) {
                        continue;
                    }

                    String key = pair.key.get();
                    if (TextUtils.equals(key, "dis_price")) {
                        if (pair.value.has()) {
                            result.discountPrice = pair.value.get();
                        }
                    } else if (TextUtils.equals(key, "cid")) {
                        if (pair.value.has()) {
                            result.courseId = pair.value.get();
                        }
                    }
                }
            }
        }

        return result;
    }
}

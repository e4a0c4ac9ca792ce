/*
 * Builds a flat course view from LiveCartEntity.CoursesInfoDTO for display. adapt takes the ids,
 * name and cover from course_info and the prices, discount text, event context and course type
 * from the ext_info pairs. It then lets goods_opt, course_pkg_info and course_info_ext fill or
 * override further fields. getConvertPrice turns a cent amount into a two-decimal yuan string.
 */
package com.tencent.edu.module.audiovideo.marketing.entity;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.module.audiovideo.session.RequestInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.Locale;

public class MarketingCourse {
    public String agencyId;   // 机构id
    public String courseId;   // 课程id
    public String name;       // 课程名
    public String coverUrl;   // 封面
    public String disRes;     // 优惠内容
    /**
     * price and disPrice are in cents, filled from the ext_info price and dis_price keys with 0 as
     * the parse fallback, and stay 0 when those keys are absent.
     */
    public int price;        // 原价
    public int disPrice;     // 现价
    public String eventContext; // 上报事件
    public int goodsOpt;
    public int courseNum = 0;       // 系列课含课程数
    public int taskNum = 0;         // 课程中含task数
    /**
     * Uses the CourseType values; goods_type wins over the ext_info course_type when both are
     * present.
     */
    public int courseType;          // 系列课：1、单课：0

    public RequestInfo requestInfo; // 投放请求信息

    /**
     * 以下作为type进行使用
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CourseType {
        /**
         * NORMAL and SERIES match the values of courseType and of the ext_info course_type key;
         * source retention means any use as an annotation is dropped at compile time.
         */
        int NORMAL = 0;
        int SERIES = 1;
    }

    /**
     * Returns null when either the entry or its course_info is null, since the ids, name and cover
     * all come from course_info.
     */
    @Nullable
    public static MarketingCourse adapt(@Nullable LiveCartEntity.CoursesInfoDTO entity, RequestInfo requestInfo) {
        if (entity == null || entity.courseInfo == null) {
            return null;
        }
        MarketingCourse marketingCourse = new MarketingCourse();
        marketingCourse.courseId = String.valueOf(entity.courseInfo.courseId);      // 课程id
        marketingCourse.agencyId = String.valueOf(entity.courseInfo.agencyId);      // 机构id
        marketingCourse.name = entity.courseInfo.name;    // 课程名
        marketingCourse.coverUrl = entity.courseInfo.coverUrl;  //封面
        marketingCourse.requestInfo = requestInfo;

        List<LiveCartEntity.ExtInfoDTO> extInfos = entity.extInfos;
        if (extInfos != null) {     // 补充拓展信息
            for (LiveCartEntity.ExtInfoDTO extInfoDTO : extInfos) {
                if (extInfoDTO == null) {
                    continue;
                }
                String key = extInfoDTO.key;
                String value = extInfoDTO.value;
                // Later duplicates overwrite earlier ones, and a numeric key with a non-numeric
                // value falls back to 0.
                if (TextUtils.equals(key, "dis_price")) {                  // 优惠后价格 单位分
                    marketingCourse.disPrice = MiscUtils.parseInt(value,0);
                } else if (TextUtils.equals(key, "dis_res")) {             // 优惠原因
                    marketingCourse.disRes = value;
                } else if (TextUtils.equals(key, "price")) {               // 原价 单位分
                    marketingCourse.price = MiscUtils.parseInt(value,0);
                } else if (TextUtils.equals(key, "event_context")) {       // 事件上下文 在具体商品中的信息
                    marketingCourse.eventContext = value;
                } else if (TextUtils.equals(key, "course_type")) {        // 课程类型 0 单课 1 系列课
                    marketingCourse.courseType = MiscUtils.parseInt(value,0);
                }
            }
        }

        // Runs after the ext_info loop, so a non-null goods_type replaces the course_type read
        // there: ext course_type 0 with goods_type 1 ends as 1.
        if (entity.goodsOpt != null) {
            marketingCourse.goodsOpt = entity.goodsOpt.goodsOpt;
            if (entity.goodsOpt.goodsType != null) {
                marketingCourse.courseType = entity.goodsOpt.goodsType;
            }
        }
        // Without course_pkg_info, courseNum keeps its initial 0, as taskNum does without
        // course_info_ext.
        if (entity.coursePkgInfo != null) {
            marketingCourse.courseNum = entity.coursePkgInfo.courseNum;         // 系列课中含有单课个数
        }

        if (entity.courseInfoExt != null) {
            marketingCourse.taskNum = entity.courseInfoExt.taskNum;             // 课程中含有task个数
            LogUtils.d("MarketingCourse", "" + marketingCourse.courseType);
        }

        return marketingCourse;
    }

    /**
     * 分转元, 保留两位小数
     */
    public String getConvertPrice(int price) {
        // Uses the default locale, so the decimal separator can be a comma on some devices, and it
        // keeps trailing zeros: 1990 gives 19.90 and 2000 gives 20.00, unlike
        // MarketingCoupon.formatCents.
        return String.format(Locale.getDefault(), "%.2f", ((float)price / 100));
    }
}

package com.tencent.edu.module.course.detail.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.pbcoursedetail.PbCourseDetail;

import java.io.Serializable;
import java.util.List;

/**
 * 课程中存放版权相关信息的实体
 */
public class CourseCopyrightEntity implements Serializable {

    /********************************* 课程配置 ****************************************/
    @SerializedName(value = "watermarkSettings")
    public int waterMark;    // 水印模式
    @SerializedName(value = "disableCaching")
    public int cacheDisable;        // 是否禁止缓存，1为禁止缓存
    @SerializedName(value = "copyright")
    public String copyRight;    // 版权信息
    /**
     * getCopyRightEntity does not set this, so entities built by that method carry 0 here.
     */
    @SerializedName(value = "cid")
    public int cid; // 课程ID
    /**
     * 是否展示版权声明。规则：
     * 1 付费课（payid为2）。无体验班的展示。有体验班的，需要当前班级已付款
     * 0 不展示
     */
    @SerializedName(value = "openStatement")
    public int openStatement;

    /**
     * Reads basic_info, term_info and pay_market_info from rsp. currentTermId must be the decimal
     * text of a term id, because it is compared with String.valueOf of each term_id.
     */
    public static CourseCopyrightEntity getCopyRightEntity(PbCourseDetail.GetCourseDetailRsp rsp, String currentTermId) {
        PbCourseDetail.CourseBasicInfo basicInfo = rsp.basic_info.get();
        int payId = basicInfo.payid.get();
        boolean isPayCourse = payId == 2;

        /**
         * 单独处理是否展示版权声明。规则：
         * 1 条件1：付费课，无体验班；
         * 2 条件2：付费课，有体验班的，需要当前班级已付款；
         * 满足条件1或者条件2时，才需要显示。 其余不展示
         */
        PbCourseDetail.CourseTermInfo courseTermInfo = rsp.term_info.get();
        boolean haveExpTask = false;

        // 检查当前班级是否含有体验班
        if (courseTermInfo != null && courseTermInfo.term_list.has()) {
            for (PbCourseDetail.TermInfo termInfo : courseTermInfo.term_list.get()) {
                // The isEmpty check means an empty currentTermId never matches, so haveExpTask
                // stays false and a paid course then gets openStatement 1.
                if (termInfo != null && termInfo.term_id.has()
                        && TextUtils.equals(currentTermId, String.valueOf(termInfo.term_id.get())) && !TextUtils.isEmpty(currentTermId)) {
                    List<PbCourseDetail.ExprTaskInfo> expTaskInof = termInfo.expr_task_list.get();

                    // 检查是否含有体验班
                    if (expTaskInof != null && !expTaskInof.isEmpty()) {
                        haveExpTask = true;
                        break;
                    }
                }
            }
        }
        boolean isPay = false;
        // 检查当前班级是否已经付款
        PbCourseDetail.CoursePayMarketInfo payMarketInfo = rsp.pay_market_info.get();
        if (payMarketInfo != null && payMarketInfo.user_term_pay_info_list.has()) {
            for (PbCourseDetail.UserTermPayInfo payInfo : payMarketInfo.user_term_pay_info_list.get()) {
                // Stops at the first entry for the current term whether or not it is paid, so a
                // later entry for the same term is never examined.
                if (payInfo != null && payInfo.term_id.has()
                        && TextUtils.equals(currentTermId, String.valueOf(payInfo.term_id.get())) && !TextUtils.isEmpty(currentTermId)) {
                    // 检查付款状态:5为已付款
                    if (payInfo.pay_status.get() == 5) {
                        isPay = true;
                    }
                    break;
                }
            }
        }

        LogUtils.d("CourseCopyrightEntity", "getCourseConfig isPayCourse: " + isPayCourse + " hadExpTask: " + haveExpTask
                + " termId: " + currentTermId + " hadPay: " + isPay);

        // Example: payid 2 with trial tasks in the current term and pay_status 5 gives 1, and any
        // other pay status gives 0. payid 2 without trial tasks gives 1, and any payid other than
        // 2 gives 0.
        int finalOpenStatement = 0;

        if (isPayCourse) {
            // 在买课状态下。若有体验班，则一定在购买后，才能显示版权
            if (haveExpTask) {
                finalOpenStatement = isPay ? 1 : 0;
            } else {
                finalOpenStatement = 1;
            }
        } else {
            finalOpenStatement = 0;
        }
        CourseCopyrightEntity entity = new CourseCopyrightEntity();
        entity.waterMark = basicInfo.watermark_settings.get();
        entity.cacheDisable = basicInfo.disable_caching.get();
        entity.copyRight = basicInfo.copyright.get();
        entity.openStatement = finalOpenStatement;
        LogUtils.d("CourseCopyrightEntity", "getCourseConfig result: " + entity);
        return entity;
    }

    /**
     * True only for 1; 0 or any other value means caching is allowed, and isStatementOpen below
     * follows the same rule for openStatement.
     */
    public boolean isDisableCache() {
        return cacheDisable == 1;
    }

    public boolean isStatementOpen() {
        return openStatement == 1;
    }

    @Override
    public String toString() {
        return "CourseCopyrightEntity{" +
                "waterMark=" + waterMark + ", cacheDisable=" + cacheDisable + ", copyRight='" + copyRight
                + '\'' + ", cid=" + cid + ", openStatement=" + openStatement + '}';
    }
}

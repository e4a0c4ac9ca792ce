/*
 * Plain data holder for one course package's detail: price, time window, sign-up state, and the
 * attached coupons, service contacts and consult groups, plus a set of public string constants.
 * PackageUtil.buildPackageInfo fills it from a server reply. The three query methods derive flags
 * from price, endTime and signState.
 */
package com.tencent.edu.module.packagedetail.data;

import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.module.course.common.data.CourseInfo;

import java.util.ArrayList;
import java.util.List;

public class PackageInfo {
    public static final String COURSE_PACKAGE_ID_KEY = "coursepkgid";
    public static final String TYPE_KEY = "type";
    public static final String SOURCE_KEY = "source";
    public static final String POSITION_KEY = "position";
    public static final String COURSE_GROUP_ID_KEY = "coursegroup_id";
    public static final String BUY_CONFIRM_EVENT = "Android_coursegroup_buy_confirm";
    public static final String BUY_CLICK_EVENT = "Android_coursegroup_buy_click";
    public static final String BUY_RESULT_EVENT = "Android_coursegroup_buy_result";

    public String agentImageUrl; // 代理商头像
    public int signState; // 报名状态
    public int orgId;
    public String coverUrl;
    public int isSetPhone; // 是否设置电话

    //课程包信息
    public int packageId;
    public String name;
    public int price;
    /**
     * All three times are in milliseconds; buildPackageInfo multiplies the server's seconds by
     * 1000.
     */
    public long beginTime;
    public long endTime;
    public long recordTime;

    public boolean hasTermWarn; // 是否存在期数预警
    /**
     * Stays null when the reply lists no purchased courses, unlike the three lists below, which
     * keep their empty defaults.
     */
    public List<String> purchasedCourses;

    public List<CourseInfo.CouponInfo> coupons = new ArrayList<CourseInfo.CouponInfo>();
    public List<CourseInfo.ServiceQQ> serviceQQs = new ArrayList<CourseInfo.ServiceQQ>();
    public List<CourseInfo.ConsultGroupQQ> consultGroups = new ArrayList<CourseInfo.ConsultGroupQQ>();

    public boolean isFree() {
        return price == 0;
    }

    public boolean isEnd() {
        // Compares against KernelUtil's clock in milliseconds, so endTime must be in ms. An unset
        // endTime of 0 always counts as ended.
        return endTime < KernelUtil.currentTimeMillis();
    }

    public boolean isPaidOrSigned() {
        // True only for sign state 5; any other value, including the default 0, counts as neither
        // paid nor signed.
        return signState == 5;
    }
}

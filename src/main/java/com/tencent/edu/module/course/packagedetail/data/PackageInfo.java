/*
 * Holds one course package's details, which PackageUtil.parsePackageInfo fills from the server
 * reply, along with string constants for parameter keys and buy-event names. The predicate methods
 * turn raw integer flags and millisecond times into yes/no answers, so callers do not compare the
 * numbers themselves.
 */
package com.tencent.edu.module.course.packagedetail.data;

import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.module.course.common.data.CourseInfo;

import java.util.ArrayList;
import java.util.List;

public class PackageInfo {
    public final static String PARAM_COURSE_GROUP_ID = "coursegroup_id";
    public final static String PARAM_PKG_ID = "coursepkgid";
    public final static String PARAM_POSITION = "position";
    public final static String PARAM_SOURCE = "source";
    public final static String PARAM_TYPE = "type";
    public final static String PARAM_COURSE_DISPLAY = "course_display";

    public final static String BUY_CLICK_EVENT = "Android_coursegroup_buy_click";
    public final static String BUY_CONFIRM_EVENT = "Android_coursegroup_buy_confirm";
    public final static String BUY_RESULT_EVENT = "Android_coursegroup_buy_result";


    public int packageId;
    public String name;
    public String coverUrl;
    public int price;
    public int signState;
    public int orgId;
    public String agencyName;
    public String agentImageUrl;
    /**
     * bgTime, endTime and recordTime are in milliseconds. parsePackageInfo multiplies the server's
     * second values by 1000, so a server endtime of 60 becomes 60000.
     */
    public long bgTime;
    public long endTime;
    public long recordTime;
    public int isSetPhone;
    public boolean termWarning;
    /**
     * Starts as an empty list and is replaced only when the reply carries coupons, so a parsed
     * object never has null here.
     */
    public List<CourseInfo.CouponInfo> coupons = new ArrayList<CourseInfo.CouponInfo>();
    public int useQidian;
    public String qidianWapUrl;
    /**
     * Unlike coupons, this list has no initializer and stays null when the reply lists no
     * purchased courses, so check for null before iterating.
     */
    public List<String> purchasedCourses; // 激活的单品课列表
    public List<CourseInfo.ServiceQQ> serviceQQs = new ArrayList<CourseInfo.ServiceQQ>();
    public List<CourseInfo.ConsultGroupQQ> consultGroupQQs = new ArrayList<CourseInfo.ConsultGroupQQ>();
    public boolean addressState;
    public boolean mustFillMailing;
    public CourseInfo.UserAddressInfo userAddressInfo;
    public int distributionFlag;
    public int isAgencySaler;
    public int courseId;

    public int transactionLimit = 0;
    public String transactionLimitTip = "";

    public boolean isDistribution() {
        return distributionFlag == 1;
    }

    public boolean isEnd() {
        // Both sides are milliseconds, and the comparison is strict, so an endTime equal to the
        // current time does not yet count as ended.
        return endTime < KernelUtil.currentTimeMillis();
    }

    public boolean isFree() {
        return price == 0;
    }

    public boolean isPaidOrSigned() {
        return signState == 5;
    }
    public boolean isTransactionLimit() {
        return transactionLimit == 1;
    }

    public boolean isUseQidian ()
    {
        // Both the server flag and KernelUtil.isQQAsset() must hold, so a useQidian of 1 alone
        // returns false.
        return useQidian == 1 && KernelUtil.isQQAsset();
    }

}

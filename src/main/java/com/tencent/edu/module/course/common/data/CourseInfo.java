/*
 * Holds one course's data in a serializable object: course-level fields plus nested records for
 * terms, coupons, QQ contacts, teachers, addresses and time intervals. The term helpers walk
 * mTermInfos in array order and return the first term that fits their pay-status and term-state
 * rules, or null when the array is null or nothing fits. The time checks compare
 * KernelUtil.currentTimeMillis() with millisecond bounds, and some of them widen those bounds by
 * 30 minutes on each side. The integer constants are the codes those helpers compare against, such
 * as pay status, term state, stream state and pay type.
 */
package com.tencent.edu.module.course.common.data;

import android.text.TextUtils;

import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.module.audiovideo.entity.ContractTeacherInfo;
import com.tencent.edu.module.categorydetail.courselist.CourseListItemInfo;
import com.tencent.edu.module.course.task.entity.TaskItemInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 作用：Course相关的数据结构
 * 备注：CourseInfo中的数据，用于描述Course本身
 */
public class CourseInfo implements Serializable {

    /**
     * A fixed serialVersionUID keeps Java serialization compatible; changing it makes objects
     * already serialized with the old value fail to deserialize.
     */
    private static final long serialVersionUID = 7500183518728846156L;
    public static final String COURSE_ID = "CourseId";
    public static final String COURSE_ATTENDTERM_ID = "CourseAttendTermId";
    public static final String COURSE_ENTER_SOURCE = "source";
    public String mCourseId;
    public String mTermId;        // 计划
    public String mName;
    public String mCoverImgUrl;
    public String mAgencyName;
    public int mAgencyShowType;
    public int mCourseBitFlag; // 课程属性的Bit位，按位读取
    public int mCourseState; // 课程状态 0-下线, 1-上线
    public int mTermNum; // 计划即教学周期数量
    public int mGoodPercent; // 好评度.1-100
    public int mPrice; // 当前价格，单位: 分
    public int mPasscardPrice = 0;  // 使用该价格进行 通行证支付，单位: 分
    /**
     * Only the value PayType_NeedPay (2) makes isPayCourse() return true; 1 and any other value,
     * including the default 0, count as not paid.
     */
    public int mPayType; // 1.免费课		2.付费课
    public int mApplyNumber; // 人数
    public int mIsAgencyAuthorize; // 0--没授权 1--已授权
    public int mRecentStudyNum; // 课程好友数(好友在学课程, 好友课程->课程详情页)
    public int mIconTag; // 课程状态标签三种取值，没有标签，热卖，推荐
    public long mStudyLatestTime; // 上次学习时间
    public boolean mustFillAddress; // 是否需要收货地址
    public RelativeAccountInfo mRelativeAccountInfo;
    public int mRefundType;            // 是否支持退款
    /**
     * Starts as an empty list rather than null, but the field is public and can still be
     * reassigned.
     */
    public List<ServiceQQ> mServiceQQList = new ArrayList<>(); // 服务QQ
    public List<ConsultGroupQQ> mConsultGroupQQList = new ArrayList<>();  //  学习系列群

    public boolean mIsIllegal; // 是否为非法课程
    public boolean mIsFav;
    public boolean mIsForceBindPhone; // 是否强制绑定手机
    public int mIsOtherAccountPayCourse; // 他人账号代付者，1--课程有教学计划已支付，2--课程有教学计划已申请课程购票
    public CouponInfo[] mCourseCouponInfos;
    public boolean isCodingCourse = false;
    public String codingDetailUrl = "";    // Coding课程目录
    public String codingTaskUrl = "";    // 当前项目
    public boolean mHasClassIllegal; // 目标是否含有非法课程
    public ContractTeacherInfo mContractTeacherInfo;
    public List<TeacherInfo> mTeacherInfoList; //用户填写的老师信息
    public boolean mIsNeedAddress = false;
    /**
     * The values match the Preview_Type_* constants declared below (0, 1, 2).
     */
    public int mPreviewType; // 0--无试听课 1--预览课程数(mPreviewLessonNum) 2--预览时间(mPreviewLessonNum单位是天)
    public int mPreviewLessonNum;
    /**
     * isDistribution() treats only 1 as a distribution course; any other value reads as false.
     */
    public int mDst_flag;   // 课程是否为分销课程 0：否；1：是
    public UserAddressInfo mDefaultUserAddress;
    public CourseActivityInfo mCourseActivityInfo;
    public int mBgClassTime;   // 课程开课时间
    public int mEndClassTime;   // 课程结束时间
    /**
     * Every term helper below handles null here, and because each returns the first match, the
     * array order decides which term wins when several qualify.
     */
    public TermInfo[] mTermInfos;   // 计划列表
    public String mCommentCount;   // 课程评论数量
    public int mSubCourseCount;  // 阶梯课程数量
    public List<Integer> mCategoryIds = new ArrayList<>();
    public boolean mIsOnlySellInPkg = false; // 课程是否仅在通行证销售

    /**
     * Starts as a fresh object, so it is non-null unless reassigned.
     */
    public CourseTestInfo mTestInfo = new CourseTestInfo();
    public String mQidianWapUrl;
    /**
     * isUseQidian() needs this to be 1 and KernelUtil.isQQAsset() to be true as well.
     */
    public int mIsUseQidian; // 课程是否使用企点客服，1--是，0--否
    /**
     * Read and written only through isContactExposure/setContactExposure; per the setter doc, true
     * means the contact button cannot be clicked.
     */
    private boolean isContactExposure = false; // 默认可点击联系客服
    private boolean isConsultVisible = false;// 联系客服是否可见，默认不可见
    public int mIsWtAgency;  // 微童课程标志0— 非微童课程，1— 微童课程
    public List<CourseListItemInfo.LabelInfo> mLabelInfos;
    public int mWelfareTerm; // 校园福利标志，0-非校园福利课程，1-校园福利课程
    public int mIsAgencySaler;  // 课程供应商 0--自营，1--联合运营合作方
    public int mCourseScore;
    public String mAgentImageUrl;
    public int mIOSPrice;
    public int mIsSetPhone;

    /**
     * Compares only with PayType_NeedPay, so free courses and unset pay types both return false.
     */
    public boolean isPayCourse(){

        return mPayType == PayType_NeedPay;
    }

    public static class CourseActivityInfo implements Serializable {
        private static final long serialVersionUID = 2513826269034386962L;
        public String mAcName;// 课程活动名称
        public String mAcBgRgb;// 课程活动背景色值
        public String mAcFontRgb;// 课程活动字体色值
        public String mAcMobilePic;// 课程活动图
    }


    public static class CouponInfo implements Serializable {

        private static final long serialVersionUID = 2874204734722559180L;
        public long mDiscountId;
        public boolean mIsCommonType;
        public int mCouponType;
        public int mPriceCondition;
        public int mDiscountPrice;
        public long mDisStartTime;
        public long mDisEndTime;
        public int mLimitCount;
        public int mAvailableCount;
        public int mLockedCount;
        public int mPrice;
        public String mCouponId;

    }

    public static class PartnerInfo implements Serializable {

        private static final long serialVersionUID = 735088011871077267L;

        public String act_id;
        public String qr_url;

        public int need_count;
        public int scan_count;

        public boolean plan_flag;
        public boolean share_flag;

    }

    /**
     * One teaching term of the course; the CourseInfo helpers read mPayStatus, mTermState,
     * mStreamState, mOrderSource, mPkgId, mTermId and mTermEndTimeMS to pick a term.
     */
    public static class TermInfo implements Serializable {

        private static final long serialVersionUID = 4452613595719258896L;
        public int mClassRoomState = 0;
        public int mTermState;
        public boolean mCanShowClassProgress = true;
        /**
         * Millisecond bounds compared directly with KernelUtil.currentTimeMillis() in
         * isClassingNow and isAllTermEnded.
         */
        public long mTermBeginTimeMS;    // 毫秒时间戳
        public long mTermEndTimeMS;    // 毫秒时间戳
        public boolean mIsCycle;
        public int mCurrentLessonIndex = 0;
        public int mLessonStatus;
        public boolean mbTeacherInClassRoom = false;
        public int mClassroomLastAttend = 0;
        public int mClassroomLastLeave = 0;
        /**
         * getNotAppliedNotEndedTerm prefers a term whose value equals LiveCourse_HasStream (1).
         */
        public int mStreamState = 0;
        public int mClassProgress = 0; //课程上课进度
        public long mSponsorUin = 0;
        public String mLivingTaskId;
        public long mSignTimeBegin = 0;
        public long mSignTimeEnd = 0;
        public int mTaskType = 0;
        public TaskItemInfo mTaskItemInfo = null;
        public boolean mHasPlayback = false;
        public boolean mHasCodingNextPreview = true;
        public List<TaskItemInfo> mTaskItemInfoList;
        public int mTermOriginalPrice;
        public int mTermPrice = 0;
        public boolean mHasDiscount = false;
        public boolean mIsClassFull;
        public int mBookStatus;
        /**
         * Defaults to the empty string, and getTermInfoById rejects empty ids before searching, so
         * a term with no id is never found by id.
         */
        public String mTermId = "";
        public String mTermName = "";
        public String mTermTimePlan = "";
        public int mPayStatus;//订单的支付状态
        public long mNewStartTime;
        public long mNewEndTime;
        public int mTermBitFlag;
        public UserAddressInfo mAdressInfo;
        public long mDiscountId;
        public int mDiscountPrice;
        public int mLockedCount;  // 锁定数
        public int mLimitCount;  // 使用限制数
        public int mDisBeginTime;
        public int mDisEndTime;
        public int mAvailableCount;
        public boolean mIsDegradeService;
        public int mOrderSource;
        public PartnerInfo mPartnerInfo;
        public int mPunishmentLevel; // 练习题惩罚关卡
        public String mPunishmentTips; //惩罚提示语
        /**
         * getFreeAcceptTerm returns the first term whose value is above 0.
         */
        public int mPkgId; // 计划所属的通行证课程ID，大于0表示免费计划。
        /**
         * isClassingNow consults only element 0; later sections are not checked.
         */
        public TimeInterval[] mAllSectionTime;
        public long mAbstractId;
        public TaskItemInfo mLatestTaskItemInfo;

        /**
         * 是否正在上课中
         * 先判断计划的起止时间，再以第一个小节的开始结束时间作为正在上课的时间段
         * 前后半个小时作为冗余
         */
        public boolean isClassingNow() {
            // Both windows must contain now. Example: term 9:00–12:00 and first section
            // 10:00–11:00 widen to 8:30–12:30 and 9:30–11:30; at 9:40 both pass and the result is
            // true, while at 9:20 the term passes but the section fails, so the result is false.
            boolean bCurTimeIsInRange = isClassingNowWith30(mTermBeginTimeMS, mTermEndTimeMS);
            if (!bCurTimeIsInRange) {
                return false;
            } else {
                TimeInterval[] allSection = mAllSectionTime;
                // With no section times the result is false, even when the term window contains
                // now.
                if (allSection != null && allSection.length > 0) {
                    TimeInterval firstInterval = allSection[0];
                    return isClassingNowWith30(firstInterval.mBeginTimeMS, firstInterval.mEndTimeMS);
                } else {
                    return false;
                }
            }
        }
    }

    public static class ConsultGroupQQ implements Serializable {

        private static final long serialVersionUID = 1322057997519569518L;

        public long mUin;
        public String mNickname;
        public long mGroupId;
        public String mGroupName;
        public String mGroupImageUrl;
        public String mGroupIntroduce;
        public int mGuin; // 群号，非加群需要
        public int mAid;
    }

    public static class ServiceQQ implements Serializable {

        private static final long serialVersionUID = -14732515065674544L;
        public String mUin;
        public String mNickName;
        public String mUrl; // 获取QQ客服URL
    }

    // 学习接口的返回数据，各种状态码
    public static final int Preview_Type_None = 0;
    /**
     * The Preview_Type_* codes are the values of mPreviewType.
     */
    public static final int Preview_Type_Lesson = 1;
    public static final int Preview_Type_Time = 2;

    /**
     * Values of TermInfo.mStreamState.
     */
    public static final int LiveCourse_NoStream = 0;
    public static final int LiveCourse_HasStream = 1;
    // 是否有回放
    public static final int Playback_NOTHAVE = 0;
    public static final int Playback_HAVE = 1;
    // 学生Course的收费类型
    public static final int PayType_Free = 1; // 免费
    /**
     * The one value isPayCourse() accepts.
     */
    public static final int PayType_NeedPay = 2; // 收费
    // 学生Course的iconTag
    public static final int CourseIconTag_Hot = 1; // 最热
    public static final int CourseIconTag_Recommend = 2; // 推荐
    public static final int CourseIconTag_New = 3; // 最新
    // 学生的LessonStatus
    public static final int LessonStatus_Unknown = -1;
    public static final int LessonStatus_Before = 0; // 课前
    public static final int LessonStatus_Prepare = 1; // 准备中
    public static final int LessonStatus_Talking = 2; // 上课中
    public static final int LessonStatus_Rest = 3; // 休息中
    public static final int LessonStatus_Over = 4; // 已结束
    public static final int LessonStatus_VodLesson = 5; // 录播课
    // 学生Course的BookStatus
    public static final int BookStatus_UnBooked = 0; // 未预约
    public static final int BookStatus_Booked = 1; // 已预约
    // 通行证排期状态
    public static final int TermCycle_Invalid = 0; // 无效,无需显示
    public static final int TermCycle_PerDay = 1; // 一天1课
    public static final int TermCycle_PerWeek = 2; // 一周1课
    public static final int TermCycle_PerMonth = 3; // 一个月1课
    // 计划状态
    public static final int TermState_Applying = 1; // 报名中
    public static final int TermState_Classing = 2; // 教学中
    public static final int TermState_SubClassNotStart = 3; // 分班中
    public static final int TermState_End = 4; // 教学结束
    // 支付状态
    public static final int PayStatus_PayPending = 1; // 未支付
    /**
     * getAppliedNotEndedTerm falls back to PaySuccess or DeliverySuccess only when no term has
     * TransactionSuccess.
     */
    public static final int PayStatus_PaySuccess = 2; // 支付成功（但未决定是否发货）
    public static final int PayStatus_DeliverySuccess = 3; // 发货成功
    public static final int PayStatus_DeliveryFailed = 4; // 发货失败
    /**
     * The main "applied" status: getAppliedNotEndedTerm checks for it first, and
     * getNotAppliedNotEndedTerm and getPresentTerm exclude it.
     */
    public static final int PayStatus_TransactionSuccess = 5; // 支付的交易成功
    public static final int PayStatus_TransactionConfirming = 6; // 支付的交易确认中
    public static final int PayStatus_TransactionVerifying = 7; // 审核中
    /**
     * getRefundTerm matches this value and PayStatus_RefundingConfirming (8 and 9).
     */
    public static final int PayStatus_Refunding = 8; // 退款确认中
    public static final int PayStatus_RefundingConfirming = 9; // 退款处理中
    public static final int PayStatus_RefundSucceeded = 10; // 退款成功
    public static final int PayStatus_RefundFailed = 11; // 退款不通过
    public static final int PayStatus_Invalid = 0; // 无效，此时要采取兜底策略
    //订单来源，转介绍课程为2，转介绍已付款课程为1，普通付款课程为0
    public static final int CourseOrderSrc_NormalPay = 0;
    /**
     * getPresentTerm matches terms whose mOrderSource equals this value.
     */
    public static final int CourseOrderSrc_AgencyPresent = 2;
    // 拼团订单来源
    public static final int Pay_OrderSource_Group = 50;
    public static final int CourseOrderSrc_PlaneTicket = 3;

    public static final int CourseType_MobileLive = 4;
    public static final int CourseType_Live = 1; //直播课
    public static final int CourseType_Taped = 2; //录播课
    public static final int CourseType_QQLive = 3; //QQ 视频课

    /**
     * The bounds are inclusive: a current time equal to begin or end counts as classing. If begin
     * is after end, the result is always false.
     */
    public static boolean isClassingNow(long beginTimeMS, long endTimeMS) {
        long currentMs = KernelUtil.currentTimeMillis();

        if (currentMs < beginTimeMS || currentMs > endTimeMS) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * The parameters are primitive copies, so widening them here leaves the caller's values
     * unchanged. Example: begin 10:00 and end 11:00 give the inclusive window 9:30–11:30.
     */
    public static boolean isClassingNowWith30(long beginTimeMS, long endTimeMS) {
        // 起止时间前后各放宽30分钟
        long currentMs = KernelUtil.currentTimeMillis();
        // 30 * 60 * 1000 = 1,800,000 ms, which fits in int before it is added to the long.
        endTimeMS += 30 * 60 * 1000;
        beginTimeMS -= 30 * 60 * 1000;

        if (currentMs < beginTimeMS || currentMs > endTimeMS) {
            return false;
        } else {
            return true;
        }
    }

    public static class UserAddressInfo implements Serializable {
        public long addressId;    // 收货信息id
        public String phoneNum;    // 收货号码
        public String addressReceiver;    // 收货人
        public String province;    // 省
        public String city;    // 市
        public String district;    // 区
        public String address;    // 地址
        public boolean isDefault;   // 是否为默认地址
    }

    public String mAgencyId;    // 机构Id

    public static class TeacherInfo implements Serializable {

        public String teacherName;

        public String teacherTitle;

        public String teacherHeadUrl;

        public long teacherId;
    }

    /**
     * A begin/end pair in milliseconds; the no-argument constructor leaves both at 0.
     */
    public static class TimeInterval implements Serializable {

        private static final long serialVersionUID = -2517482410443060356L;
        public long mBeginTimeMS;
        public long mEndTimeMS;

        public TimeInterval() {
        }

        public TimeInterval(long beginTime, long endTime) {

            mBeginTimeMS = beginTime;
            mEndTimeMS = endTime;
        }
    }

    /**
     * 获得已报名的，未结束的计划
     */
    public TermInfo getAppliedNotEndedTerm() {

        // A null term array gives null.
        if (mTermInfos == null) {
            return null;
        }

        //先寻找有效的
        TermInfo term;
        // First pass: the first term with TransactionSuccess (5) whose state is not TermState_End
        // (4).
        for (TermInfo mTermInfo : mTermInfos) {
            term = mTermInfo;
            // 交易成功且未结束
            if (term.mPayStatus == PayStatus_TransactionSuccess && term.mTermState != TermState_End) {
                return mTermInfo;
            }
        }

        // 找到已付款或已发货的，先到先得
        for (TermInfo mTermInfo : mTermInfos) {
            // Reached only when the first pass finds nothing; it takes the first term with status
            // 2 or 3 and ignores term state. Example: [A status 3, B status 5 not ended] returns
            // B, because the first pass wins even though A comes earlier.
            term = mTermInfo;
            if (term.mPayStatus == PayStatus_PaySuccess || term.mPayStatus == PayStatus_DeliverySuccess) {
                return mTermInfo;
            }
        }

        return null;
    }

    /**
     * 获取第一个属于通行证的免费计划
     *
     * @return 没有，则返回null,
     */
    public TermInfo getFreeAcceptTerm() {

        if (mTermInfos == null) {
            return null;
        }

        // The first term with mPkgId > 0 wins; its pay status and term state are not checked.
        for (TermInfo termInfo : mTermInfos) {
            //有一个是免费计划就返回
            if (termInfo.mPkgId > 0) {
                return termInfo;
            }
        }

        return null;
    }

    /**
     * 获得未报名的，未结束的计划
     */
    public TermInfo getNotAppliedNotEndedTerm() {

        if (mTermInfos == null) {
            return null;
        }

        // Fallback: the first qualifying term, kept in case no qualifying term has a live stream.
        TermInfo notEndTerm = null;
        // Any status other than 5 qualifies, including 0 and the refund codes. Example: [A status
        // 1, state 1, stream 0; B status 1, state 2, stream 1] returns B at once; without B, A is
        // returned.
        for (TermInfo mTermInfo : mTermInfos) {
            // 未交易成功且未结束
            if (mTermInfo.mPayStatus != PayStatus_TransactionSuccess && mTermInfo.mTermState != TermState_End) {

                // 1.优先返回有直播流的
                if (mTermInfo.mStreamState == LiveCourse_HasStream) {
                    return mTermInfo;
                } else if (notEndTerm == null) { // 2.否则记下第一个符合条件的
                    notEndTerm = mTermInfo;
                }
            }
        }

        if (notEndTerm != null) {
            return notEndTerm;
        }

        return null;
    }

    /**
     * 获取联系客服是否可见
     */
    public boolean isConsultVisible() {
        return isConsultVisible;
    }

    /**
     * 设置联系客服，是否可见
     *
     * @param isConsultVisible
     */
    public void setConsultVisible(boolean isConsultVisible) {
        this.isConsultVisible = isConsultVisible;
    }

    /**
     * 获取是否点击联系客服
     *
     * @return true,不可点击，false可点击
     */
    public boolean isContactExposure() {
        return isContactExposure;
    }

    /**
     * 设置是否可以点击联系客服
     *
     * @param isContactExposure true, 不可点击联系客服，false可点击客服
     */
    public void setContactExposure(boolean isContactExposure) {
        this.isContactExposure = isContactExposure;
    }

    public boolean isDistribution() {
        // Only the exact value 1 counts.
        return mDst_flag == 1;
    }

    /**
     * 获得退款中的计划
     */
    public TermInfo getRefundTerm() {
        // The first term whose status is 8 or 9 is returned; a null array or no match gives null.
        if (mTermInfos != null) {
            for (TermInfo termInfo : mTermInfos) {
                if (termInfo.mPayStatus == PayStatus_Refunding || termInfo.mPayStatus == PayStatus_RefundingConfirming) {
                    return termInfo;
                }
            }
        }
        return null;
    }

    /**
     * 根据计划termId,获取计划，
     *
     * @param termId 计划ID
     * @return 没有，则返回null
     */
    public TermInfo getTermInfoById(String termId) {
        // Checking for an empty id first means equals is never called on a null termId.
        if (mTermInfos == null || TextUtils.isEmpty(termId)) {
            return null;
        }
        for (TermInfo info : mTermInfos) {
            // equals is called on the argument, so a term with a null mTermId simply doesn't
            // match.
            if (termId.equals(info.mTermId)) {
                return info;
            }
        }
        return null;
    }

    /**
     * 是否所有计划都已经结束，且目前时间已过最晚计划结束+30分钟
     *
     * @return true, 表示所有term都结束
     */
    public boolean isAllTermEnded() {
        // A null array counts as all ended. An empty array skips the loop, leaves maxEndTime at 0,
        // and returns true for any current time past 1,800,000 ms.
        if (mTermInfos == null) {
            return true;
        }

        // Starting at 0 means end times of 0 or below never raise the maximum.
        long maxEndTime = 0;
        for (TermInfo term : mTermInfos) {
            if (term.mTermEndTimeMS > maxEndTime) {
                maxEndTime = term.mTermEndTimeMS;
            }
            // Returns on the first term that isn't ended, so the final line runs only after every
            // term was scanned and maxEndTime covers them all.
            if (term.mTermState != TermState_End) {
                return false;
            }
        }
        // Example: latest end 12:00 makes this true from 12:30 onward, inclusive.
        return KernelUtil.currentTimeMillis() >= maxEndTime + 30 * 60 * 1000;
    }

    public boolean isUseQidian() {
        return mIsUseQidian == 1 && KernelUtil.isQQAsset();
    }

    /**
     * 获取转介绍的计划
     */
    public TermInfo getPresentTerm() {
        if (mTermInfos == null) {
            return null;
        }
        for (TermInfo mTermInfo : mTermInfos) {
            // 转介绍标识，且未交易成功
            if (mTermInfo.mOrderSource == CourseOrderSrc_AgencyPresent && mTermInfo.mPayStatus != PayStatus_TransactionSuccess) {
                return mTermInfo;
            }
        }
        return null;
    }

    /**
     * Holds constants with the same values as CourseOrderSrc_NormalPay (0) and
     * Pay_OrderSource_Group (50); they are static, so callers reach them through the class name
     * without an instance.
     */
    public final class PayOrderSource {

        // 正常支付：0
        public static final int orderSourceNormalPay = 0;

        // 拼团：50
        public static final int orderSourceGroup = 50;
    }
}

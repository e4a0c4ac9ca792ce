/*
 * Course and term state for a task list: order and payment state, names and ids, progress,
 * classroom and live-stream state, coding-course links, addresses and warning data. The payment
 * checks read paytype and paystatus together against literal values, and isPaySuccessedOrFree also
 * asks GroupSuccessMgr about the term when orderSource is 50. isLivingTask combines the live task
 * id with the stream state. A new instance starts with empty strings, zeros and an empty lesson
 * progress list.
 */
package com.tencent.edu.module.course.task.entity;

import android.text.TextUtils;

import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.detail.operate.group.GroupSuccessMgr;

import java.io.Serializable;
import java.util.ArrayList;

public class TaskCourseInfo implements Serializable {

    /**
     * Changing this value makes instances serialized before the change fail to deserialize.
     */
    private static final long serialVersionUID = 8869061469513928108L;
    /**
     * Key strings for passing course details; changing a value breaks any reader that still uses
     * the old string.
     */
    public static final String SOURCE = "source";
    public static final String VID_KEY = "vid";
    public static final String COURSE_ID_KEY = "courseid";
    public static final String TASK_ID_KEY = "task_id";
    public static final String ABSTACT_ID_KEY = "abstractid";
    public static final String LESSON_ID_KEY = "lessonid";
    public static final String COURSE_NAME_KEY = "coursename";
    public static final String TERM_NAME_KEY = "termname";
    public static final String COURSE_TIME_KEY = "coursetime";
    public static final String TERM_ID_KEY = "termid";
    public static final String COURSE_IS_CYCLE = "iscycle";
    public static final String COURSE_LOCAL_TASK_ID = "locatetask";
    public static final String IS_FORBID_AUTO_PLAY = "forbidautoplay";// 如果这个字段是true时，表示不允许某些播放器自动播放
    public static final String COURSE_FROM = "from";
    public static final String COURSE_FROM_PUSH = "from_push"; //Intent中是否携带了来源于 EduForPush App 的 Schema

    // 订单
    public int paytype = 0; // 价格类型（免费（1）还是收费（2）等）
    public int paystatus = 0; // 支付状态，根据EnumPayStatus定义
    /**
     * Compared with 50 in isPaySuccessedOrFree to decide whether the group-term check applies.
     */
    public int orderSource = 0;
    public int previewlessonnum = 0;

    // Course info
    public int start = 0; // 初步支持练习的时候是EnumStartStyle.EBRINGUP的，随机跳到某一章
    public long curtaskid = 0; // 当前第几节。
    public String agencyname = ""; // 机构名称
    public String coverurl = ""; // 课程图片
    public String coursename = ""; // 课程名称
    public String termname = ""; // 期名称

    public String courseId = ""; //课程id
    public String termId = ""; //期Id
    public String agencyId = "";

    /**
     * 当前用户所在班级的进度
     */
    public int classprogress = 0;

    // 当前用户的进度
    public int myprogress = 0;

    // 对应着tab的数字
    public int isRemind;
    public int mMaskFlag;        // 0:没有打开， 1:已经打开
    public int commentStatus;       // 是否为评论作者状态

    public long termstarttime = 0; // 课程期开始时间
    public long termendtime = 0; // 课程期结束时间

    // 课程总课时数。即，term.chapters.chapterlength(数组chapters中的chapterlength之和)+term.nonclasstaskgroups.length
    public int termlessoncount = 0;

    public int classLessonIndex = -1; // 学员所在班级当前进行到第几课 -1 表示无效

    public int mClassroomLastAttend = 0; // 该学员加入班级，0表示没有加入，1表示已经加入
    public int mClassroomLastLeave = 0; // 该学员离开班级，0表示没有离开，1表示离开班级

    /**
     * isLivingTask counts a task as live only when this is exactly 1.
     */
    public int mStreamState = 0; //0没有开始推流
    public String mLivingTaskId; //直播任务id
    /**
     * Replaced by an empty list in the constructor, so it is non-null on new objects.
     */
    public ArrayList<Float> progressesoflesson = null;

    public int mTermState = 0;     // 课程状态(下架 略微不同)，EnumTermState的定义
    public int mClassRoomState = 0; // 教室状态,eTermStatUnavailable(已经下课) 则为0----4 已经结业
    public boolean mbTeacherInClassRoom = false;    // 老师在教室
    public boolean mCanShowClassProgress = true;    // 是否能显示进度

    public long mSponsorUin;        // 老师uin

    public long mSignTimeEnd;       // 去签到时间

    public boolean isCodingCourse = false;    //是否是编程课程
    public String mCodingDetailUrl = "";
    public String mCodingTaskUrl = "";

    public int mPunishmentLevel;      //预警等级
    public String mPunishmentTips;    //预警提示文案

    public CourseInfo.UserAddressInfo mDefaultAddress;
    public CourseInfo.UserAddressInfo mTermAddress;

    //需要绑定地址
    public boolean isHasAddress = false;

    //未购买，自动定位到最新一节
    public long mLatestTaskId;
    public int mTermBitFlag;
    public boolean mIsDegradeService;

    public TaskCourseInfo() {

        // The only constructor work; every other field keeps its declared default.
        progressesoflesson = new ArrayList<>();
    }

    /**
     * True for paytype 1 with any paystatus other than 5, including the default 0.
     */
    public boolean isFreeAndNotApplyed() {
        return paytype == 1 && paystatus != 5;
    }

    /**
     * Needs both paytype 2 and paystatus 5, so paytype 1 with paystatus 5 returns false.
     */
    public boolean isPaySuccessed() {
        return paytype == 2 && paystatus == 5;
    }

    /**
     * Not the negation of isPaySuccessed: for paytype 0 or 1 both return false.
     */
    public boolean isNotPaySuccessed() {
        return paytype == 2 && paystatus != 5;
    }

    /**
     * True only for paystatus 5 with paytype 1 or 2; any other paytype, such as the default 0,
     * gives false even when paystatus is 5.
     */
    public boolean isPaySuccessedOrApply() {
        if (paytype == 1) {
            return paystatus == 5;
        } else if (paytype == 2) {
            return paystatus == 5;
        } else {
            return false;
        }
    }


    /**
     * Paytype 1 returns true without looking at paystatus. When orderSource is 50 and
     * GroupSuccessMgr reports the term as a group course, paystatus 5 alone is not enough: the
     * group must also have succeeded, so paystatus 5 with a failed group gives false. Every other
     * case, including paytype 0, returns true only for paystatus 5.
     */
    public boolean isPaySuccessedOrFree() {
        if (paytype == 1) {
            return true;
        } else if (orderSource == 50 && GroupSuccessMgr.getInstance().isGropuCourse(termId)) {
            // 这句话是说 拼团的期拼团失败了就显示试看。
            return (paystatus == 5
                    && GroupSuccessMgr.getInstance().isTermGroupSucc(termId) ? true : false);
        } else {
            return paystatus == 5;
        }
    }


    /**
     * 判断是否是当前正在直播的任务
     * @param taskId 任务id
     * @return true当前为直播课表且直播taskid与参数相同；false反之
     */
    public boolean isLivingTask(String taskId) {
        // Both ids must be non-empty, so a null or empty taskId never matches, and equal ids still
        // give false unless mStreamState is 1.
        return !TextUtils.isEmpty(mLivingTaskId)
                && !TextUtils.isEmpty(taskId)
                && mLivingTaskId.equals(taskId)
                && mStreamState == 1;
    }
    @Override
    public String toString() {
        // Prints every field except isHasAddress, mCodingDetailUrl and mCodingTaskUrl; the two
        // addresses print through their own toString.
        return "TaskCourseInfo{" +
                "paytype=" + paytype +
                ", paystatus=" + paystatus +
                ", orderSource=" + orderSource +
                ", previewlessonnum=" + previewlessonnum +
                ", start=" + start +
                ", curtaskid=" + curtaskid +
                ", agencyname='" + agencyname + '\'' +
                ", coverurl='" + coverurl + '\'' +
                ", coursename='" + coursename + '\'' +
                ", termname='" + termname + '\'' +
                ", courseId='" + courseId + '\'' +
                ", termId='" + termId + '\'' +
                ", agencyId='" + agencyId + '\'' +
                ", classprogress=" + classprogress +
                ", myprogress=" + myprogress +
                ", isRemind=" + isRemind +
                ", mMaskFlag=" + mMaskFlag +
                ", commentStatus=" + commentStatus +
                ", termstarttime=" + termstarttime +
                ", termendtime=" + termendtime +
                ", termlessoncount=" + termlessoncount +
                ", classLessonIndex=" + classLessonIndex +
                ", mClassroomLastAttend=" + mClassroomLastAttend +
                ", mClassroomLastLeave=" + mClassroomLastLeave +
                ", mStreamState=" + mStreamState +
                ", mLivingTaskId='" + mLivingTaskId + '\'' +
                ", progressesoflesson=" + progressesoflesson +
                ", mTermState=" + mTermState +
                ", mClassRoomState=" + mClassRoomState +
                ", mbTeacherInClassRoom=" + mbTeacherInClassRoom +
                ", mCanShowClassProgress=" + mCanShowClassProgress +
                ", mSponsorUin=" + mSponsorUin +
                ", mSignTimeEnd=" + mSignTimeEnd +
                ", isCodingCourse=" + isCodingCourse +
                ", mPunishmentLevel=" + mPunishmentLevel +
                ", mPunishmentTips='" + mPunishmentTips + '\'' +
                ", mDefaultAddress=" + mDefaultAddress +
                ", mTermAddress=" + mTermAddress +
                ", mLatestTaskId=" + mLatestTaskId +
                ", mTermBitFlag=" + mTermBitFlag +
                ", mIsDegradeService=" + mIsDegradeService +
                '}';
    }
}

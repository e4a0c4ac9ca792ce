/*
 * Holds one course term's data for the task list: payment, progress, term timing, classroom state
 * and penalty details. It is Serializable. The payment helpers read only paytype and paystatus.
 * Per the existing comments, type 1 is sign-up, type 2 is payment and status 5 is success.
 */
package com.tencent.edu.module.coursetask.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @brief 课次信息，主要服务于ListView
 */

public class TaskCourseInfo implements Serializable {
    /**
     * A fixed id keeps serialized instances readable across builds; changing it makes earlier
     * serialized data fail to deserialize.
     */
    private static final long serialVersionUID = 8869061469513928108L;
    public static final String LESSON_ID_KEY = "lessonid";
    public static final String TERM_NAME_KEY = "termname";
    public static final String ABSTACT_ID_KEY = "abstractid";
    public static final String TERM_ID_KEY = "termid";
    public static final String COURSE_ID_KEY = "courseid";
    public static final String VID_KEY = "vid";
    public static final String COURSE_NAME_KEY = "coursename";
    public static final String COURSE_TIME_KEY = "coursetime";
    public static final String COURSE_IS_CYCLE = "iscycle";
    public static final String SOURCE = "source";

    public int paytype = 0;
    public int paystatus = 0;
    // 试听可以观看的课次数目
    public int previewlessonnum = 0;
    // 起始的课次Index
    public int start = 0;
    // 当前任务ID
    public long curtaskid = 0;
    // 机构名称
    public String agencyname = "";
    // 课程封面
    public String coverurl = "";
    // 课程名称
    public String coursename = "";
    // 学期名称
    public String termname = "";
    // 课程ID
    public String courseId = "";
    // 学期ID
    public String termId = "";
    // 班级整体进度
    public int classprogress = 0;
    // 学生个人的进度
    public int myprogress = 0;
    // 学期起始时间
    public long termstarttime = 0;
    // 学期结束时间
    public long termendtime = 0;
    // 课次数目
    public int termlessoncount = 0;
    public int classLessonIndex = -1;
    public int mClassroomLastAttend = 0;
    public int mClassroomLastLeave = 0;
    // 直播流状态
    public int mStreamState = 0;
    // 课次进度
    public ArrayList<Float> progressesoflesson = null;

    // 课次的一些附加字段
    // 课次的状态
    public int mTermState = 0;
    // 教室状态
    public int mClassRoomState = 0;
    // 老师是否已经进入教室
    public boolean mbTeacherInClassRoom = false;

    // 是否可以显示班级进度
    public boolean mCanShowClassProgress = true;

    // 惩罚信息
    public String mPunishmentTips;
    // 惩罚等级
    public int mPunishmentLevel;
    public long mSignTimeEnd;


    public TaskCourseInfo() {
        // Replaces the null initializer, so a new instance starts with an empty progress list.
        progressesoflesson = new  ArrayList<Float>();
    }

    /**
     * 是否已报名或已支付成功
     *
     * @return true:已报名或已成功支付 false:未报名、未支付或者支付失败
     */
    public boolean isPaySuccessedOrApply() {
        // Both branches test the same status, so for types 1 and 2 the result is paystatus == 5;
        // any other type returns false, e.g. type 3 with status 5.
        if (paytype == 1) {
            // 报名成功
            return (paystatus == 5);
        } else if (paytype == 2) {
            // 支付成功
            return (paystatus == 5);
        }
        return false;
    }

    public boolean isPaySuccessedOrFree() {
        // Looser than isPaySuccessedOrApply: type 1 counts regardless of status, and status 5
        // counts for any type; e.g. type 1 with status 0 is true here but false there.
        return paytype == 1 || paystatus == 5;
    }

    // 是否未报名
    public boolean isFreeAndNotApplyed(){
        if (paytype == 1) {
            return paystatus != 5;
        }
        return  false;
    }

    // 是否未支付成功
    public boolean isNotPaySuccessed(){
        // For any type other than 2, both this and isPaySuccessed return false.
        if (paytype == 2) {
            return paystatus != 5;
        }
        return  false;
    }

    // 是否支付成功
    public boolean isPaySuccessed(){
        if (paytype == 2) {
            return paystatus == 5;
        }
        return  false;
    }
}

/*
 * Holds one course's bargain activity data, which BargainButtonView and BargainPresenter read
 * straight from its public fields. bargainState chooses the buttons, the three prices fill their
 * labels and click calls, and bargainId is the order id that marks a bargain purchase. The getters
 * return the fields unchanged; the int prices are widened to long.
 */
package com.tencent.edu.module.course.detail.operate.bargain;

public class CourseBargainInfo {

    public long actId; // 活动的id

    public String courseId;
    public String termId;
    public String bargainId;
    public long beginTime; // 砍价开始时间
    public long endTime; // 砍价结束时间
    public long bargainPeriod;
    public int bargainCount; // 砍价的次数
    public int originPrice; // 原价
    public int bottomPrice; // 底价
    public int directPrice; // 当前价
    public int needCount;
    public int startCount;
    public int maxCount;
    public int currentCount;
    public CourseBargainState bargainState; // 当前状态

    /**
     * BargainButtonView shows one buy button for BARGAIN_NOJOIN and BARGAIN_SUCC, and a buy button
     * plus an invite button for the other two states.
     */
    public enum CourseBargainState {
        BARGAIN_NOJOIN, // 未参与
        BARGAIN_NOBEGIN, // 已参与，未开始
        BARGAIN_NOFULL, // 进行中未砍满
        BARGAIN_SUCC, // 砍价满
    }

    public long getBargainPeriod() {
        return bargainPeriod;
    }

    public long getBeginTime() {
        return beginTime;
    }

    /**
     * Returns the int field widened to long, as getOriPrice also does for originPrice.
     */
    public long getBottomPrice() {
        return bottomPrice;
    }

    public CourseBargainState getBargainState() {
        return bargainState;
    }


    public long getActId() {
        return actId;
    }

    public int getBargainCount() {
        return bargainCount;
    }

    public String getCourseId() {
        return courseId;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getNeedCount() {
        return needCount;
    }

    public long getOriPrice() {
        return originPrice;
    }

    public int getStartCount() {
        return startCount;
    }

    public String getTermId() {
        return termId;
    }
}

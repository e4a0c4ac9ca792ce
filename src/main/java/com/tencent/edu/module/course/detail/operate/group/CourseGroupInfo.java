/*
 * Group-buy data for one course term: prices in hundredths, invite counts, and end times compared
 * against System.currentTimeMillis, so they are in milliseconds. getGroupState derives the user's
 * group-buy state from the join flag, the success flag and the two deadlines. It also records term
 * data in GroupSuccessMgr as a side effect.
 */
package com.tencent.edu.module.course.detail.operate.group;

public class CourseGroupInfo {
    public long groupId;        // 团ID
    public int groupPrice;      // 拼团价
    public int singlePrice;     // 单独价
    public int shortOfNum;      // 还差X人成团
    public int invitedNum;      // 已邀请X人
    public String courseId;     // 课程ID
    public String termId;       // 期ID
    public long groupEndTime;   // 拼团结束时间
    public int joinStatus;      // 是否参团(1 - 购买 0 - 未购买
    public long joinDeadline;   // 成团截止时间
    public boolean isInvited;   // 是否被邀请(1是 0否
    public boolean isTermGroup;
    public int isJoinSucc;      // 是否成团(1是 0否
    public enum CourseGroupState {
        JOINED_NOFULL,        // 已参团,未成团
        JOINED_SUCC,          // 已参团，已成团
        JOINED_OVERTIME,      // 参团未购买(拼团过期)
        NOTJIONED,            // 未参团,未被邀请
        NOTJIONED_INVITE,     // 未参团,被邀请
        GROUP_ENDED,          // 拼团结束
    }

    /**
     * Every call first saves the group term id. For a joined user, isJoinSucc == 1 wins over the
     * deadline: joinStatus 1, isJoinSucc 0 and now >= joinDeadline gives JOINED_OVERTIME. For a
     * user who has not joined, an end time strictly in the past gives GROUP_ENDED whatever the
     * invite flag is.
     */
    public CourseGroupState getGroupState() {
        GroupSuccessMgr.getInstance().saveGroupTermId(isTermGroup, termId);
        if (joinStatus == 1) {
            long now = System.currentTimeMillis();
            if (isJoinSucc == 1) {
                // 成团，缓存该期成团状态
                GroupSuccessMgr.getInstance().savaTermGroupSucc(termId);
                return CourseGroupState.JOINED_SUCC;
            } else if (now >= joinDeadline) {
                // 成团截止：参团未购买
                return CourseGroupState.JOINED_OVERTIME;
            } else {
                return CourseGroupState.JOINED_NOFULL;
            }
        } else {
            if (System.currentTimeMillis() > groupEndTime) { // 拼团结束
                return CourseGroupState.GROUP_ENDED;
            } else {
                if (isInvited) {
                    return CourseGroupState.NOTJIONED_INVITE;
                }else {
                    return CourseGroupState.NOTJIONED;
                }
            }
        }
    }
}

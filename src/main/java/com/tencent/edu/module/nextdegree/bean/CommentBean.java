/*
 * Copies a server comment result into plain fields and derives whether the user may comment and,
 * if not, a single reason code.
 */
package com.tencent.edu.module.nextdegree.bean;

import com.tencent.pbcodingcollege.PbCodingCollege;

import java.io.Serializable;

/**
 * 下一学历点评状态
 */

public class CommentBean implements Serializable {
    public static final int REASON_LEVEL_ = 0; // 频次不足
    public static final int REASON_TASK_DONE = 1;//作业未完成
    public static final int REASON_OTHER_ = 2; //其他原因
    private int cid = 0; //课程ID
    private int status = 0;//为0时用户才可点评
    private int isStudent = 0; //用户是否该课程的有效学生
    private int isLevelHigh = 0;
    private int isApplied = 0; //用户是否申请教师
    private int payid = 0; //商品ID
    private int isTaskDone = 0; //作业是否完成

    public CommentBean(PbCodingCollege.GetCodingNodeTreeResponse.CommentResult commentResult) {
        isLevelHigh = commentResult.isLevelHigh.get();
        isApplied = commentResult.isApplied.get();
        isTaskDone = commentResult.isTaskDone.get();
        payid = commentResult.payid.get();
        status = commentResult.status.get();
        isStudent = commentResult.isStudent.get();
    }

    public int getPayid() {
        return payid;
    }

    /**
     * Checks run in a fixed order, so a low level wins over unfinished work. isLevelHigh 0 gives
     * REASON_LEVEL_ even when isTaskDone is also 0. REASON_OTHER_ is returned only when both are
     * nonzero.
     */
    public int getReason() {
        if (isLevelHigh == 0) {
            return REASON_LEVEL_;
        }
        if (isTaskDone == 0) {
            return REASON_TASK_DONE;
        }

        return REASON_OTHER_;
    }

    /**
     * Commenting is allowed only when status is exactly 0; any other status value blocks it.
     */
    public boolean isCanComment() {
        return status == 0 ? true : false;
    }
}

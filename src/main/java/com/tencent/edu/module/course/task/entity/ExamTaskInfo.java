/*
 * Task item for an exam that marks itself with TASK_TYPE_EXAM so code holding a TaskItemInfo can
 * tell it apart; the rest is plain data with zero or empty defaults.
 */
package com.tencent.edu.module.course.task.entity;

import java.io.Serializable;

public class ExamTaskInfo extends TaskItemInfo implements Serializable {

    final static long serialVersionUID = -6340925286168652699L;

    public long eid = 0;
    public int type = 0;
    public String exam_name = "";
    public long exam_count = 0;
    public long create_time = 0;
    public long update_time = 0;
    public int state = 0;
    public int complete_cout = 0;
    public long proposed_complete_time = 0;

    /**
     * Overrides the TASK_TYPE_VIDEO default set on the base class field.
     */
    public ExamTaskInfo() {
        this.taskType = TASK_TYPE_EXAM;
    }
}

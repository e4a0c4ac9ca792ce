package com.tencent.edu.module.coursetask.data;

import java.io.Serializable;

// 测试任务相关信息在此结构体中
public class TaskListDataHandler$ExamTaskInfo extends TaskListDataHandler$TaskItemInfo implements Serializable {
	/**
	 * state 0 means unfinished. state, complete_cout and exam_count set taskProcess in
	 * buildExamTaskInfo.
	 */
	static final long serialVersionUID = -6340925286168652699L;
	public long eid; // 测验id
	public int type; // 测验类型
	public String exam_name; // 测验名字
	public long exam_count; // 测验题目总数
	public long create_time; // 测验创建时间  timeval
	public long update_time; // 测验状态更新时间 timeval
	public int state; // 测验状态 0： 未完成， 1： 已完成
	public int complete_cout; // 已完成题数
	public long proposed_complete_time; //预计完成时间 timeval

	public TaskListDataHandler$ExamTaskInfo() {
		eid = 0;
		type = 0;
		exam_name = "";
		exam_count = 0;
		create_time = 0;
		update_time = 0;
		state = 0;
		complete_cout = 0;
		proposed_complete_time = 0;
	}
};

/*
 * Serializable pair of a time value and a task name, both unset until assigned.
 */
package com.tencent.edu.module.course.task.entity;

import java.io.Serializable;

public class TaskHistoryInfo implements Serializable {

    private static final long serialVersionUID = 9018278923987906146L;
    public long time;
    public String taskName;
}

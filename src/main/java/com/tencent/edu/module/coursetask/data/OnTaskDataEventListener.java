/*
 * Receives a task data load's success or failure, each with its start value.
 */
package com.tencent.edu.module.coursetask.data;

public interface OnTaskDataEventListener {
    void onReceive(int start);
    void onError(int start);
}

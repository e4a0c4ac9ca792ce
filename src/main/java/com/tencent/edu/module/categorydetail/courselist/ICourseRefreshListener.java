/*
 * Single-method listener for code that reacts when the course list refreshes.
 */
package com.tencent.edu.module.categorydetail.courselist;

public interface ICourseRefreshListener {
    /**
     * 课程列表刷新后调用
     */
    void onRefreshed();
}

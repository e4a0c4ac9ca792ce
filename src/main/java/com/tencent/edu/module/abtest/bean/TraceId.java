/*
 * Maps each trace identifier to a command string, which toString returns in place of the constant
 * name.
 */
package com.tencent.edu.module.abtest.bean;

public enum TraceId {
    Category_course_list("app_filter_QuerySearchList"),
    Search_course_list("app_search_QuerySearchList");

    private String cmd;

    TraceId(String cmd) {
        this.cmd = cmd;
    }

    @Override
    public String toString() {
        return cmd;
    }
}

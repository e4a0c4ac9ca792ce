/*
 * Bundle keys and page index values shared by the launch flows; EnterPageFlow switches on the
 * index values, and 0 is left unassigned so a missing index reaches its default branch.
 */
package com.tencent.edu.module.launch.impl;

/**
 * description: 启动流程
 */

public interface FlowExtra {

    String pageIndexKey = "key_page_index";
    String durationTimeKey = "key_duration_time";
    String interestInfoKey = "key_interest_info";
    String pendingUriKey = "key_pending_uri";
    String delayTimeKey = "key_delay_time";

    // ---------- 页面标识 ---------------
    int homePageIndex = 1;
    int loginPageIndex = 2;
    int interestPageIndex = 3;
    int pendingUriPageIndex = 4;
}

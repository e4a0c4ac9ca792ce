package com.tencent.edu.module.personalcenter.data;

/**
 *
 * 课程管理页面使用的事件
 *
 */
public final class CourseManageEvent {
    /**
     * 待完善数目需要更新的时候会发送该事件
     */
    public static final String EVENT_UPDATE_PENDING_COUNT = "ev_updatePendingCount";
}

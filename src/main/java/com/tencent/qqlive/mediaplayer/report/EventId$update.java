/*
 * Holds ids for storing update state, a success and failure pair plus update_dbupdate.
 */
package com.tencent.qqlive.mediaplayer.report;

public final class EventId$update {

    /** update上报 begin. */
    public static final String DBRECORD_UPDATE_RET_SUCCESS = "dbrecord_update_ret_success";
    /**
     * The failure half of the dbrecord_update_ret pair.
     */
    public static final String DBRECORD_UPDATE_RET_FAILED = "dbrecord_update_ret_failed";
    // 更新状态存储上报。
    public static final String DBRECORD_UPDATE = "update_dbupdate";
    /** update上报 end. */
}

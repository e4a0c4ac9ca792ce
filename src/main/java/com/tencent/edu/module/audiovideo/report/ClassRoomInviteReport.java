/*
 * Sends a report for a classroom invite task to the backend over the authenticated
 * "NewCrm.ReportInviteTask" command, and only logs the outcome. The four ids are set on a protobuf
 * request, ProtocolManager executes it, and the listener's callbacks are delivered through the UI
 * handler. Nothing is returned to the caller, so the result shows up only in the debug log.
 */
package com.tencent.edu.module.audiovideo.report;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.pbreportinvitetask.pbreportinvitetask;

public class ClassRoomInviteReport {

    private static final String logTag = "ClassRoomInviteReport";

    /**
     * Returns as soon as the request is handed to ProtocolManager. Each id is copied into the
     * request unchanged.
     */
    public static void reportInvite(long courseId, long taskId, long termId, long shareId) {
        pbreportinvitetask.ReportInviteTaskReq req = new pbreportinvitetask.ReportInviteTaskReq();
        req.course_id.set(courseId);
        req.task_id.set(taskId);
        req.term_id.set(termId);
        req.share_id.set(shareId);
        WnsRequest request = new WnsRequest<>(AuthType.WithAuth, "NewCrm.ReportInviteTask", req,
                pbreportinvitetask.ReportInviteTaskRsp.class);
        ProtocolManager.getInstance().execute(request, new ICSRequestListener<pbreportinvitetask.ReportInviteTaskRsp>() {
            @Override
            public void onReceived(int errorCode, String errorMsg, pbreportinvitetask.ReportInviteTaskRsp rsp) {
                // Logs the task id that the backend echoes back in the response.
                LogUtils.d(logTag, "report invite state success，rsp.task_id is " + rsp.task_id.get());
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                LogUtils.d(logTag, "report invite state failed, errorCode:" + errorCode + " errorMsg:" + errorMsg);
            }
        }, EduFramework.getUiHandler());
    }
}

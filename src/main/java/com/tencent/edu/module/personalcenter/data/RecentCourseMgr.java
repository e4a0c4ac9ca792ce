/*
 * Deletes the user's recently studied courses through a single authenticated
 * BatchDelMyBrowsingCourseList request. The two public methods differ only in the clear flag and
 * the course list they pass to sendBatchDelete. A reply succeeds only when both the transport code
 * and the response head result are 0. On success a personal-center refresh event is posted and the
 * listener gets onComplete(0, null); every failure is sent to the listener's onError.
 */
package com.tencent.edu.module.personalcenter.data;

import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.edu.utils.IEduListener;
import com.tencent.pbrecentlycourselist.pbrecentlycourselist;

import java.util.List;

/**
 *  最近学习相关请求
 */
public class RecentCourseMgr {
    /**
     * Flag 0 deletes only the given course ids. Flag 1 sends no id list, and its public caller
     * documents it as clearing the whole record.
     */
    private static void sendBatchDelete(int clearFlag, List<String> courseIds,
                                        final IEduListener listener) {
        pbrecentlycourselist.BatchDelMyBrowsingCourseListReq req
            = new pbrecentlycourselist.BatchDelMyBrowsingCourseListReq();
        req.clear_flag.set(clearFlag);
        // With flag 0 and a null list, the request still goes out, just without cid_list.
        if (clearFlag == 0 && courseIds != null) {
            req.cid_list.set(courseIds);
        }

        final AuthType authType = AuthType.WithAuth;
        final String reqName = "BatchDelMyBrowsingCourseList";
        Class<pbrecentlycourselist.BatchDelMyBrowsingCourseListRsp> rspClass =
            pbrecentlycourselist.BatchDelMyBrowsingCourseListRsp.class;
        WnsRequest<pbrecentlycourselist.BatchDelMyBrowsingCourseListReq, pbrecentlycourselist.BatchDelMyBrowsingCourseListRsp> request =
            new WnsRequest<>(authType, reqName, req, rspClass);

        ICSRequestListener<pbrecentlycourselist.BatchDelMyBrowsingCourseListRsp> requestListener
            = new ICSRequestListener<pbrecentlycourselist.BatchDelMyBrowsingCourseListRsp>() {
            @Override
            public void onError(int errCode, String errMsg) {
                listener.onError(errCode, errMsg);
            }

            @Override
            public void onReceived(int errCode, String errMsg,
                                   pbrecentlycourselist.BatchDelMyBrowsingCourseListRsp rsp) {
                // A non-zero transport code goes straight to the listener; the response body is
                // not read.
                if (errCode != 0) {
                    onError(errCode, errMsg);
                    return;
                }

                int result = 0;
                String resultMsg = "";
                // A response without a head leaves result at 0 and is treated as success.
                if (rsp.head.has()) {
                    result = rsp.head.uint32_result.get();
                    resultMsg = rsp.head.string_err_msg.get();
                }

                if (result == 0) {
                    // The refresh event is posted before the caller's onComplete.
                    EventMgr.getInstance().notify("ev_refresh_personal_center", null);
                    listener.onComplete(0, null);
                } else {
                    // A business failure such as head result 5 reaches the caller as onError(5,
                    // string_err_msg).
                    onError(result, resultMsg);
                }
            }
        };
        ProtocolManager.getInstance().execute(request, requestListener, EduFramework.getUiHandler());
    }

    /**
     * 删除选定的最近学习
     *
     * @param courseIds 需要删除的目标IDs
     */
    public static void delMyBrowsingCourseList(List<String> courseIds, IEduListener listener) {
        sendBatchDelete(0, courseIds, listener);
    }

    /**
     * 清空最近学习记录
     */
    public static void emptyMyBrowsingCourseList(IEduListener listener) {
        sendBatchDelete(1, null, listener);
    }
}

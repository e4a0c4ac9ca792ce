/*
 * Requests one page of replays for a term over the tiny channel and hands the parsed
 * GetReplayListRsp to the listener. Only a successful response reaches the listener; a failure is
 * only logged, and the listener is never told.
 */
package com.tencent.edu.module.course.task.data;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.CourseProtocolManager;
import com.tencent.edu.kernel.tiny.TinyRequestExecutor;
import com.tencent.edu.utils.EduLog;
import com.tencent.pbGetReplayList.pbGetReplayList;

public class ReplayListFetcher {
    private static final String TAG = "ReplayListFetcher";

    public void fetchReplayList(int termId, boolean needRecording, int page, int pageSize, int role_type,
                                final CourseProtocolManager.ICourseRequestListener<pbGetReplayList.WnsProxyRsp> listener) {
        EduLog.e("GetReplayList", "Request cmd GetReplayList：tid:"+termId+",needRecording:"+needRecording+",page:"+page+",roleType:"+role_type);
        pbGetReplayList.GetReplayListReq req = new pbGetReplayList.GetReplayListReq();
        req.tid.set(termId);
        // The flags are sent as integers: needRecording maps to 1 or 0, and need_all is always 1.
        req.need_recording.set(needRecording ? 1 : 0);
        req.page_idx.set(page);
        req.page_size.set(pageSize);
        req.need_all.set(1);
        req.role_type.set(role_type);


        String tiny_cmd = KernelUtil.genCmd(AuthType.WithAuth, "GetReplayList");
        byte[] request = req.toByteArray();

        TinyRequestExecutor.getInstance().execute(tiny_cmd,
                request, (bSucc, tinyData, code, msg, cmdId, cacheCode) -> {
                    if (bSucc) {
                        // With no listener, the response is not even parsed.
                        if (listener == null) {
                            return;
                        }

                        pbGetReplayList.GetReplayListRsp rsp = new pbGetReplayList.GetReplayListRsp();
                        // mergeFrom fills the empty message from the raw bytes the request
                        // returned.
                        rsp.mergeFrom(tinyData);
                        listener.onReceiveTinyResp(rsp);

                        LogUtils.e(TAG,"request success cmd = GetReplayList");
                    } else {
                        LogUtils.e(TAG, "tiny request failed, use wns");
                    }
                });
    }
}

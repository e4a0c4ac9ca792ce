/*
 * Sends detected config versions to the server as one CSCCheckUpdate request and turns the reply
 * into CSCUpdateNode entries for the registered listener. The request callbacks are delivered
 * through the UI handler. A reply with code 0 is posted to the file thread handler, where
 * CheckResultTask builds the list and calls onCheckResult. Errors and non-zero codes call
 * onCheckFailed directly from the callback. With no listener set, results and failures are
 * dropped.
 */
package com.tencent.edu.kernel.csc.data;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.pbcsccheckupdate.PbCSCCheckUpdate;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EduCSCUpdateChecker extends CSCUpdateChecker {
    @Override
    public void checkUpdate(Map<String, Integer> detectedVersions) {
        PbCSCCheckUpdate.CSCCheckUpdateReq req = new PbCSCCheckUpdate.CSCCheckUpdateReq();
        // Adds one item per id with its version; each map value is unboxed, so it must not be
        // null.
        for (String id : detectedVersions.keySet()) {
            LogUtils.i("EduCSCUpdateChecker", "update.cscId:" + id);
            PbCSCCheckUpdate.CSCItem item = new PbCSCCheckUpdate.CSCItem();
            item.string_csc_id.set(id);
            item.uint32_csc_version.set((detectedVersions.get(id)));
            req.rpt_msg_check_info.add(item);
        }

        WnsRequest request =
                new WnsRequest<>(AuthType.EitherAuth,
                        "CSCCheckUpdate",
                        req,
                        PbCSCCheckUpdate.CSCCheckUpdateRsp.class);

        ICSRequestListener<PbCSCCheckUpdate.CSCCheckUpdateRsp> listener = new ICSRequestListener<PbCSCCheckUpdate.CSCCheckUpdateRsp>() {
            @Override
            public void onError(int errCode, String errMsg) {
                if(null != EduCSCUpdateChecker.this.listener){
                    EduCSCUpdateChecker.this.listener.onCheckFailed(errCode);
                }
            }

            @Override
            public void onReceived(int i, String errMsg, PbCSCCheckUpdate.CSCCheckUpdateRsp cscCheckUpdateRsp) {
                // A non-zero code is reported to the listener as a failure.
                if(i == 0){
                    // Posting moves conversion of the reply off the callback's thread onto the
                    // file thread handler.
                    ThreadMgr.getInstance().getFileThreadHandler().post(new CheckResultTask(cscCheckUpdateRsp));
                } else if(null != EduCSCUpdateChecker.this.listener){
                    EduCSCUpdateChecker.this.listener.onCheckFailed(i);
                }
            }
        };

        ProtocolManager.getInstance().execute(request, listener, EduFramework.getUiHandler());

    }

    /**
     * The listener field is read from the outer checker when the task runs, so whichever listener
     * is set at that moment receives the list.
     */
    private class CheckResultTask implements Runnable{
        private PbCSCCheckUpdate.CSCCheckUpdateRsp response;

        public CheckResultTask(PbCSCCheckUpdate.CSCCheckUpdateRsp response) {
            this.response = response;
        }

        @Override
        public void run() {
            int size = response.rpt_msg_check_result.size();
            List<CSCUpdateNode> list = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                PbCSCCheckUpdate.CSCItem item = response.rpt_msg_check_result.get(i);
                // Items lacking content or md5 are skipped, even inline-content items whose md5 is
                // never copied.
                if(null == item.string_csc_content.get() || null == item.string_md5.get()){
                    continue;
                }
                LogUtils.i("EduCSCUpdateChecker", "cscid:" + item.string_csc_id.get() + ",version:" + item.uint32_csc_version.get());

                CSCUpdateNode node = new CSCUpdateNode(item.string_csc_id.get(), item.uint32_csc_version.get());
                node.content = item.string_csc_content.get();
                // Type 2 means inline content and 1 means a URL whose md5 is kept. Any other value
                // leaves type null, but the node is still added.
                int type = item.csc_content_type.get();
                if (type == 2) {//inline content
                    node.type = CSCUpdateNode.Type.Content;
                } else if (type == 1) { //url
                    node.type = CSCUpdateNode.Type.Url;
                    node.md5 = item.string_md5.get();
                }
                list.add(node);
            }

            if(null != listener){
                listener.onCheckResult(list);
            }
        }
    }
}

/*
 * Fetches homework data through two static entry points, each sending an authenticated WNS request
 * through the ProtocolManager singleton with callbacks posted to the UI handler. fetchHomeWorkList
 * builds a paged work-list request from the current asset account and a ticket the caller
 * supplies, and hands the caller's listener straight to the protocol layer. fetchA2Ticket
 * exchanges the login A2 key for a ticket and saves it under "edu_normal_data"/"edu_a2_ticket" in
 * shared preferences. It reports the request and its outcome to CourseMonitor and calls
 * HomeWorkFetcherListener.onComplete only on full success.
 */
package com.tencent.edu.module.course.task.zuoyebang;

import android.text.TextUtils;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.SharedPrefsUtil;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.login.misc.LoginStatus;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.module.report.CourseMonitor;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.IProtocolManager;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.edu.utils.EduLog;
import com.tencent.pbhomework.PbGetA2Ticket;
import com.tencent.pbhomework.PbHomework;

/**
 * 作业器任务获取
 * 1.fetchA2Ticket, fetchA2Ticket(HomeWorkFetcherListener listener),刷新作业器需要的A2
 * 2.fetchHomeWorkList ，请求获取作业列表数据
 */
public class HomeWorkFetcher {
    private static final String LOG_TAG = "HomeWorkFetcher";

    /**
     * 刷新A2
     */
    public static void fetchA2Ticket() {
        // With a null listener the ticket is still stored and monitored, but nobody is told when
        // it finishes.
        fetchA2Ticket(null);
    }

    /**
     * 获取作业信息
     */
    public static void fetchHomeWorkList(long termId, int page, int size, String ticket, ICSRequestListener<PbHomework.GetWorkListRsp> listener) {
        // Logs only whether a ticket is present, never the ticket itself.
        EduLog.d(LOG_TAG, "GetWorkList: term_id:" + termId + ", page:" + page + ", size:" + size + ",hasTicket:" + !TextUtils.isEmpty(ticket));
        PbHomework.GetWorkListReq req = new PbHomework.GetWorkListReq();
        final String accountId = KernelUtil.getAssetAccountId();
        // An empty account id reports an error to the listener and returns.
        if (TextUtils.isEmpty(accountId)) {
            EduLog.e(LOG_TAG, "accountId is null, just return");
            if (listener != null) {
                listener.onError(-1, "accountId is empty");
            }
            return;
        }
        // Long.parseLong throws NumberFormatException if the account id is not a decimal number,
        // and nothing here catches it.
        req.uid.set(Long.parseLong(KernelUtil.getAssetAccountId()));
        req.term_id.set(termId);
        req.page.set(page);
        req.size.set(size);
        req.a2_ticket.set(ticket);
        req.uid_type.set(KernelUtil.getAssetLoginType());
        WnsRequest<PbHomework.GetWorkListReq, PbHomework.GetWorkListRsp> request = new WnsRequest<PbHomework.GetWorkListReq, PbHomework.GetWorkListRsp>
                (AuthType.WithAuth, "GetWorkList",
                        req, PbHomework.GetWorkListRsp.class);
        IProtocolManager protocolManager = ProtocolManager.getInstance();
        // The caller's listener gets the raw response, so checking bizCode and the response body
        // is up to the caller.
        protocolManager.execute(request, listener, EduFramework.getUiHandler());

    }

    /**
     * QQ, WeChat and mobile logins all send the same A2 key; mobile logins are labelled "WX" for
     * monitoring. Any other login type leaves the a2 field unset.
     */
    public static void fetchA2Ticket(final HomeWorkFetcherListener listener) {
        PbGetA2Ticket.GetA2TicketReq req = new PbGetA2Ticket.GetA2TicketReq();
        String loginType = null;
        if (LoginStatus.isOriginQQLogin()) {
            req.a2.set(KernelUtil.getA2Key());
            loginType = "QQ";

        } else if (LoginStatus.isOriginWXLogin() || LoginStatus.isOriginMobileLogin()) {
            req.a2.set(KernelUtil.getA2Key());
            LogUtils.d(LOG_TAG, "WxLogin A2 set");
            loginType = "WX";
        }
        // Returning here skips both the monitor report and the listener, so a caller waiting on
        // onComplete never hears back.
        if (TextUtils.isEmpty(req.a2.get())) {
            LogUtils.w(LOG_TAG, "A2Key is null or empty");
            return;
        }
        // Final copy so the anonymous callback below can read the login type.
        final String capturedLoginType = loginType;
        CourseMonitor.fetchA2TicketRequest(loginType);
        final WnsRequest<PbGetA2Ticket.GetA2TicketReq, PbGetA2Ticket.GetA2TicketRsp> request = new WnsRequest<>(AuthType.WithAuth, "GetA2Ticket", req,
                PbGetA2Ticket.GetA2TicketRsp.class);
        ProtocolManager.getInstance().execute(request, new ICSRequestListener<PbGetA2Ticket.GetA2TicketRsp>() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                LogUtils.e(LOG_TAG, "fetchA2Ticket errorCode:" + errorCode + ", errorMessage:" + errorMessage);
                // Transport errors are monitored, but the listener is not called.
                CourseMonitor.fetchA2TicketError(capturedLoginType, errorCode, errorMessage, null);
            }

            @Override
            public void onReceived(int bizCode, String bizMessage, PbGetA2Ticket.GetA2TicketRsp reqData) {
                // A business-level failure or a null body is only logged, with no monitor report,
                // unlike a failing head code.
                if (bizCode != 0 || reqData == null) {
                    LogUtils.e(LOG_TAG, "bizCode:" + bizCode + ", bizMessage:" + bizMessage);
                    return;
                }
                // A response without a head counts as result code 0, which means success.
                int code = (reqData.head.has()) ? reqData.head.uint32_result.get() : 0;
                if (code != 0) {
                    LogUtils.e(LOG_TAG, " head code:" + code);
                    CourseMonitor.fetchA2TicketError(capturedLoginType, bizCode, bizMessage, reqData);
                    return;
                }
                LogUtils.d(LOG_TAG, "fetchA2Ticket success");
                // An exception thrown by listener.onComplete is caught here too. The ticket is
                // already saved at that point, but it is reported as an error and the success
                // report is skipped.
                try {
                    SharedPrefsUtil.putSting("edu_normal_data", "edu_a2_ticket", reqData.a2_ticket.get());
                    if (listener != null) {
                        listener.onComplete();
                    }
                    CourseMonitor.fetchA2TicketSuccess(capturedLoginType, bizCode, bizMessage, reqData);
                } catch (Exception e) {
                    e.printStackTrace();
                    CourseMonitor.fetchA2TicketError(capturedLoginType, bizCode, e.toString(), null);
                }
            }
        }, EduFramework.getUiHandler());
    }

    /**
     * Has no failure callback, so callers can't tell a failed refresh from one still in flight.
     */
    public interface HomeWorkFetcherListener {
        /**
         * @note 完成数据刷新回调接口
         */
        void onComplete();
    }
}

/*
 * Shows a dialog of five report reasons for a short-video comment and sends the chosen one to the
 * server. Tapping a reason hides the dialog and starts sendReport. Tapping the empty area around
 * the options only hides it and logs a panel click. sendReport serializes a request, wraps its
 * bytes in a proxy request and runs it through ProtocolManager, with callbacks on the UI handler.
 * The result code from the response head then picks a toast in showReportToast. A null comment
 * stops any request, while a null videoBean only skips the analytics calls.
 */
package com.tencent.edu.module.audiovideo.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.module.shortvideo.bean.VideoBean;
import com.tencent.edu.module.shortvideo.comment.Comment;
import com.tencent.edu.module.shortvideo.comment.CommentReport;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.edu.utils.EduLog;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.pbmsghead.pbmsghead;
import com.tencent.pbreportagainstcomment.ReportAgainstComment;

public class ReportView extends AppCompatDialog implements View.OnClickListener {
    private static final String LOG_TAG = "ReportView";

    // 举报原因
    private TextView option0View;
    private TextView option1View;
    private TextView option2View;
    private TextView option3View;
    private TextView option4View;
    private View rootView;
    /**
     * May be null; then sendReport returns before logging or sending anything.
     */
    private Comment comment;
    private VideoBean videoBean;

    public ReportView(@NonNull Context context, VideoBean videoBean, Comment comment) {
        super(context);
        this.videoBean = videoBean;
        this.comment = comment;
        initView(context);
    }

    private void initView(Context context) {
        // Inflated with no parent, so the window size set below decides the dialog's extent rather
        // than the layout's root params.
        rootView = View.inflate(context, R.layout.layout_report, null);
        setContentView(rootView);
        // Transparent window background with MATCH_PARENT size in both directions, so the
        // inflated layout fills the screen and a tap on its empty area reaches rootView's
        // listener.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // hide() leaves the dialog undismissed, so the same instance can be shown again.
                hide();
                if (videoBean != null && comment != null) {
                    // Comment type 0 maps to target 4 and every other type maps to 5.
                    int target = comment.getType() == 0 ? 4 : 5;
                    CommentReport.reportOperatePanelClick(videoBean, target, comment, 5);
                }
            }
        });

        option0View = (TextView) rootView.findViewById(R.id.report_0);
        option1View = (TextView) rootView.findViewById(R.id.report_1);
        option2View = (TextView) rootView.findViewById(R.id.report_2);
        option3View = (TextView) rootView.findViewById(R.id.report_3);
        option4View = (TextView) rootView.findViewById(R.id.report_4);

        option0View.setOnClickListener(this);
        option1View.setOnClickListener(this);
        option2View.setOnClickListener(this);
        option3View.setOnClickListener(this);
        option4View.setOnClickListener(this);
    }

    /**
     * reason is 0 to 4, as chosen in onClick. description is sent as the request's desc field.
     */
    private void sendReport(int reason, String description) {
        if (comment == null) {
            return;
        }
        long commentId = comment.getCommentId();
        EduLog.i(LOG_TAG, "request commentId=" + commentId);
        if (videoBean != null) {
            // Analytics takes a 1-based reason while the request below carries the 0-based one,
            // e.g. report_2 gives 3 here and 2 in reqBody.
            CommentReport.reportReportClick(videoBean, comment, reason + 1);
        }
        ReportAgainstComment.ReportAgainstCommentReq reqBody = new ReportAgainstComment.ReportAgainstCommentReq();
        reqBody.id.set(commentId);
        reqBody.reason.set(reason);
        reqBody.desc.set(description);

        // The serialized inner request travels as opaque bytes in req_body of the proxy request,
        // which is sent under the "ReportAgainstComment" command with auth.
        ReportAgainstComment.WnsProxyReq proxyReq = new ReportAgainstComment.WnsProxyReq();
        proxyReq.req_body.set(ByteStringMicro.copyFrom(reqBody.toByteArray()));

        WnsRequest request =
                new WnsRequest<>(AuthType.WithAuth, "ReportAgainstComment", proxyReq,
                ReportAgainstComment.WnsProxyRsp.class);

        // Passing the UI handler makes both callbacks, and so the toasts, run on the main thread.
        ProtocolManager.getInstance().execute(request, new ICSRequestListener<ReportAgainstComment.WnsProxyRsp>() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                EduLog.i(LOG_TAG, "onError.code:" + errorCode + ",msg:" + errorMsg);
                ToastUtil.showToast("哎呀，网络出现了点小问题，请稍后再试吧！");
            }

            @Override
            public void onReceived(int errorCode, String errorMsg, ReportAgainstComment.WnsProxyRsp rsp) {
                EduLog.i(LOG_TAG, "onReceived.code:" + errorCode + ",msg:" + errorMsg);
                ReportAgainstComment.ReportAgainstCommentRsp body = new ReportAgainstComment.ReportAgainstCommentRsp();
                try {
                    // A nonzero transport code shows the generic network toast and skips parsing.
                    if (errorCode != 0) {
                        Tips.showShortToast("哎呀，网络出现了点小问题，请稍后再试吧！");
                        return;
                    }

                    body.mergeFrom(rsp.rsp_body.get().toByteArray());

                    // The outcome shown to the user comes from uint32_result in the response head,
                    // not from the parsed body.
                    pbmsghead.PbRspMsgHead head = (pbmsghead.PbRspMsgHead) rsp.head.get();
                    int bizCode = head.uint32_result.get();
                    EduLog.i(LOG_TAG, "bizCode=" + bizCode);

                    showReportToast(bizCode);

                } catch (Exception e) {
                    // A parse or cast failure is only logged, so no toast appears for it.
                    LogUtils.e(LOG_TAG, "sendRequest %s", e);
                }
            }
        }, EduFramework.getUiHandler());
    }

    /**
     * Maps a server result code to a toast and is public static so other callers can reuse it. For
     * example, 501103 shows the too-frequent message, and any unlisted code falls to the generic
     * network message.
     */
    public static void showReportToast(int bizCode) {
        switch (bizCode) {
            case 0:
                Tips.showShortToast("举报成功！");
                break;
            case 501099:
                Tips.showShortToast("该评论已不存在！");
                break;
            case 501102:  // 评论长度
                Tips.showShortToast("评论长度超过限制！");
                break;
            case 501103:  // 发送太频繁
                Tips.showShortToast("发送太频繁，请稍后再发！");
                break;
            case 501104:  // 输入内容存在敏感词汇
                Tips.showShortToast("输入内容存在敏感词汇，请重新输入！");
                break;
            case 501105:  // 空白内容
                Tips.showShortToast("不能发送空白内容哦！");
                break;
            default:
                Tips.showShortToast("哎呀，网络出现了点小问题，请稍后再试吧！");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Defaults to 0, so report_0 and any other id send reason 0.
        int reason = 0;
        switch (v.getId()) {
            case R.id.report_1:
                reason = 1;
                break;
            case R.id.report_2:
                reason = 2;
                break;
            case R.id.report_3:
                reason = 3;
                break;
            case R.id.report_4:
                reason = 4;
                break;
            default:
                break;
        }
        sendReport(reason, "");
        // The request is already queued asynchronously, so hiding right away does not cancel it.
        hide();
    }
}

/*
 * Shows a banner link in the course task bottom bar when a remote config switch is on. The
 * constructor only stores the context and course id. init() checks them, reads the switch, finds
 * the bottom view in the hosting Activity, creates the redirect view, sends a GetBanners request
 * and reports an exposure. The reply is delivered on the UI handler and decoded into the first
 * banner's tips, link and report id. Those go to redirectListener, which fills the redirect view
 * and adds it to the bottom view. Nothing is added if the request fails, no banner comes back, or
 * the tips or link are empty.
 */
package com.tencent.edu.module.course.task;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.csc.CSCMgr;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.module.course.task.bottom.CourseTaskBottomView;
import com.tencent.edu.module.course.task.util.CourseTaskReport;
import com.tencent.edu.module.course.task.widget.FudaoRedirectView;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.IProtocolManager;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.edu.utils.EduLog;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.pbgetbanners.PbGetBanners;

import java.util.List;

public class FudaoRedirectPresenter {

    private Context context;
    private FudaoRedirectView redirectView;
    private CourseTaskBottomView bottomView;
    private String courseId;
    private String tag = "FudaoRedirectPresenter";
    /**
     * Carries the first banner's hover tips, link URL and report id from the network reply to the
     * view layer, together with the course id the request was made for.
     */
    interface RedirectListener {
        void onsuccess(String hoverTips, String linkUrl, String courseId, String reportId);
    }
    /**
     * Needs both views that init() assigns. If findViewById found no bottom view, the banner is
     * dropped here instead of being added to a null parent.
     */
    private RedirectListener redirectListener = new RedirectListener() {
        @Override
        public void onsuccess(String hoverTips, String linkUrl, String courseId, String reportId) {
            if (bottomView == null || redirectView == null) {
                return;
            }
            // An empty title or link leaves the bottom bar unchanged, matching the check inside
            // setRedirectInfo.
            if (TextUtils.isEmpty(hoverTips) || TextUtils.isEmpty(linkUrl)) {
                EduLog.d(tag, "title or jump url is null");
                return;
            }
            redirectView.setRedirectInfo(hoverTips, linkUrl, courseId, reportId);
            bottomView.addView(redirectView);
        }
    };

    public FudaoRedirectPresenter(Context context, String courseId) {
        this.context = context;
        this.courseId = courseId;
    }

    public void init() {
        // An Activity context is required because the bottom view is looked up in its layout. A
        // null or non-Activity context, or an empty course id, skips everything, including the
        // exposure report.
        if (context == null || !(context instanceof Activity) || TextUtils.isEmpty(courseId)) {
            return;
        }
        if (!isRedirectEnabled()) {
            return;
        }
        // Both views must be assigned before requestBanners, because the asynchronous reply reads
        // them through the listener.
        bottomView = ((Activity) this.context).findViewById(R.id.course_task_bottom_view);
        redirectView = new FudaoRedirectView(context);
        requestBanners(courseId, redirectListener);
        CourseTaskReport.reportQuickTaskExposure(context, courseId, "task_list_fast");
    }

    private void requestBanners(final String courseId, final RedirectListener listener) {
        EduLog.d("GetBanners", "Request cmd GetBanners: courseId:" + courseId);
        PbGetBanners.ReqBody reqBody = new PbGetBanners.ReqBody();
        // A course id that is not a decimal int, such as "abc" or "3000000000" (beyond int range),
        // leaves id at 0, and the request is still sent with course_id 0.
        int id = 0;
        try {
            id = Integer.valueOf(courseId);
        } catch (NumberFormatException e) {
            // ignored
        }
        reqBody.course_id.set(id);
        reqBody.from.set(2);
        reqBody.platform.set(2);

        PbGetBanners.GetBannersReq req = new PbGetBanners.GetBannersReq();
        // The inner ReqBody is serialized to bytes and wrapped as req_body of the outer request.
        // The reply mirrors this with rsp_body, which onReceived parses.
        req.req_body.set(ByteStringMicro.copyFrom(reqBody.toByteArray()));
        // Sent with authentication under the command name GetBanners. The response class lets the
        // protocol layer parse the outer GetBannersRsp.
        WnsRequest wnsRequest = new WnsRequest<>(AuthType.WithAuth, "GetBanners", req,
                PbGetBanners.GetBannersRsp.class);

        IProtocolManager protocolManager = ProtocolManager.getInstance();
        // Callbacks are posted to the UI handler given as the last argument, so the listener can
        // touch views directly.
        protocolManager.execute(wnsRequest, new ICSRequestListener<PbGetBanners.GetBannersRsp>() {
            @Override
            public void onError(int errCode, String errMsg) {
                EduLog.i(tag, "GetBanners fail.code:" + errCode + ",msg:" + errMsg);
            }

            @Override
            public void onReceived(int errCode, String changeToMsg, PbGetBanners.GetBannersRsp rsp) {
                if (null == listener) {
                    return;
                }

                // A reply with a non-zero code is only logged, and no banner is shown.
                if (0 != errCode) {
                    EduLog.i(tag, "GetBanners fail.code:" + errCode + ",msg:" + changeToMsg);
                    return;
                }

                // The outer reply carries only bytes, and mergeFrom parses them into RspBody. Any
                // parse or access exception is caught below and only logged.
                PbGetBanners.RspBody body = new PbGetBanners.RspBody();
                try {
                    body.mergeFrom(rsp.rsp_body.get().toByteArray());
                    List<PbGetBanners.Banner> banners = body.banners.get();
                    if (banners == null || banners.isEmpty()) {
                        EduLog.i(tag, "GetBanners: banner number is 0");
                        return;
                    }

                    // Only the first banner is used, and any others are ignored.
                    PbGetBanners.Banner banner = banners.get(0);
                    if (banner != null) {
                        String title = banner.hover_tips.get();
                        String jumpUrl = banner.link_url.get();
                        String reportId = banner.report_id.get();
                        // courseId is the value captured for this request, not re-read from the
                        // presenter.
                        listener.onsuccess(title, jumpUrl, courseId, reportId);
                    }
                } catch (Exception e) {
                    EduLog.e(tag, e.getMessage());
                }
            }
        }, EduFramework.getUiHandler());
    }

    private boolean isRedirectEnabled() {
        // Only the exact value 1 turns the feature on. Any other value turns it off.
        int redirectEnable = CSCMgr.getInstance().queryInt("fudao_redirect", "enable");
        boolean isEnabled = false;
        if (redirectEnable == 1) {
            isEnabled = true;
        }
        LogUtils.d(tag, "is Fudao Redirect enable:" + isEnabled);
        return isEnabled;
    }
}

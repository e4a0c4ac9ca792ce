/*
 * Requests a generated course URL over WNS. request builds a GenerateUrlReq from agency, course,
 * term, user and distribution values, reports the attempt to CourseMonitor, and runs it through
 * ProtocolManager with callbacks on the UI handler. The response listener turns errCode 0 into
 * OnResponseListener.onSuccess with the URL, dealer id and permission type. Any other code, or a
 * transport failure, goes to onError. Each outcome is also reported to CourseMonitor. Responses
 * may come from a one-hour cache when the user has bought the course.
 */
package com.tencent.edu.module.course;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.module.report.CourseMonitor;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.pbcourseinfo.PbCourseInfo;

public class GenerateUrlRequester {

    /**
     * One hour in seconds: 60 * 60 = 3600.
     */
    private static final int DEFAULT_CACHE_SECONDS = 60 * 60;


    public interface OnResponseListener {
        /**
         * 请求成功
         */
        void onSuccess(String url, long pri, int permissionType);

        /**
         * 请求失败
         */
        void onError(int errorCode, String errorMsg);
    }

    /**
     * Names for the permission codes. request passes the raw int to the listener, so callers
     * compare it against code.
     */
    public enum PermissionType {
        Unknown(-1),
        Public(0),
        Specific(1),
        Private(2);

        public int code;

        PermissionType(int code) {
            this.code = code;
        }
    }


    public void request(final String from,
                        final long agecyid,
                        final long courseId,
                        final long termId,
                        long uin,
                        long uinType,
                        final int tcd,
                        boolean hasBought,
                        final OnResponseListener listener) {

        PbCourseInfo.GenerateUrlReq req = new PbCourseInfo.GenerateUrlReq();
        req.agencyId.set(agecyid);
        req.courseId.set(courseId);
        // The term id travels in the request's packageId field.
        req.packageId.set(termId);
        req.uin.set(uin);
        req.uinType.set(uinType);
        req.distributeType.set(tcd);

        CourseMonitor.generateUrlRequest(from, courseId, termId, agecyid, tcd);
        WnsRequest request = new WnsRequest<>(AuthType.WithAuth,
                "GenerateUrl", req, PbCourseInfo.GenerateUrlRsp.class);

        ICSRequestListener<PbCourseInfo.GenerateUrlRsp> responseListener = new ICSRequestListener<PbCourseInfo.GenerateUrlRsp>() {
            @Override
            public void onError(int errCode, String errMsg) {
                // With no listener the method returns early, so the monitor error report is
                // skipped as well.
                if (listener == null) {
                    return;
                }
                listener.onError(errCode, errMsg);
                CourseMonitor.generateUrlError(from, courseId, termId, agecyid, tcd, errCode, errMsg, null);
            }

            @Override
            public void onReceived(int errCode, String errMsg, PbCourseInfo.GenerateUrlRsp data) {
                if (listener == null) {
                    return;
                }
                // Only errCode 0 counts as success, and the data fields are read only in that
                // case.
                if (errCode == 0) {
                    listener.onSuccess(data.url.get(), data.dst_dealer_id.get(), data.permission_type.get());
                    CourseMonitor.generateUrlSuccess(from, courseId, termId, agecyid, tcd, errCode, errMsg, data);
                } else {
                    listener.onError(errCode, errMsg);
                    CourseMonitor.generateUrlError(from, courseId, termId, agecyid, tcd, errCode, errMsg, data);
                }
            }
        };

        // A bought course gets 3600 seconds of caching, so repeat calls within an hour may reuse
        // the earlier response.
        long cacheSeconds = hasBought ? DEFAULT_CACHE_SECONDS : 0; //如果未购买,则不缓存请求
        // Callbacks are delivered on the UI handler, so listener code may update views directly.
        ProtocolManager.getInstance().executeWithCache(request, responseListener, EduFramework.getUiHandler(), cacheSeconds);
    }
}

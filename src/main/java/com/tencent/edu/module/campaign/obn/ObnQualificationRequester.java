/*
 * Sends the HasObnQualification call with course, term and package ids as an authenticated
 * WnsRequest through ProtocolManager. It then reduces the outcome to two callbacks. A reply with
 * error code 0 becomes onSuccess with the reply's qualification flag, icon URL and jump URL; every
 * other outcome becomes onError. If the listener is null, the result is dropped.
 */
package com.tencent.edu.module.campaign.obn;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.pbobnqualification.PbObnQualification;

public class ObnQualificationRequester {


    public void request(long courseId, long termId, long packageId, final OnResponseListener responseListener) {

        PbObnQualification.HasObnQualificationReq reqBody = new PbObnQualification.HasObnQualificationReq();
        reqBody.course_id.set(courseId);
        reqBody.term_id.set(termId);
        reqBody.pkg_id.set(packageId);

        WnsRequest<PbObnQualification.HasObnQualificationReq, PbObnQualification.HasObnQualificationRsp> request =
                new WnsRequest<PbObnQualification.HasObnQualificationReq, PbObnQualification.HasObnQualificationRsp>(AuthType.WithAuth,
                        "HasObnQualification", reqBody, PbObnQualification.HasObnQualificationRsp.class);

        // The UI handler is passed last, so the request's callbacks are delivered through it.
        ProtocolManager.getInstance().execute(request,
                new ICSRequestListener<PbObnQualification.HasObnQualificationRsp>() {
                    @Override
                    public void onReceived(int errorCode, String msg, PbObnQualification.HasObnQualificationRsp rsp) {
                        if (responseListener == null) {
                            return;
                        }

                        // A reply with a non-zero code takes the same onError path as a transport
                        // failure, so callers handle a single error route.
                        if (0 == errorCode) {
                            responseListener.onSuccess(rsp.has_qualification.get(), rsp.icon_url.get(), rsp.jump_url.get());
                        } else {
                            responseListener.onError(errorCode, msg);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        if (responseListener == null) {
                            return;
                        }
                        responseListener.onError(errorCode, msg);
                    }
                }, EduFramework.getUiHandler());
    }

    /**
     * Callback contract for a single request. Exactly one of the two methods runs per delivered
     * result.
     */
    public interface OnResponseListener {
        void onSuccess(int hasQualification, String iconUrl, String jumpUrl);
        void onError(int code, String msg);
    }
}

/*
 * Sends a GetCertStatusByCourse protobuf request for a course as an authenticated WnsRequest and
 * hands the result to a caller-supplied listener. ProtocolManager executes the request and
 * delivers the callbacks on the UI handler, where the response is flattened into the listener's
 * primitive arguments. A null listener is allowed and simply drops the result.
 */
package com.tencent.edu.module.certificate;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.pbcertificate.PbCertificate;

public class CertificateRequester {

    public interface OnResponseListener {

        void onSuccess(boolean isCertCourse, int status, int certvalid, int projId, int phaseId);

        void onError(int retCode, String errorMsg);
    }

    public void request(int courseId, int courseIdType, long termId, final OnResponseListener responseListener) {
        PbCertificate.GetCertStatusByCourseReq req = new PbCertificate.GetCertStatusByCourseReq();
        req.course_id.set(courseId);
        req.course_id_type.set(courseIdType);
        // The term id is optional: it is set only when positive and is cast to int, keeping only
        // its low 32 bits.
        if (termId > 0) {
            req.term_id.set((int) termId);
        }

        WnsRequest request = new WnsRequest<>(AuthType.WithAuth, "GetCertStatusByCourse", req,
                PbCertificate.GetCertStatusByCourseRsp.class);
        ProtocolManager.getInstance().execute(request,
                new ICSRequestListener<PbCertificate.GetCertStatusByCourseRsp>() {
                    @Override
                    public void onError(int retCode, String errorMsg) {
                        if (responseListener == null) {
                            return;
                        }
                        responseListener.onError(retCode, errorMsg);
                    }

                    @Override
                    public void onReceived(int retCode, String errorMsg, PbCertificate.GetCertStatusByCourseRsp rsp) {
                        if (responseListener == null) {
                            return;
                        }
                        // Both the listener-level error callback and a received response with a
                        // non-zero retCode reach onError, so callers handle one error path. On
                        // success is_cert_course counts as true only when it equals 1, certvalid
                        // carries cert_valid_time, and phaseId carries phase_num.
                        if (retCode == 0) {
                            responseListener.onSuccess(rsp.is_cert_course.get() == 1, rsp.status.get(),
                                    rsp.cert_valid_time.get(), rsp.proj_id.get(), rsp.phase_num.get());
                        } else {
                            responseListener.onError(retCode,errorMsg);
                        }
                    }
                }, EduFramework.getUiHandler());
    }
}

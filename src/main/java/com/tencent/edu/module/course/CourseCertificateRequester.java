/*
 * Two static helpers request certificate data over HTTP: one asks for the certificate status of a
 * course term, the other looks up certificate details by certificate number. Each passes an
 * anonymous JsonDataObserver to HttpModel. On success, Gson maps the JSON result into the response
 * entity and hands it to the caller's Callback. On error, the code and message are forwarded
 * unchanged. A null callback is allowed; the result is then dropped after the observer's own
 * handling.
 */
package com.tencent.edu.module.course;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.edu.common.callback.Callback;
import com.tencent.edu.kernel.http.HttpModel;
import com.tencent.edu.kernel.http.data.JsonDataObserver;
import com.tencent.edu.module.course.task.entity.CertInfoRsp;
import com.tencent.edu.module.course.task.entity.GetCertStatusRsp;

public class CourseCertificateRequester {

    private static final String TAG = "CourseCertificateRequester";

    public static void fetchShowCertificate(String courseId, String termId, final Callback<GetCertStatusRsp> certCallback) {
        HttpModel.getCertStatus(courseId, termId, new JsonDataObserver() {
            @Override
            public void onError(int errCode, @NonNull String msg) {
                // The base observer runs first, so its own error handling still happens before the
                // caller is told.
                super.onError(errCode, msg);
                if (certCallback != null) {
                    certCallback.onError(errCode, msg);
                }
            }

            @Override
            public void onSuccessWithResult(@NonNull JsonObject result) {
                super.onSuccessWithResult(result);
                // A new Gson instance maps the JSON onto GetCertStatusRsp. Fields missing from the
                // result are left unset in the entity.
                GetCertStatusRsp certInfoRsp = new Gson().fromJson(result, GetCertStatusRsp.class);

                if (certCallback != null) {
                    certCallback.onSucc(certInfoRsp);
                }

            }
        });

    }

    public static void queryCertInfoByCertNum(long certNum, final Callback<CertInfoRsp> certCallback) {
        HttpModel.queryCertInfo(certNum, new JsonDataObserver() {
            @Override
            public void onError(int errCode, @NonNull String msg) {
                super.onError(errCode, msg);
                if (certCallback != null) {
                    certCallback.onError(errCode, msg);
                }
            }

            @Override
            public void onSuccessWithResult(@NonNull JsonObject result) {
                super.onSuccessWithResult(result);
                // Same mapping as the status call, but into CertInfoRsp for the queried
                // certificate number.
                CertInfoRsp certInfoRsp = new Gson().fromJson(result, CertInfoRsp.class);

                if (certCallback != null) {
                    certCallback.onSucc(certInfoRsp);
                }
            }
        });
    }

}

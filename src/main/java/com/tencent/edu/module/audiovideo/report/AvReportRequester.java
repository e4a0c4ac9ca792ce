/*
 * Sends one report info to the server through HttpModel and turns the JSON reply into a listener
 * callback. A null info fails at once with code -1; otherwise its JSON, type and level go into the
 * request. A reply whose "err" is not 0, with a missing field read as -1, fails with the reply's
 * "msg". Otherwise "level" and "interval", each 0 when absent, go to onSuccess. Transport errors
 * also fail with -1, and a null listener is allowed.
 */
package com.tencent.edu.module.audiovideo.report;

import com.google.gson.JsonObject;
import com.tencent.edu.arm.player.log.ARMLog;
import com.tencent.edu.kernel.http.HttpModel;
import com.tencent.edu.kernel.http.util.GsonUtil;
import com.tencent.edu.module.audiovideo.report.bean.AvBaseReportInfo;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.jetbrains.annotations.NotNull;

/**
 * 音视频上报 http 请求处理
 */
public class AvReportRequester {
    private static final String TAG = "AvReportRequester";

    // 请求回调
    public interface AvReportListener {
        void onSuccess(int level, int interval);

        void onFail(int retCode, String errMsg);
    }

    public static void reportAvEvent(AvBaseReportInfo avBaseReportInfo, final AvReportListener reportListener) {

        if (avBaseReportInfo == null) {
            String errMsg = "reportAvEvent avBaseReportInfo == null error";
            ARMLog.e(TAG, errMsg);
            if(reportListener != null){
                reportListener.onFail(-1, errMsg);
            }
            return;
        }

        JsonObject jsonObject = avBaseReportInfo.getJson();
        ARMLog.i(TAG, "reportAvEvent avBaseReportInfo execute json %s", jsonObject.toString());
        HttpModel.reportAvServerEvent(avBaseReportInfo.getReportType(), avBaseReportInfo.getLevel(), jsonObject, new Observer<JsonObject>() {
            @Override
            public void onSubscribe(@NotNull Disposable disposable) {
            }

            @Override
            public void onNext(@NotNull JsonObject jsonObject) {

                // A reply without "err" is read as -1 and treated as a failure.
                int err = GsonUtil.getInt(jsonObject, "err", -1);
                if (err != 0) {
                    String errMsg = GsonUtil.getString(jsonObject, "msg", "");
                    ARMLog.e(TAG, "reportAvEvent onSuccessWithResult fail errorMsg : %s jsonObject %s", errMsg, jsonObject.toString());
                    if(reportListener != null){
                        reportListener.onFail(-1, "reportAvEvent avBaseReportInfo error msg :" + errMsg);
                    }
                    return;
                }

                // A missing level passes through as 0, so AvReportManager would then drop every
                // queued item whose level is above 0.
                final int level = GsonUtil.getInt(jsonObject, "level", 0);
                final int interval = GsonUtil.getInt(jsonObject, "interval", 0);
                if(reportListener != null){
                    reportListener.onSuccess(level, interval);
                }
            }

            @Override
            public void onError(@NotNull Throwable throwable) {
                throwable.getStackTrace();
                ARMLog.e(TAG, "reportAvEvent onError errorMsg : %s ", throwable.getMessage());
                if(reportListener != null){
                    reportListener.onFail(-1, "reportAvEvent onError msg :" + throwable.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

}

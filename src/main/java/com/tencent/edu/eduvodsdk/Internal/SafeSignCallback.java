/*
 * Second step of the fallback single fetch. When the safe sign arrives, it records the GetToken
 * stage on the owning RecVideoRequest, builds player auth from the sign and starts online play. It
 * hands itself to StartPlayCallback so the next step can reach the file id, app id, request id and
 * result callback. A sign failure goes straight to the caller's onFail with the error code and
 * message.
 */
package com.tencent.edu.eduvodsdk.Internal;

import android.os.SystemClock;

import com.tencent.edu.eduvodsdk.player.arm.QCloudVodAuthInfo;
import com.tencent.edu.eduvodsdk.qcloud.download.ARMPlayerAuthBuilder;
import com.tencent.edu.utils.EduLog;

class SafeSignCallback implements QCloudVodAuthInfo.IOnGetQCloudSafeSign {
    final String fileId;
    final long startTime;
    final int appId;
    final RecVideoRequest.IGetSingleRecVideoResultCallback callback;
    final String requestId;
    final RecVideoRequest request;

    SafeSignCallback(RecVideoRequest request,
                     String fileId,
                     long startTime,
                     int appId,
                     RecVideoRequest.IGetSingleRecVideoResultCallback callback,
                     String requestId) {
        this.request = request;
        this.fileId = fileId;
        this.startTime = startTime;
        this.appId = appId;
        this.callback = callback;
        this.requestId = requestId;
    }

    @Override
    public void onGetFailure(int errorCode, String errorMsg) {
        EduLog.e("RecVideoRequest", "在线播放 startPlay onGetFailure errorCode " + errorCode + " errorMsg " + errorMsg);
        callback.onFail(errorCode, errorMsg);
    }

    @Override
    public void onGetQCloudSafeUrl(QCloudVodAuthInfo.QCloudSafeSign qCloudSafeSign) {
        ARMPlayerAuthBuilder armPlayerAuthBuilder = QCloudVodAuthInfo.getARMPlayerAuth(fileId, qCloudSafeSign);
        // Token cost runs from when getSafeSignedRecVideo sent the sign request until now.
        request.addTimeCost(RecVideoEventType.GetToken, startTime, SystemClock.uptimeMillis() - startTime);

        // A fresh start time, so GetPlayInfo measures only the startPlay round trip and not the
        // sign fetch.
        long play_startTime = SystemClock.uptimeMillis();
        StartPlayCallback playCallback = new StartPlayCallback(this, play_startTime);
        QCloudVodAuthInfo.startPlay(armPlayerAuthBuilder, playCallback);
    }
}

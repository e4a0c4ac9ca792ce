/*
 * Final step of the fallback single fetch. On a play URL it rewrites each transcode URL with the
 * app's auth token, records the GetPlayInfo stage and reports success with the original request
 * id. On failure it forwards the error code and message. All shared state is read through the
 * SafeSignCallback it was built with.
 */
package com.tencent.edu.eduvodsdk.Internal;

import android.os.SystemClock;

import com.tencent.edu.eduvodsdk.player.arm.QCloudVodAuthInfo;
import com.tencent.edu.eduvodsdk.qcloud.qcloud.TranscodeItem;
import com.tencent.edu.utils.EduLog;

import java.util.List;

class StartPlayCallback implements QCloudVodAuthInfo.IOnGetUrl {

    final SafeSignCallback safeSignCallback;
    final long startTime;

    StartPlayCallback(SafeSignCallback safeSignCallback, long startTime) {
        this.safeSignCallback = safeSignCallback;
        this.startTime = startTime;
    }

    @Override
    public void onGetFailure(int errorCode, String errorMsg) {
        EduLog.e("RecVideoRequest", "在线播放 startPlay onGetFailure errorCode " + errorCode + " errorMsg " + errorMsg);
        safeSignCallback.callback.onFail(errorCode, errorMsg);
    }

    @Override
    public void onGetPlayUrl(String url, List<TranscodeItem> transcodeItemList) {
        EduLog.d("RecVideoRequest", "在线播放, getQCloudSafeSign  fileId:%s url:%s", safeSignCallback.fileId, url);
        RecVideoInfo recVideoInfo = new RecVideoInfo();
        String tmpToken = safeSignCallback.request.getEncodedAuthToken(safeSignCallback.appId);
        // Same token insertion as RecVideoRequest.rewriteUrls, applied in place to the list the
        // player returned.
        for (TranscodeItem transcodeItem : transcodeItemList) {
            transcodeItem.setUrl(safeSignCallback.request.buildTokenUrl(transcodeItem.getUrl(), tmpToken));
        }
        recVideoInfo.setVideoInfos(transcodeItemList);
        // Timed after URL rewriting, so unlike the protocol path this cost includes the rewrite.
        safeSignCallback.request.addTimeCost(RecVideoEventType.GetPlayInfo, startTime, SystemClock.uptimeMillis() - startTime);
        safeSignCallback.callback.onSuccess(recVideoInfo, safeSignCallback.requestId);
    }
}

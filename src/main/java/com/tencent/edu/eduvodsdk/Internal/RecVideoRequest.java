/*
 * Fetches playable recording info for one file or a batch and returns TranscodeItem lists whose
 * URLs carry an encoded auth token. A single fetch takes one of three paths. The K12 product type
 * goes straight to online play. Otherwise the registered RecVideoProtocol is asked, and when it is
 * absent or fails and the downgrade flag is set, the fetch falls back to a safe-sign token
 * followed by online play via SafeSignCallback and StartPlayCallback. Each successful stage
 * appends a TimeCostItem to a list kept on the instance, which getTimeCostItems exposes.
 */
package com.tencent.edu.eduvodsdk.Internal;

import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.edu.arm.player.profile.TimeCostItem;
import com.tencent.edu.eduvodsdk.EduVodSDKMgr;
import com.tencent.edu.eduvodsdk.player.arm.QCloudVodAuthInfo;
import com.tencent.edu.eduvodsdk.qcloud.download.ARMPlayerAuthBuilder;
import com.tencent.edu.eduvodsdk.qcloud.qcloud.TranscodeItem;
import com.tencent.edu.utils.EduLog;

import java.util.ArrayList;
import java.util.List;

public class RecVideoRequest {
    private static final String TAG = "RecVideoRequest";
    /**
     * Version code and platform sent on the fallback when no protocol is registered to supply
     * them.
     */
    private static final int DOWNGRADE_VERSION_CODE = 8888;
    private static final int DOWNGRADE_PLATFORM = 1;

    private RecVideoProtocol protocol;

    public interface IGetSingleRecVideoResultCallback {
        void onSuccess(RecVideoInfo recVideoInfo, String requestId);

        void onFail(int code, String msg);
    }

    public interface IGetPatchRecVideoResultCallback {
        void onSuccess(PatchRecVideoInfo patchRecVideoInfo);

        void onFail(int code, String msg);
    }

    /**
     * Every successful stage on this instance appends here and nothing here clears it, so reusing
     * one request for several fetches mixes their timings.
     */
    private ArrayList<TimeCostItem> timeCostItems = new ArrayList<>();


    public RecVideoRequest() {
        // May be null; getRecVideo and getRecVideos check for that on each call.
        protocol = InternalApplication.get().getRecVideoProtocol();
    }

    /**
     * 单个文件获取回放信息
     *
     * @param appId    appId
     * @param fileId   文件 id
     * @param callback 结果回调
     */
    public void getRecVideo(final int appId, final String fileId, final String requestId, int templateId, final IGetSingleRecVideoResultCallback callback) {
        // Validation failures call onFail synchronously with code -1, before any network work or
        // report.
        if (TextUtils.isEmpty(fileId) || appId <= 0) {
            String msg = "getSingleRecVideo Illegal parameter";
            EduLog.e(TAG, msg);
            callback.onFail(-1, msg);
            return;
        }

        // The K12 path skips both the protocol and the report call; requestId passes through
        // unchanged.
        if (EduVodSDKMgr.getInstance().getProductType() == EduVodSDKMgr.ProductType.K12) {
            startOnlinePlay(appId, fileId, requestId, callback);
            return;
        }

        if (protocol == null) {
            String msg = "getSingleRecVideo mRecVideoProtocol == null";
            EduLog.e(TAG, msg);
            // Without downgrade the method reports the failure through onFail.
            if (EduVodSDKMgr.getInstance().isDownGradeToken()) {
                // With no protocol there is no version code or platform to send, so the fixed
                // downgrade constants are used.
                getSafeSignedRecVideo(appId, fileId, requestId, DOWNGRADE_VERSION_CODE, DOWNGRADE_PLATFORM,templateId,callback);
            } else {
                callback.onFail(-1, msg);
            }
            return;
        }

        // uptimeMillis is monotonic, so wall-clock changes do not affect the measured cost; it
        // does not advance during deep sleep.
        final long startTime = SystemClock.uptimeMillis();
        protocol.getSingleRecVideo(appId, fileId,templateId, new RecVideoProtocol.IGetSingleRecVideoCallback() {
            @Override
            public void onComplete(int code, String msg, RecVideoInfo recVideoInfo) {
                // An empty transcode list counts as failure. Without downgrade onFail is
                // invoked. The fallback uses the protocol's version and platform. Report status is
                // 1 even if the fallback later succeeds.
                if (code != 0 || recVideoInfo == null || recVideoInfo.getVideoInfos().size() == 0) {
                    EduLog.i(TAG, "getSingleRecVideo fail code:" + code + ",msg:" + msg);
                    if (EduVodSDKMgr.getInstance().isDownGradeToken()) {
                        getSafeSignedRecVideo(appId, fileId, requestId, protocol.getVersionCode(), protocol.getPlatform(),templateId, callback);
                    } else {
                        callback.onFail(code, msg);
                    }
                    EduVodSDKMgr.getInstance().report(fileId,String.valueOf(appId),templateId,1);
                } else {
                    // Timing is taken before URLs are rewritten, so the cost covers only the
                    // protocol round trip.
                    addTimeCost(RecVideoEventType.GetDescribeRecVideo, startTime, SystemClock.uptimeMillis() - startTime);
                    // URLs change in place on the returned object: .../v/file.mp4 becomes
                    // .../v/voddrm.token.<token>.file.mp4.
                    rewriteUrls(appId, recVideoInfo);
                    callback.onSuccess(recVideoInfo, requestId);
                    EduVodSDKMgr.getInstance().report(fileId,String.valueOf(appId),templateId,0);
                }
            }
        });
    }

    /**
     * 多个文件获取回放信息
     *
     * @param appId    appId
     * @param fileId   文件 id
     * @param callback 结果回调
     */
    public void getRecVideos(final int appId, final List<Long> fileId, final IGetPatchRecVideoResultCallback callback) {
        // The batch fetch has no K12 path and no downgrade fallback, and it makes no report call.
        if (fileId == null || fileId.size() == 0 || appId <= 0) {
            String msg = "getPatchRecVideo Illegal parameter";
            EduLog.e(TAG, msg);
            callback.onFail(-1, msg);
            return;
        }
        if (protocol == null) {
            String msg = "getRecVideos mRecVideoProtocol == null";
            EduLog.e(TAG, msg);
            callback.onFail(-1, msg);
            return;
        }
        final long startTime = SystemClock.uptimeMillis();
        protocol.getPatchRecVideo(appId, fileId, new RecVideoProtocol.IGetPatchRecVideoCallback() {
            @Override
            public void onComplete(int code, String msg, PatchRecVideoInfo patchRecVideoInfo) {
                // Unlike the single fetch, an empty result list here still counts as success.
                if (code != 0 || patchRecVideoInfo == null) {
                    EduLog.i(TAG, "getRecVideos fail code:" + code + ",msg:" + msg);
                    callback.onFail(code, msg);
                    return;
                }
                addTimeCost(RecVideoEventType.GetPatchDescribeRecVideo, startTime, SystemClock.uptimeMillis() - startTime);
                // getRecVideoInfoList and every item's transcode list must be non-null, since
                // rewriteUrls iterates them without checks.
                for (RecVideoInfo recVideoInfo : patchRecVideoInfo.getRecVideoInfoList()) {
                    rewriteUrls(appId, recVideoInfo);
                }
                callback.onSuccess(patchRecVideoInfo);
            }
        });
    }

    /**
     * 获取各个节点耗时统计
     *
     * @return 返回各个节点的耗时统计
     */
    public List<TimeCostItem> getTimeCostItems() {
        return timeCostItems;
    }

    private void startOnlinePlay(final int appId, final String fileId, final String requestId, final IGetSingleRecVideoResultCallback callback) {
        // A null safe sign is passed here, while the fallback path passes the sign it fetched.
        ARMPlayerAuthBuilder armPlayerAuthBuilder = QCloudVodAuthInfo.getARMPlayerAuth(fileId, null);
        final long startTime = SystemClock.uptimeMillis();
        QCloudVodAuthInfo.startPlay(armPlayerAuthBuilder, new QCloudVodAuthInfo.IOnGetUrl() {
            @Override
            public void onGetPlayUrl(String url, List<TranscodeItem> transcodeItemList) {
                EduLog.d(TAG, "在线播放, getQCloudSafeSign  fileId:%s url:%s", fileId,
                        url);
                RecVideoInfo recVideoInfo = new RecVideoInfo();
                // The token is fetched once and shared by every item in the list.
                String tmpToken = getEncodedAuthToken(appId);
                // The list given to the callback is modified in place and then stored in the
                // result, not copied.
                for (TranscodeItem transcodeItem : transcodeItemList) {
                    transcodeItem.setUrl(buildTokenUrl(transcodeItem.getUrl(), tmpToken));
                }
                recVideoInfo.setVideoInfos(transcodeItemList);
                addTimeCost(RecVideoEventType.GetPlayInfo, startTime, SystemClock.uptimeMillis() - startTime);
                callback.onSuccess(recVideoInfo, requestId);
            }

            @Override
            public void onGetFailure(int errorCode, String errorMsg) {
                EduLog.e(TAG, "在线播放 startPlay onGetFailure errorCode " + errorCode + " errorMsg " + errorMsg);
                callback.onFail(errorCode, errorMsg);
            }
        });
    }

    private void getSafeSignedRecVideo(final int appId, final String fileId, final String requestId, int versionCode, int platform,int templateId,
                                       final IGetSingleRecVideoResultCallback callback) {
        final long startTime = SystemClock.uptimeMillis();
        // templateId is used only for the sign request. SafeSignCallback gets this request so its
        // stages can add time costs and rewrite URLs with the same helpers.
        QCloudVodAuthInfo.getQCloudSafeSign(appId, fileId, versionCode, platform,templateId, new SafeSignCallback(this, fileId, startTime, appId, callback, requestId));
    }

    private void rewriteUrls(int appId, RecVideoInfo recVideoInfo) {
        String tmpToken = getEncodedAuthToken(appId);
        for (TranscodeItem transcodeItem : recVideoInfo.getVideoInfos()) {
            transcodeItem.setUrl(buildTokenUrl(transcodeItem.getUrl(), tmpToken));
        }
    }

    /**
     * Package-private so SafeSignCallback and StartPlayCallback can record their stages on this
     * request's list. use_time is in milliseconds from uptimeMillis, and the cached flag is always
     * false.
     */
    final void addTimeCost(RecVideoEventType type, long start_time, long use_time) {
        TimeCostItem timeCostItem = new TimeCostItem(type.strType, start_time, use_time, false);
        timeCostItems.add(timeCostItem);
    }

    final String getEncodedAuthToken(int appId) {
        return QCloudVodAuthInfo.getEncodeAuthTokenInfo(appId);
    }

    /**
     * Inserts the token segment after the last slash: a/b/c.mp4 with token T gives
     * a/b/voddrm.token.T.c.mp4. A URL with no slash gets the prefix at the start, because
     * lastIndexOf returns -1 and pos becomes 0.
     */
    final String buildTokenUrl(String oldUrl, String encodeAuthTokenInfo) {
        int pos = oldUrl.lastIndexOf('/') + 1;
        String tokenUrl = oldUrl.substring(0, pos) + "voddrm.token." + encodeAuthTokenInfo + "." + oldUrl.substring(pos);
        return tokenUrl;
    }
}

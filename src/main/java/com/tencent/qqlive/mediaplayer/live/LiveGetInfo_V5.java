/*
 * Hands a live-program request to LiveCgiService and relays its success or failure callback to the
 * registered listener. Instances come only from create(). Each construction replaces the static
 * client, so later requests from every instance use the newest one, with a 10-second timeout and
 * the HttpUtils thread pool.
 */
package com.tencent.qqlive.mediaplayer.live;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.mediaplayer.utils.HttpUtils;

import pi.Log;

public class LiveGetInfo_V5 implements IGetLiveInfo{


    static String FILENAME = "LiveGetInfo_V5.java";
    static String Tag = "LiveGetInfo";


    private static AsyncHttpClient asyncHttpClient = null;

    OnGetLiveInfoListener liveLis;
    /**
     * Stays 0 in this class; it is passed to the service, and LiveCallBack ignores it.
     */
    private int mPlayerID = 0;

    private LiveGetInfo_V5() {
        asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.setTimeout(10 * 1000);
        asyncHttpClient.setThreadPool(HttpUtils.THREAD_POOL_EXECUTOR);
    }

    public static LiveGetInfo_V5 create() {
        LiveGetInfo_V5 serv = new LiveGetInfo_V5();

        return serv;
    }

    @Override
    public int getLiveInfo(final TVK_UserInfo userinfo, final String progId, String defnitionInfo, final boolean isHls, final boolean isOnlyAudio, final String uuc, final Context mContext) {

        // Exceptions thrown while building or starting the service, such as a null userinfo, are
        // reported synchronously through LiveCallBack.onFailure with error type 10000.
        try {
            Log.printTag(FILENAME, 0, 50, Tag, "[getLiveInfo] progId = %s uin = %s definition = %s", progId, userinfo.getUin(), defnitionInfo);
            new LiveCgiService(mPlayerID, asyncHttpClient, userinfo, progId, defnitionInfo, isHls, isOnlyAudio, uuc, LiveCallBack).execute();

        } catch (Exception e) {
            LiveProgInfo info = new LiveProgInfo();
            info.setErrType(10000);
            info.setErrInfo(e.getMessage());
            LiveCallBack.onFailure(mPlayerID, info);
        }

        return 0;
    }

    @Override
    public void setOnGetLiveInfoListener(OnGetLiveInfoListener liveLis) {
        this.liveLis = liveLis;
    }


    /**
     * Drops playerid and forwards the info only when a listener is set; otherwise the result is
     * discarded.
     */
    private LiveServiceCallback LiveCallBack = new LiveServiceCallback() {

        public void onFailure(int playerid, LiveProgInfo info) {
            if (liveLis != null) {
                liveLis.onGetLiveInfoFailed(info);
            }
        }

        @Override
        public void onSuccess(int playerid, final LiveProgInfo info) {
            Log.printTag(FILENAME, 0, 40, Tag, "[live]onSuccess()");
            if (liveLis != null) {
                liveLis.onGetLiveInfoSucceed(info);
            }
        }
    };
}

package com.tencent.httpproxy;

import com.tencent.httpproxy.apiinner.AdvDownloadListener;
import com.tencent.httpproxy.apiinner.PlayListener;
import com.tencent.httpproxy.apiinner.PrepareListener;
import com.tencent.httpproxy.model.DownloadRecord;

import java.util.Map;

/**
 * The P2P proxy as its Java side offers it: offline downloads and their records and storages, online and live play
 * by play id, the play URLs it serves, and its listeners.
 */
public interface P2PProxyApi {

    String getVersion();

    void deinit();

    void setServerConfig(String config);

    void clearCache();

    void setCookie(String cookie);

    int setLiveLibraryPath(String path);

    void switchVideoStorage(String storageId);

    void removeVideoStorage(String storageId);

    void setVideoStorage(String storageId, String directory);

    void setVideoStorageState(String storageId, int state);

    boolean startDownload(String recordId, String referrer, String outputDirectory, boolean override,
            boolean useSeparate, int player, String resolutionName, int mailType, String vuid);

    boolean stopDownload(String recordId);

    boolean removeDownloadRecord(String recordId);

    boolean updateDownloadPosition(String recordId, int ms);

    boolean resumeDownload(String recordId, String url);

    DownloadRecord[] getAllUnFinishRecords();

    DownloadRecord getRecord(String recordId);

    void startUpdateRecordByIndex(int index);

    void prepareMP4(int playId);

    void stopPlay(int playId);

    void setCurAdvRemainTime();

    boolean isLocalVideo(int playId);

    void pushEvent(int event);

    byte[] getCurrentPlayCDNURL();

    long getCurrentOffset(int playId);

    long getTotalOffset(int playId);

    byte[] buildPlayURLMP4(int playId, boolean isVip);

    long getCurrentDuration(int playId);

    int getErrorCode(int playId);

    void setOpenApi(String openId, String accessToken, String appId, String pf);

    void SetIsCharge(int playId, boolean isCharge);

    int StartPlayByUrl(int playId, int fileSize, int playType, String playUrl, String fileName, int format,
            String extraParams);

    boolean isPermitForceOnline(int playId);

    void SetPlayTime(int playId, int isFinishTime, int index);

    int setNextVid(int playId, String nextVid, String format, boolean isVip, boolean isLive, boolean isCharge,
            long seekTime, long duration);

    void clearChargeVideoInfo();

    void SetGuid(int playId, String guid);

    void setPlayCapacity(int playCapacity);

    int startPlayEx_V5(int playId, String vuid, String extraInfo, String param, boolean p2pDisable, boolean isCharge,
            int playType, Map<String, String> extraParams);

    byte[] startPlayMutliPlay(String json);

    int getDWType();

    void setPlayingState(int playId, int playState);

    void setRemainTime(int playId, int remainTime);

    int startLivePlay(String programId, String streamId, String format, int playType, String extraInfo);

    void stopLivePlay(int playId);

    void setTryAccelerate(boolean tryAccelerate);

    void setAdvDownloadListener(AdvDownloadListener listener);

    void setPlayListener(PlayListener listener);

    void setPrepareListener(PrepareListener listener);

    void setUserData(Map<String, Object> userData);
}

package com.tencent.httpproxy;

import android.content.Context;
import com.tencent.httpproxy.api.IAdvDownloadListener;
import com.tencent.httpproxy.api.IDownloadListener;
import com.tencent.httpproxy.api.IDownloadRecord;
import com.tencent.httpproxy.api.IGetvinfoResult;
import com.tencent.httpproxy.api.ILoadRecordsListener;
import com.tencent.httpproxy.api.IPlayListener;
import com.tencent.httpproxy.api.IPrepareListener;
import com.tencent.httpproxy.api.IQualityReport;
import com.tencent.httpproxy.api.ISwitchRecordDirectoryListener;
import com.tencent.httpproxy.api.ISwitchVideoDirectoryListener;
import com.tencent.httpproxy.api.ITimecostReport;
import com.tencent.httpproxy.api.UserDataClass;
import com.tencent.p2pproxy.RecordSwitchHelperWrapper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The download and play proxy: video downloads, their records and storage, and the local play URLs of downloaded videos.
 */
public interface IDownloadFacade {

    void setContext(Context context);

    void setCookie(String cookie);

    void setOpenApi(String openId, String accessToken, String appId, String payToken);

    void setUserData(List<UserDataClass> userDataList);

    int init(String productId, String infoId, String guid, ArrayList<UserDataClass> userDataList);

    void setAdvDownloadListener(IAdvDownloadListener listener);

    IDownloadRecord createDownloadRecord();

    boolean addDownloadRecord(IDownloadRecord downloadRecord);

    void clearCache();

    boolean convertVideoCacheMP4v1(String videoPath, String destFilePath, String dataCheck);

    String getCurrentVideoStorage();

    void setDownloadListener(IDownloadListener listener);

    IDownloadRecord getDownloadRecord(String reportID);

    IDownloadRecord[] getDownloadRecords();

    boolean removeDownloadRecord(String reportID);

    boolean removeDownloadRecords(List<String> reportIDs);

    boolean restartDownload(String reportID);

    boolean restartDownloads(List<String> reportIDs);

    boolean startDownload(String reportID);

    boolean startDownloads(List<String> reportIDs);

    boolean stopDownload(String reportID, boolean isqueryAllData);

    boolean stopDownloads(List<String> reportIDs, boolean isqueryAllData);

    void setLoadRecordsListener(ILoadRecordsListener listener);

    void setPlayListener(IPlayListener listener);

    boolean updateDownloadPosition(String reportID);

    boolean updateDownloadRecord(IDownloadRecord downloadRecord);

    int setNextVid(int P2PPlayType, int videoType, String vids, String cookiesFile, boolean reset);

    int startPlayEx_V5(int P2PPlayType, String url, String cdnDispatchParams, String fileid, boolean playHLS, boolean playLocal, String vid);

    void switchRecordStorage(RecordSwitchHelperWrapper helperWrapper);

    void setSwitchRecordDirectoryListener( ISwitchRecordDirectoryListener listener);

    String startPlayMutliPlay(String filepath);

    String buildPlayURLMP4(int P2PPlayType, boolean playLocal);

    String buildPlayURLHLS(int P2PPlayType);

    void prepareClipMP4(int P2PPlayType, int downloadSpeed);

    void prepareHLS(int P2PPlayType);

    void prepareMP4(int P2PPlayType);

    ITimecostReport getTimecostReport(int P2PPlayType);

    IQualityReport getQualityReport(int P2PPlayType);

    IGetvinfoResult getVideoInfo(int P2PPlayType);

    String getReportID(int P2PPlayType);

    long getTotalOffset(int P2PPlayType);

    long getCurrentOffset(int P2PPlayType);

    void stopPlay(int P2PPlayType);

    void deinit();

    void switchVideoStorage(String newPath);

    void setSwitchVideoDirectoryListener( ISwitchVideoDirectoryListener listener);

    void removeVideoStorage(String path);

    void setVideoStorage(String key, String value);

    List<String> getVideoStoragesList();

    void setVideoStorageState(String key, int state);

    int getVideoStorageState(String path);

    String getVideoStorageDirectory(String key);

    HashMap<String, String> getVideoStorages_new();

    boolean currentProxySupportOfflineDownload();

    String getVersion();

    int getDWType();

    void pushEvent(int state);

    int getErrorCode(int P2PPlayType);

    void loadOfflineDownloads(boolean isResponse);

    String getVideoPath();

    void setPrepareListener(IPrepareListener listener);

    void setPlayCapacity(int capacity);

    boolean addFakeVideoInfo(String vid, String jsonnFk, long generateTime);

    String buildCaptureImageURLMP4(int captureType, boolean interval);

    boolean isLocalVideo(int P2PPlayType);
}

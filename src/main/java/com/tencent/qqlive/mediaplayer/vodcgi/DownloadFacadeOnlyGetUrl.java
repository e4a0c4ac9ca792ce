package com.tencent.qqlive.mediaplayer.vodcgi;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.tencent.httpproxy.IDownloadFacade;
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
import com.tencent.httpproxy.apiinner.FactoryManager;
import com.tencent.p2pproxy.RecordSwitchHelperWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The download facade used when no native proxy is loaded: it only gets play URLs, from the video info and key
 * CGIs (VideoServices), and plays online. It keeps no offline downloads and no records, so every record and storage
 * call finds nothing.
 */
public class DownloadFacadeOnlyGetUrl implements IDownloadFacade {

    private static DownloadFacadeOnlyGetUrl sInstance;

    private final SparseArray<VideoInfo> videoInfos = new SparseArray<VideoInfo>();
    private final SparseArray<Integer> errorCodes = new SparseArray<Integer>();
    private final SparseArray<MediaUrlCallback> requests = new SparseArray<MediaUrlCallback>();
    private volatile IPlayListener playListener;
    private volatile IPrepareListener prepareListener;
    private volatile String cookie;
    private volatile VideoServices.AuthParam openAuth;
    private Context context;

    public static synchronized DownloadFacadeOnlyGetUrl instance() {
        if (sInstance == null) {
            sInstance = new DownloadFacadeOnlyGetUrl();
        }
        return sInstance;
    }

    protected DownloadFacadeOnlyGetUrl() {
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    @Override
    public void setOpenApi(String openId, String accessToken, String appId, String payToken) {
        openAuth = new VideoServices.AuthParam(openId, accessToken, appId, payToken);
    }

    @Override
    public void setUserData(List<UserDataClass> userDataList) {
    }

    @Override
    public int init(String productId, String infoId, String guid, ArrayList<UserDataClass> userDataList) {
        return 0;
    }

    /**
     * Asks the CGIs for the play URL of the video (vid) in a definition (fileid); the play listener hears the video
     * info (onPlayInfoData) or the error (onPlayInfoError). Returns the play id.
     */
    @Override
    public int startPlayEx_V5(final int playId, String url, String cdnDispatchParams, String fileid, boolean playHLS,
            boolean playLocal, String vid) {
        if (TextUtils.isEmpty(vid)) {
            vid = cdnDispatchParams;
        }
        stopPlay(playId);
        if (TextUtils.isEmpty(vid)) {
            setError(playId, 1008);
            return playId;
        }
        MediaUrlCallback callback = new MediaUrlCallback(playId) {
            @Override
            public void onSuccess(int playerId, VideoInfo videoInfo) {
                synchronized (DownloadFacadeOnlyGetUrl.this) {
                    if (requests.get(playerId) != this) {
                        return;
                    }
                    requests.remove(playerId);
                    videoInfos.put(playerId, videoInfo);
                    errorCodes.remove(playerId);
                }
                IPlayListener listener = playListener;
                if (listener != null) {
                    listener.onPlayInfoData(playerId, videoInfo);
                }
            }

            @Override
            public void onFailure(int playerId, int sdkErrorCode, int cgiErrorCode, String errorMessage,
                    Throwable error) {
                synchronized (DownloadFacadeOnlyGetUrl.this) {
                    if (requests.get(playerId) != this) {
                        return;
                    }
                    requests.remove(playerId);
                }
                setError(playerId, sdkErrorCode);
                IPlayListener listener = playListener;
                if (listener != null) {
                    listener.onPlayInfoError(playerId, sdkErrorCode);
                }
            }
        };
        synchronized (this) {
            requests.put(playId, callback);
        }
        VideoServices.AuthParam auth = openAuth != null ? openAuth : new VideoServices.AuthParam(cookie);
        VideoServices.create().getMediaUrl(playId, vid, null, null, playHLS ? VideoInfo.DOWNLOAD_TYPE_HLS : 0,
                fileid, false, false, auth, callback);
        return playId;
    }

    private synchronized void setError(int playId, int errorCode) {
        errorCodes.put(playId, errorCode);
    }

    private synchronized VideoInfo videoInfo(int playId) {
        return videoInfos.get(playId);
    }

    @Override
    public String buildPlayURLMP4(int playId, boolean playLocal) {
        VideoInfo info = videoInfo(playId);
        return info != null ? info.getPlayUrl() : null;
    }

    @Override
    public String buildPlayURLHLS(int playId) {
        VideoInfo info = videoInfo(playId);
        return info != null ? info.getPlayUrl() : null;
    }

    @Override
    public String buildCaptureImageURLMP4(int captureType, boolean interval) {
        return null;
    }

    @Override
    public IGetvinfoResult getVideoInfo(int playId) {
        return videoInfo(playId);
    }

    @Override
    public synchronized int getErrorCode(int playId) {
        Integer code = errorCodes.get(playId);
        return code != null ? code : 0;
    }

    /** Cancels the play's URL request, if one runs, and forgets the play. */
    @Override
    public void stopPlay(int playId) {
        MediaUrlCallback request;
        synchronized (this) {
            request = requests.get(playId);
            requests.remove(playId);
            videoInfos.remove(playId);
            errorCodes.remove(playId);
        }
        if (request != null) {
            request.cancel();
        }
    }

    @Override
    public void prepareClipMP4(int playId, int downloadSpeed) {
    }

    @Override
    public void prepareHLS(int playId) {
    }

    @Override
    public void prepareMP4(int playId) {
    }

    @Override
    public ITimecostReport getTimecostReport(int playId) {
        return null;
    }

    @Override
    public IQualityReport getQualityReport(int playId) {
        return null;
    }

    @Override
    public String getReportID(int playId) {
        return null;
    }

    @Override
    public long getTotalOffset(int playId) {
        return 0;
    }

    @Override
    public long getCurrentOffset(int playId) {
        return 0;
    }

    @Override
    public boolean isLocalVideo(int playId) {
        return false;
    }

    @Override
    public void setPlayListener(IPlayListener listener) {
        playListener = listener;
    }

    @Override
    public void setPrepareListener(IPrepareListener listener) {
        prepareListener = listener;
    }

    @Override
    public void setAdvDownloadListener(IAdvDownloadListener listener) {
    }

    @Override
    public int setNextVid(int playType, int videoType, String vids, String cookiesFile, boolean reset) {
        return 0;
    }

    @Override
    public String startPlayMutliPlay(String filepath) {
        return null;
    }

    @Override
    public void setPlayCapacity(int capacity) {
    }

    @Override
    public String getVersion() {
        return FactoryManager.DEFAULT_VERSION;
    }

    @Override
    public int getDWType() {
        return FactoryManager.JAVA_DW_LIB;
    }

    @Override
    public boolean currentProxySupportOfflineDownload() {
        return false;
    }

    @Override
    public void pushEvent(int state) {
    }

    @Override
    public void deinit() {
    }

    @Override
    public void clearCache() {
    }

    // No offline downloads: records and storages are empty.

    @Override
    public IDownloadRecord createDownloadRecord() {
        return null;
    }

    @Override
    public boolean addDownloadRecord(IDownloadRecord downloadRecord) {
        return false;
    }

    @Override
    public boolean convertVideoCacheMP4v1(String videoPath, String destFilePath, String dataCheck) {
        return false;
    }

    @Override
    public String getCurrentVideoStorage() {
        return null;
    }

    @Override
    public void setDownloadListener(IDownloadListener listener) {
    }

    @Override
    public IDownloadRecord getDownloadRecord(String reportID) {
        return null;
    }

    @Override
    public IDownloadRecord[] getDownloadRecords() {
        return new IDownloadRecord[0];
    }

    @Override
    public boolean removeDownloadRecord(String reportID) {
        return false;
    }

    @Override
    public boolean removeDownloadRecords(List<String> reportIDs) {
        return false;
    }

    @Override
    public boolean restartDownload(String reportID) {
        return false;
    }

    @Override
    public boolean restartDownloads(List<String> reportIDs) {
        return false;
    }

    @Override
    public boolean startDownload(String reportID) {
        return false;
    }

    @Override
    public boolean startDownloads(List<String> reportIDs) {
        return false;
    }

    @Override
    public boolean stopDownload(String reportID, boolean isqueryAllData) {
        return false;
    }

    @Override
    public boolean stopDownloads(List<String> reportIDs, boolean isqueryAllData) {
        return false;
    }

    @Override
    public void setLoadRecordsListener(ILoadRecordsListener listener) {
    }

    @Override
    public boolean updateDownloadPosition(String reportID) {
        return false;
    }

    @Override
    public boolean updateDownloadRecord(IDownloadRecord downloadRecord) {
        return false;
    }

    @Override
    public void switchRecordStorage(RecordSwitchHelperWrapper helperWrapper) {
    }

    @Override
    public void setSwitchRecordDirectoryListener(ISwitchRecordDirectoryListener listener) {
    }

    @Override
    public void switchVideoStorage(String newPath) {
    }

    @Override
    public void setSwitchVideoDirectoryListener(ISwitchVideoDirectoryListener listener) {
    }

    @Override
    public void removeVideoStorage(String path) {
    }

    @Override
    public void setVideoStorage(String key, String value) {
    }

    @Override
    public List<String> getVideoStoragesList() {
        return new ArrayList<String>();
    }

    @Override
    public void setVideoStorageState(String key, int state) {
    }

    @Override
    public int getVideoStorageState(String path) {
        return 0;
    }

    @Override
    public String getVideoStorageDirectory(String key) {
        return null;
    }

    @Override
    public HashMap<String, String> getVideoStorages_new() {
        return new HashMap<String, String>();
    }

    @Override
    public void loadOfflineDownloads(boolean isResponse) {
    }

    @Override
    public String getVideoPath() {
        return null;
    }

    @Override
    public boolean addFakeVideoInfo(String vid, String jsonnFk, long generateTime) {
        return false;
    }
}

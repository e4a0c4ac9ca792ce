package com.tencent.httpproxy.api;

import com.tencent.httpproxy.api.IDownloadListener;
import com.tencent.httpproxy.api.IDownloadRecord;
import com.tencent.httpproxy.api.ILoadRecordsListener;
import com.tencent.httpproxy.api.IRecordSwitchHelper;
import com.tencent.httpproxy.api.ISwitchRecordDirectoryListener;
import com.tencent.httpproxy.api.ISwitchVideoDirectoryListener;
import java.util.HashMap;
import java.util.List;

/**
 * Offline downloads of videos: start, stop, query and remove them.
 */
public interface IDownloadManager {

    boolean addDownloadRecord(IDownloadRecord rec);

    boolean addFakeVideoInfo(String strVid, String strFt, long nSize);

    boolean convertVideoCacheMP4v1(String srcFilePath, String dstFilePath, String vid);

    IDownloadRecord createDownloadRecord();

    IRecordSwitchHelper createRecordSwitchHelper(int eRecordSwitchType);

    IDownloadRecord getDownloadRecord(String strRecordID);

    IDownloadRecord[] getDownloadRecords();

    String getVideoPath();

    String getVideoStorageDirectory(String dirName);

    int getVideoStorageState(String dirName);

    HashMap<String, String> getVideoStorages();

    List<String> getVideoStoragesList();

    void loadOfflineDownloads(boolean loadCache);

    String makeDownloadRecordId(int downloadType, String vid, String defn);

    void pauseDownloadOn3G();

    boolean removeDownloadRecord(String strRecordID);

    boolean removeDownloadRecords(List<String> vecRecordID);

    void removeVideoStorage(String dirName);

    boolean restartDownload(String strRecordID);

    boolean restartDownloads(List<String> vecRecordID);

    void resumeDownloadOn3G();

    void setDownloadListener(IDownloadListener downloadListener);

    void setLoadRecordsListener( ILoadRecordsListener loadRecordsListener);

    void setSwitchRecordDirectoryListener( ISwitchRecordDirectoryListener switchRecordDirectoryListener);

    void setSwitchVideoDirectoryListener( ISwitchVideoDirectoryListener switchVideoDirectoryListener);

    void setVideoStorage(String name, String path);

    void setVideoStorageState(String name, int state);

    boolean startDownload(String strRecordID);

    boolean startDownloads(List<String> vecRecordID);

    boolean stopDownload(String strRecordID, boolean bWaitStop);

    boolean stopDownloads(List<String> vecRecordID, boolean bWaitStop);

    void switchVideoStorage(String name);

    boolean updateDownloadPosition(String strRecordID);

    boolean updateDownloadRecord(IDownloadRecord rec);
    void setCookie(String cookie);

    /** The app went to the background. */
    void appToBack();

    /** The app came back to the foreground. */
    void appToFront();

    /** Refreshes the record at the given index of the records list. */
    void startUpdateRecordByIndex(int index);

    /** The record of a video in a definition (format), or null. */
    IDownloadRecord queryDownload(String vid, String format);

    boolean removeDownload(String vid, String format);

    void setUserData(java.util.Map<String, Object> userData);

    void deinit();

    String getCurrentVersion();

    /** Starts the download of the video and format the parameter names, adding its record first when there is none. */
    boolean startDownload(DownloadParam param);

    /** Stops the download of a video in a format; false when there is no such record. */
    boolean stopDownload(String vid, String format);
}

package com.tencent.httpproxy.api;

import com.tencent.httpproxy.api.IAdvDownloadListener;
import com.tencent.httpproxy.api.IGetvinfoResult;
import com.tencent.httpproxy.api.IPlayListener;
import com.tencent.httpproxy.api.IPrepareListener;

/**
 * Playing through the proxy: local URLs of videos and the state of a play.
 */
public interface IPlayManager {

    String buildCaptureImageURLMP4(int fd, boolean needUseP2PMode);

    String buildPlayURLHLS(int fd);

    String buildPlayURLMP4(int fd, boolean needUseP2PMode);

    long getCurrentOffset(int i);

    int getErrorCode(int fd);

    long getTotalOffset(int p2pPlayType);

    IGetvinfoResult getVideoInfo(int fd);

    boolean isLocalVideo(int fd);

    void prepareClipMP4(int p2pPlayType, int downloadSpeed);

    void prepareHLS(int fd);

    void prepareMP4(int fd);

    void setAdvDownloadListener(IAdvDownloadListener advDownloadListener);

    int setNextVid(int p2pPlayType, int videoType, String vids, String cookiesFile, boolean reset);

    void setPlayCapacity(int playCapacity);

    void setPlayListener(IPlayListener playListener);

    void setPrepareListener(IPrepareListener prepareListener);

    String startAdvPlay(String filepath);

    int startOnlineOrOfflinePlay(int fd, String vinfo, String vtype, String format, boolean needUseP2PMode, boolean needUseP2PCapacity, String vUrl);

    void stopPlay(int fd);

    /** Version of the proxy that serves play; empty when none is loaded. */
    String getCurrentVersion();

    /** Hands the server's proxy configuration (JSON) to the proxy. */
    void setConfig(String serverConfig);
}

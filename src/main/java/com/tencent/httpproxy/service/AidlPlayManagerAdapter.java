package com.tencent.httpproxy.service;

import com.tencent.httpproxy.aidl.IPlayManagerAidl;
import com.tencent.httpproxy.api.IAdvDownloadListener;
import com.tencent.httpproxy.api.IGetvinfoResult;
import com.tencent.httpproxy.api.IPlayListener;
import com.tencent.httpproxy.api.IPlayManager;
import com.tencent.httpproxy.api.IPrepareListener;

/**
 * The play manager of a bound PlayService, used as a local one: every call goes to the service's manager.
 */
public class AidlPlayManagerAdapter implements IPlayManager {

    private final IPlayManagerAidl playManagerAidl;

    public AidlPlayManagerAdapter(IPlayManagerAidl playManagerAidl) {
        this.playManagerAidl = playManagerAidl;
    }

    @Override
    public String buildCaptureImageURLMP4(int fd, boolean needUseP2PMode) {
        return playManagerAidl.buildCaptureImageURLMP4(fd, needUseP2PMode);
    }

    @Override
    public String buildPlayURLHLS(int fd) {
        return playManagerAidl.buildPlayURLHLS(fd);
    }

    @Override
    public String buildPlayURLMP4(int fd, boolean needUseP2PMode) {
        return playManagerAidl.buildPlayURLMP4(fd, needUseP2PMode);
    }

    @Override
    public long getCurrentOffset(int i) {
        return playManagerAidl.getCurrentOffset(i);
    }

    @Override
    public int getErrorCode(int fd) {
        return playManagerAidl.getErrorCode(fd);
    }

    @Override
    public long getTotalOffset(int p2pPlayType) {
        return playManagerAidl.getTotalOffset(p2pPlayType);
    }

    @Override
    public IGetvinfoResult getVideoInfo(int fd) {
        return playManagerAidl.getVideoInfo(fd);
    }

    @Override
    public boolean isLocalVideo(int fd) {
        return playManagerAidl.isLocalVideo(fd);
    }

    @Override
    public void prepareClipMP4(int p2pPlayType, int downloadSpeed) {
        playManagerAidl.prepareClipMP4(p2pPlayType, downloadSpeed);
    }

    @Override
    public void prepareHLS(int fd) {
        playManagerAidl.prepareHLS(fd);
    }

    @Override
    public void prepareMP4(int fd) {
        playManagerAidl.prepareMP4(fd);
    }

    @Override
    public void setAdvDownloadListener(IAdvDownloadListener advDownloadListener) {
        playManagerAidl.setAdvDownloadListener(advDownloadListener);
    }

    @Override
    public int setNextVid(int p2pPlayType, int videoType, String vids, String cookiesFile, boolean reset) {
        return playManagerAidl.setNextVid(p2pPlayType, videoType, vids, cookiesFile, reset);
    }

    @Override
    public void setPlayCapacity(int playCapacity) {
        playManagerAidl.setPlayCapacity(playCapacity);
    }

    @Override
    public void setPlayListener(IPlayListener playListener) {
        playManagerAidl.setPlayListener(playListener);
    }

    @Override
    public void setPrepareListener(IPrepareListener prepareListener) {
        playManagerAidl.setPrepareListener(prepareListener);
    }

    @Override
    public String startAdvPlay(String filepath) {
        return playManagerAidl.startAdvPlay(filepath);
    }

    @Override
    public int startOnlineOrOfflinePlay(int fd, String vinfo, String vtype, String format, boolean needUseP2PMode,
            boolean needUseP2PCapacity, String vUrl) {
        return playManagerAidl.startOnlineOrOfflinePlay(fd, vinfo, vtype, format, needUseP2PMode, needUseP2PCapacity,
                vUrl);
    }

    @Override
    public void stopPlay(int fd) {
        playManagerAidl.stopPlay(fd);
    }

    @Override
    public String getCurrentVersion() {
        return playManagerAidl.getCurrentVersion();
    }

    @Override
    public void setConfig(String serverConfig) {
        playManagerAidl.setConfig(serverConfig);
    }
}

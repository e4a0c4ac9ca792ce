/*
 * Implements the player-facing IPlayManager by delegating to the shared auto facade that
 * FacadeFactory creates. Apart from getCurrentVersion and setConfig, each method forwards its
 * arguments unchanged to that facade and returns its result. Those two methods call FacadeFactory
 * statics directly, so the version reflects the last backend selection and the config updates the
 * factory's shared state.
 */
package com.tencent.httpproxy;

import com.tencent.httpproxy.api.IAdvDownloadListener;
import com.tencent.httpproxy.api.IGetvinfoResult;
import com.tencent.httpproxy.api.IPlayListener;
import com.tencent.httpproxy.api.IPlayManager;
import com.tencent.httpproxy.api.IPrepareListener;

public class PlayManager implements IPlayManager {

    /**
     * All PlayManager instances hold the same facade object, so listeners and play state set
     * through one instance are visible through the others.
     */
    private IDownloadFacade mAutoFacade = null;

    public PlayManager() {
        // Triggers the lazy creation of the shared facade on first use.
        mAutoFacade = FacadeFactory.getAutoFacade();
    }

    @Override
    public String buildCaptureImageURLMP4(int fd, boolean needUseP2PMode) {
        return mAutoFacade.buildCaptureImageURLMP4(fd, needUseP2PMode);
    }

    @Override
    public String buildPlayURLHLS(int fd) {
        return mAutoFacade.buildPlayURLHLS(fd);
    }

    @Override
    public String buildPlayURLMP4(int fd, boolean needUseP2PMode) {
        return mAutoFacade.buildPlayURLMP4(fd, needUseP2PMode);
    }

    @Override
    public long getCurrentOffset(int i) {
        return mAutoFacade.getCurrentOffset(i);
    }

    @Override
    public int getErrorCode(int fd) {
        return mAutoFacade.getErrorCode(fd);
    }

    @Override
    public long getTotalOffset(int p2pPlayType) {
        return mAutoFacade.getTotalOffset(p2pPlayType);
    }

    @Override
    public IGetvinfoResult getVideoInfo(int fd) {
        return mAutoFacade.getVideoInfo(fd);
    }

    @Override
    public boolean isLocalVideo(int fd) {
        return mAutoFacade.isLocalVideo(fd);
    }

    @Override
    public void prepareClipMP4(int p2pPlayType, int downloadSpeed) {
        mAutoFacade.prepareClipMP4(p2pPlayType, downloadSpeed);
    }

    @Override
    public void prepareHLS(int fd) {
        mAutoFacade.prepareHLS(fd);
    }

    @Override
    public void prepareMP4(int fd) {
        mAutoFacade.prepareMP4(fd);
    }

    @Override
    public void setAdvDownloadListener(IAdvDownloadListener advDownloadListener) {
        mAutoFacade.setAdvDownloadListener(advDownloadListener);
    }

    @Override
    public int setNextVid(int p2pPlayType, int videoType, String vids, String cookiesFile, boolean reset) {
        return mAutoFacade.setNextVid(p2pPlayType, videoType, vids, cookiesFile, reset);
    }

    @Override
    public void setPlayCapacity(int playCapacity) {
        mAutoFacade.setPlayCapacity(playCapacity);
    }

    @Override
    public void setPlayListener(IPlayListener playListener) {
        mAutoFacade.setPlayListener(playListener);
    }

    @Override
    public void setPrepareListener(IPrepareListener prepareListener) {
        mAutoFacade.setPrepareListener(prepareListener);
    }

    @Override
    public String startAdvPlay(String filepath) {
        // Forwards to the facade's multi-play entry point with the file path and returns the
        // string it produces.
        return mAutoFacade.startPlayMutliPlay(filepath);
    }

    @Override
    public int startOnlineOrOfflinePlay(int fd, String vinfo, String vtype, String format, boolean needUseP2PMode, boolean needUseP2PCapacity, String vUrl) {
        // Passes every argument in the same order to the facade's extended start method and
        // returns its integer result.
        return mAutoFacade.startPlayEx_V5(fd, vinfo, vtype, format, needUseP2PMode, needUseP2PCapacity, vUrl);
    }

    @Override
    public void stopPlay(int fd) {
        mAutoFacade.stopPlay(fd);
    }

    @Override
    public String getCurrentVersion() {
        return FacadeFactory.getCurrentVersion();
    }

    @Override
    public void setConfig(String serverConfig) {
        // Passes null as the local config, so the force and use flags come from the server's
        // httpproxy_config. The application context lets the factory read and rewrite the stored
        // download config.
        FacadeFactory.setServerConfig(serverConfig, null, com.tencent.httpproxy.api.TencentDownloadProxy.getApplicationContext());
    }
}

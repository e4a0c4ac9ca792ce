package com.tencent.qqlive.mediaplayer.vodcgi;

import com.tencent.httpproxy.IDownloadFacade;
import com.tencent.httpproxy.api.IAdvDownloadListener;
import com.tencent.httpproxy.api.IGetvinfoResult;
import com.tencent.httpproxy.api.IPlayListener;
import com.tencent.httpproxy.api.IPlayManager;
import com.tencent.httpproxy.api.IPrepareListener;

/**
 * The play manager used when no proxy serves play: every call goes to the URL-only facade, which gets play URLs
 * from the video CGIs.
 */
public class VodCgiPlayManager implements IPlayManager {

    private final IDownloadFacade facade = DownloadFacadeOnlyGetUrl.instance();

    @Override
    public String buildCaptureImageURLMP4(int fd, boolean needUseP2PMode) {
        return facade.buildCaptureImageURLMP4(fd, needUseP2PMode);
    }

    @Override
    public String buildPlayURLHLS(int fd) {
        return facade.buildPlayURLHLS(fd);
    }

    @Override
    public String buildPlayURLMP4(int fd, boolean needUseP2PMode) {
        return facade.buildPlayURLMP4(fd, needUseP2PMode);
    }

    @Override
    public long getCurrentOffset(int i) {
        return facade.getCurrentOffset(i);
    }

    @Override
    public int getErrorCode(int fd) {
        return facade.getErrorCode(fd);
    }

    @Override
    public long getTotalOffset(int i) {
        return facade.getTotalOffset(i);
    }

    @Override
    public IGetvinfoResult getVideoInfo(int fd) {
        return facade.getVideoInfo(fd);
    }

    @Override
    public boolean isLocalVideo(int fd) {
        return facade.isLocalVideo(fd);
    }

    @Override
    public void prepareClipMP4(int arg1, int arg2) {
        facade.prepareClipMP4(arg1, arg2);
    }

    @Override
    public void prepareHLS(int fd) {
        facade.prepareHLS(fd);
    }

    @Override
    public void prepareMP4(int fd) {
        facade.prepareMP4(fd);
    }

    @Override
    public void setAdvDownloadListener(IAdvDownloadListener advDownloadListener) {
        facade.setAdvDownloadListener(advDownloadListener);
    }

    @Override
    public int setNextVid(int arg1, int arg2, String arg3, String arg4, boolean arg5) {
        return facade.setNextVid(arg1, arg2, arg3, arg4, arg5);
    }

    @Override
    public void setPlayCapacity(int playCapacity) {
        facade.setPlayCapacity(playCapacity);
    }

    @Override
    public void setPlayListener(IPlayListener playListener) {
        facade.setPlayListener(playListener);
    }

    @Override
    public void setPrepareListener(IPrepareListener prepareListener) {
        facade.setPrepareListener(prepareListener);
    }

    @Override
    public String startAdvPlay(String arg1) {
        return facade.startPlayMutliPlay(arg1);
    }

    @Override
    public int startOnlineOrOfflinePlay(int fd, String vinfo, String vtype, String format, boolean needUseP2PMode,
            boolean needUseP2PCapacity, String vUrl) {
        return facade.startPlayEx_V5(fd, vinfo, vtype, format, needUseP2PMode, needUseP2PCapacity, vUrl);
    }

    @Override
    public void stopPlay(int fd) {
        facade.stopPlay(fd);
    }

    @Override
    public String getCurrentVersion() {
        return facade.getVersion();
    }

    /** The server's proxy configuration chooses among proxies; with the URL-only facade there is none to choose. */
    @Override
    public void setConfig(String serverConfig) {
    }
}

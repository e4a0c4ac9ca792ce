package com.tencent.httpproxy.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tencent.httpproxy.PlayManager;
import com.tencent.httpproxy.aidl.IPlayManagerAidl;
import com.tencent.httpproxy.api.IAdvDownloadListener;
import com.tencent.httpproxy.api.IGetvinfoResult;
import com.tencent.httpproxy.api.IPlayListener;
import com.tencent.httpproxy.api.IPrepareListener;

/**
 * The service that runs the play manager when the proxy is set to play through a service; clients bind to it and
 * get the manager through IPlayManagerAidl.
 */
public class PlayService extends Service {

    private final PlayManager playManager = new PlayManager();

    private final IPlayManagerAidl.Stub binder = new IPlayManagerAidl.Stub() {
        @Override
        public String buildCaptureImageURLMP4(int fd, boolean needUseP2PMode) {
            return playManager.buildCaptureImageURLMP4(fd, needUseP2PMode);
        }

        @Override
        public String buildPlayURLHLS(int fd) {
            return playManager.buildPlayURLHLS(fd);
        }

        @Override
        public String buildPlayURLMP4(int fd, boolean needUseP2PMode) {
            return playManager.buildPlayURLMP4(fd, needUseP2PMode);
        }

        @Override
        public long getCurrentOffset(int i) {
            return playManager.getCurrentOffset(i);
        }

        @Override
        public int getErrorCode(int fd) {
            return playManager.getErrorCode(fd);
        }

        @Override
        public long getTotalOffset(int p2pPlayType) {
            return playManager.getTotalOffset(p2pPlayType);
        }

        @Override
        public IGetvinfoResult getVideoInfo(int fd) {
            return playManager.getVideoInfo(fd);
        }

        @Override
        public boolean isLocalVideo(int fd) {
            return playManager.isLocalVideo(fd);
        }

        @Override
        public void prepareClipMP4(int p2pPlayType, int downloadSpeed) {
            playManager.prepareClipMP4(p2pPlayType, downloadSpeed);
        }

        @Override
        public void prepareHLS(int fd) {
            playManager.prepareHLS(fd);
        }

        @Override
        public void prepareMP4(int fd) {
            playManager.prepareMP4(fd);
        }

        @Override
        public void setAdvDownloadListener(IAdvDownloadListener advDownloadListener) {
            playManager.setAdvDownloadListener(advDownloadListener);
        }

        @Override
        public int setNextVid(int p2pPlayType, int videoType, String vids, String cookiesFile, boolean reset) {
            return playManager.setNextVid(p2pPlayType, videoType, vids, cookiesFile, reset);
        }

        @Override
        public void setPlayCapacity(int playCapacity) {
            playManager.setPlayCapacity(playCapacity);
        }

        @Override
        public void setPlayListener(IPlayListener playListener) {
            playManager.setPlayListener(playListener);
        }

        @Override
        public void setPrepareListener(IPrepareListener prepareListener) {
            playManager.setPrepareListener(prepareListener);
        }

        @Override
        public String startAdvPlay(String filepath) {
            return playManager.startAdvPlay(filepath);
        }

        @Override
        public int startOnlineOrOfflinePlay(int fd, String vinfo, String vtype, String format, boolean needUseP2PMode,
                boolean needUseP2PCapacity, String vUrl) {
            return playManager.startOnlineOrOfflinePlay(fd, vinfo, vtype, format, needUseP2PMode, needUseP2PCapacity,
                    vUrl);
        }

        @Override
        public void stopPlay(int fd) {
            playManager.stopPlay(fd);
        }

        @Override
        public String getCurrentVersion() {
            return playManager.getCurrentVersion();
        }

        @Override
        public void setConfig(String serverConfig) {
            playManager.setConfig(serverConfig);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}

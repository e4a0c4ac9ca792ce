// Stand-in for the video player SDK's DLNA manager interface (player SDK, not served): what a DLNA manager offers.
package com.tencent.qqlive.mediaplayer.api;

import java.util.List;

public interface TVK_IDlnaMgr {

    /** Hears the cast state, the video info of a cast and changes of the devices found. */
    interface DlnaListener {
        void onStateChanged(int state);

        void OnNetVideoInfo(TVK_NetVideoInfo netVideoInfo);

        void onDlnaDeviceChange();
    }

    List<TVK_DlnaDevice> getAvaiableDevice();

    void search(boolean isForceSearch);

    void switchCastDevice(TVK_DlnaDevice device);

    void switchDefinition(String definition);

    void cast(TVK_DlnaDevice device, TVK_UserInfo userInfo, TVK_PlayerVideoInfo videoInfo, String definition,
            long position, long offset);

    void castDefaultDevice(TVK_UserInfo userInfo, TVK_PlayerVideoInfo videoInfo, String definition, long position,
            long offset);

    void pause();

    void start();

    void stop();

    void seekTo(long positionMilsec);

    long getDuration();

    long getCurrentPostion();

    int getVolume();

    void setVolume(int volume);

    int getStatusError();

    int getCurrentStatus();

    boolean isHasDevice();

    TVK_DlnaDevice geCurrentCastDevice();

    void register(DlnaListener listener);

    void unRegister(DlnaListener listener);
}

// Stand-in for the DLNA cast player (a network device protocol, not rebuilt): it keeps the chosen device and sends
// nothing to it, so the status stays idle; without a device its error code is 300.
package com.tencent.qqlive.mediaplayer.dlna;

import com.tencent.qqlive.mediaplayer.api.TVK_NetVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;

import java.util.concurrent.CopyOnWriteArrayList;

public class DlnaPlayer {
    /** Status when nothing is cast. */
    public static final int STATUS_IDLE = 0;
    /** Error code of a cast with no reachable device. */
    public static final int ERROR_NO_DEVICE = 300;

    private static final DlnaPlayer INSTANCE = new DlnaPlayer();

    private final CopyOnWriteArrayList<PlayerListener> listeners = new CopyOnWriteArrayList<>();
    private DlnaRemoteDevice castDevice;
    private int volume;

    public static DlnaPlayer getInstance() {
        return INSTANCE;
    }

    public void addListener(PlayerListener listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }

    public void setCastDevice(DlnaRemoteDevice device) {
        castDevice = device;
    }

    public DlnaRemoteDevice getCastDevice() {
        return castDevice;
    }

    public void switchCastDevice(DlnaRemoteDevice device) {
        castDevice = device;
    }

    public boolean isDeviceActive(DlnaRemoteDevice device) {
        return device != null && device == castDevice;
    }

    public void castVideo(TVK_UserInfo userInfo, TVK_PlayerVideoInfo videoInfo, String definition, long position,
            long offset) {
    }

    public int getStatus() {
        return STATUS_IDLE;
    }

    public int getErrorCode() {
        return castDevice == null ? ERROR_NO_DEVICE : 0;
    }

    public int getPosition() {
        return 0;
    }

    public int getDuration() {
        return 0;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public void seek(int seconds) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void stop() {
    }

    /** Hears the cast player's status and events. */
    public interface PlayerListener {
        void onPlayerStatus(int event);

        void onNetVideoInfo(TVK_NetVideoInfo netVideoInfo);

        void onPlayerEvent(int event, boolean isSuccess);
    }
}

// Stand-in for the TVK video player SDK's native decoder (not served; its libraries are absent).
package com.tencent.qqlive.mediaplayer.playernative;

import android.content.Context;

/**
 * The native player core. Its libraries are not here, so no player can be created: versions are
 * empty and hardware decoding is never tried.
 */
public final class PlayerNative {

    private static final PlayerNative INSTANCE = new PlayerNative();

    private PlayerNative() {
    }

    public static PlayerNative GetPlayerInstance() {
        return INSTANCE;
    }

    /** Version of the loaded core; "" since none is loaded. */
    public String getPlayerCoreVersion() {
        return "";
    }

    public static String getPlayerVersion() {
        return "";
    }

    /** Version of the hardware decoding part of the core; "" since none is loaded. */
    public static String getPlayerHWDecVersion() {
        return "";
    }

    public static boolean isCanTryHwDec() {
        return false;
    }

    /** Error code of every call: the core is not loaded. */
    public static final int ERROR_NO_CORE = -1;

    /** Creates a native player; none can be created here, so the id is ERROR_NO_CORE. */
    public int InitPlayer(IPlayerNativeCallBack callBack, Context context, int playerType, boolean hardwareDecoding) {
        return ERROR_NO_CORE;
    }

    public void updateCallBack(int playerId, IPlayerNativeCallBack callBack) {
    }

    public void unInitPlayer(int playerId) {
    }

    public void setUserInfo(String qq, String openId, String accessToken, String appId) {
    }

    public void setBufferSize(int playerId, int minBuffer, int maxBuffer, int preloadBuffer) {
    }

    public void setAdConfig(int playerId, int bufferTimeout, int maxBufferSize, int minBufferCompletedPercent,
            int adProtectTime) {
    }

    public void setDataSource(int playerId, String streamId, String url, int playerType, int avFormat,
            boolean onlyAudio) {
    }

    public void setStartAndEndPosition(int playerId, long startPosition, long skipEnd) {
    }

    public void setTcpTimeoutAndRetry(int playerId, int timeoutMilliSec, int retryTimes) {
    }

    public void setExtraParameters(int playerId, int key, int value, long extra) {
    }

    public void setExtraDownloadInfo(int playerId, int videoBitrateKbps, int videoBuffSize, int audioBuffSize,
            int audioBitrateKbps, int audioChannelMode, int audioSampleRate) {
    }

    public int prepareAsync(int playerId) {
        return ERROR_NO_CORE;
    }

    public int start(int playerId) {
        return ERROR_NO_CORE;
    }

    public int pause(int playerId) {
        return ERROR_NO_CORE;
    }

    public int resume(int playerId) {
        return ERROR_NO_CORE;
    }

    public int stop(int playerId) {
        return ERROR_NO_CORE;
    }

    public int seekTo(int playerId, int msec, int mode) {
        return ERROR_NO_CORE;
    }

    public long getDuration(int playerId) {
        return 0;
    }

    public long getCurrentPosition(int playerId) {
        return 0;
    }

    public long getPlayerBufferLen(int playerId) {
        return 0;
    }

    public int getPlayingSliceNO(int playerId) {
        return 0;
    }

    public int getLastErrNO(int playerId) {
        return ERROR_NO_CORE;
    }

    public int getAudioSampleRate(int playerId) {
        return 0;
    }
}

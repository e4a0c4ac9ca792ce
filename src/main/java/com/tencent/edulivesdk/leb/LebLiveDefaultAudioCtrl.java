/*
 * Audio control for the playback-only context: most microphone, speaker and callback methods only
 * log, and enableMic reports -1 to its callback. The volume calls are forwarded to the operator
 * listener and return 0 when it is null. changeRoleAndEnableMic instead asks the downgrade
 * listener to switch the live mode and, once that succeeds, repeats the same call on the audio
 * control that EduLiveManager then returns, handing the request to the new session.
 */
package com.tencent.edulivesdk.leb;

import com.tencent.edu.utils.EduLog;
import com.tencent.edulivesdk.EduLiveManager;
import com.tencent.edulivesdk.adapt.IAudioCtrl;
import com.tencent.edulivesdk.adapt.IEduLive;

public class LebLiveDefaultAudioCtrl implements IAudioCtrl {
    private static final String TAG = "EduLive.LebDefaultAudioCtrl";

    /**
     * Both listeners may be null; each method that uses one checks it first.
     */
    private ILebLiveDowngradeListener downgradeListener;
    private ILebAudioOperatorListener operatorListener;

    public LebLiveDefaultAudioCtrl(ILebLiveDowngradeListener liveDowngradeListener, ILebAudioOperatorListener audioOperatorListener) {
        downgradeListener = liveDowngradeListener;
        operatorListener = audioOperatorListener;
    }

    @Override
    public void enableMic(final boolean bEnable, final IEduLive.IAVCallback callback) {
        if (callback != null) {
            callback.onComplete(-1, "LebDefaultAudioCtrl enableMic has not function error");
        }
        EduLog.e(TAG, "enableMic function error");
    }

    @Override
    public void changeRoleAndEnableMic(final boolean bEnable, final IEduLive.IAVCallback callback) {
        if (downgradeListener != null) {
            // The true flag marks this as a raise-hand switch, so the context records a reason
            // event before switching.
            downgradeListener.onDowngrade(new EduLiveManager.IStartSessionListener() {
                @Override
                public void onCreateRoomFail() {
                    // If the new room cannot be created, the request ends with -1 and the
                    // microphone call is not repeated.
                    if (callback != null) {
                        callback.onComplete(-1, "changeRoleAndEnableMic onCreateRoomFail");
                    }
                }

                @Override
                public void onCreateRoomSuccess() {
                    // With a null callback the switch still happens and the mic call is
                    // repeated without a callback.
                    if (callback == null) {
                        EduLog.e(TAG, "changeRoleAndEnableMic callback == null");
                    }
                    EduLiveManager.getInstance().getEduLive().getAudioCtrl().changeRoleAndEnableMic(bEnable, callback);
                }
            }, true);
        }
    }

    @Override
    public int getMicState() {
        EduLog.e(TAG, "getMicState function error");
        return 0;
    }

    @Override
    public void enableSpeaker(boolean bEnable) {
        EduLog.e(TAG, "enableSpeaker function error");
    }

    @Override
    public void muteAudio(boolean muted) {
        EduLog.e(TAG, "muteAudio function error");
    }

    @Override
    public void muteAudio(boolean muted, boolean playAVOP) {
        EduLog.e(TAG, "muteAudio function error");
    }

    @Override
    public void enableRemoteAudio(boolean enable) {
        EduLog.e(TAG, "enableRemoteAudio function error");
    }

    @Override
    public void registerLocalAudioPreviewCallback(IAudioPreviewCallback callback) {
        EduLog.e(TAG, "registerLocalAudioPreviewCallback function error");
    }

    @Override
    public void unRegisterLocalAudioDataCallback() {
        EduLog.e(TAG, "unRegisterLocalAudioDataCallback function error");
    }

    @Override
    public void registerRemoteAudioPreviewCallback(IAudioPreviewCallback callback) {
        EduLog.e(TAG, "registerRemoteAudioPreviewCallback function error");
    }

    @Override
    public void unRegisterRemoteAudioDataCallback() {
        EduLog.e(TAG, "unRegisterRemoteAudioDataCallback function error");
    }

    @Override
    public void enableAudioVolumeEvaluation(int intervalMs) {
        if (operatorListener == null) {
            EduLog.e(TAG, "enableAudioVolumeEvaluation mILebAudioOperatorListener == null error");
            return;
        }
        operatorListener.enableAudioVolumeEvaluation(intervalMs);
    }

    @Override
    public int getDynamicVolume() {
        if (operatorListener == null) {
            EduLog.e(TAG, "getDynamicVolume mILebAudioOperatorListener == null error");
            return 0;
        }
        return operatorListener.getDynamicVolume();
    }

    @Override
    public int getDynamicVolumeById(String userId) {
        if (operatorListener == null) {
            EduLog.e(TAG, "getDynamicVolumeById mILebAudioOperatorListener == null error");
            return 0;
        }
        return operatorListener.getDynamicVolumeById(userId);
    }
}

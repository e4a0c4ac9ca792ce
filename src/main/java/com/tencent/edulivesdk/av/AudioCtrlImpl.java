/*
 * Adapts an underlying AV audio controller to the IAudioCtrl interface. Turning the mic on or off
 * first changes the user's role through the room controller, and only then calls enableMic, so one
 * caller callback carries either the role-change failure or the mic result. Every method that
 * touches audioCtrl first checks it for null and then logs and returns, returns 0, or reports -1.
 * The local and remote preview registrations each reuse one frame object, which is refilled on
 * each delivery.
 */
package com.tencent.edulivesdk.av;

import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.edu.utils.AssertUtils;
import com.tencent.edu.utils.EduLog;
import com.tencent.edulivesdk.adapt.IAudioCtrl;
import com.tencent.edulivesdk.adapt.IEduLive;
import com.tencent.edulivesdk.adapt.IRoomMultiCtrl;

/**
 *音频接口
 */
public class AudioCtrlImpl implements IAudioCtrl {
    private static final String TAG = "EduLive.AudioCtrlImpl";
    /**
     * May be null. enableMic then reports -1, the getters return 0, and the other methods simply
     * return.
     */
    private final AVAudioCtrl audioCtrl;
    private final IAVContext avContext;
    /**
     * Created on the first local registration and kept for every later frame. Listeners always
     * receive this same instance, so they must copy any values they need after onFrameReceive
     * returns.
     */
    private IAudioCtrl.AudioFrame localAudioFrame;
    private IAudioCtrl.AudioFrame remoteAudioFrame;

    public AudioCtrlImpl(IAVContext avContext, AVAudioCtrl audioCtrl) {
        this.avContext = avContext;
        this.audioCtrl = audioCtrl;
    }

    /**
     * 角色变更并切换麦克风打开状态
     * @param isOpen 切换麦克风状态
     * @param callback 成功和失败的回调
     */
    @Override
    public void changeRoleAndEnableMic(boolean isOpen, IEduLive.IAVCallback callback) {
        // The role change completes asynchronously, so the caller's callback fires later from the
        // room controller's completion, not before this method returns.
        AssertUtils.assertOnUiThread();
        if (isOpen) {
            openMic(callback);
        } else {
            closeMic(callback);
        }
    }

    @Override
    public void enableAudioVolumeEvaluation(int mIntervalMS) {
    }

    /**
     * 麦克风状态改变
     * @param isOpen 切换麦克风状态
     * @param callback 成功和失败的回调
     */
    @Override
    public void enableMic(boolean isOpen, final IEduLive.IAVCallback callback) {
        EduLog.i(TAG, "enableMic, isEnable:%s", isOpen);
        if (audioCtrl == null) {
            EduLog.e(TAG, "enableMic miss context");
            if (callback != null) {
                callback.onComplete(-1, "enableMic miss context");
            }
            return;
        }
        // A false return means the request was not accepted, and it is reported as -1. An accepted
        // request reports the SDK's own result code from the completion, where 0 means success.
        if (!audioCtrl.enableMic(isOpen, new AVAudioCtrl.EnableMicCompleteCallback() {
            @Override
            protected void onComplete(boolean result_enable, int result) {
                super.onComplete(result_enable, result);
                String logstr = "mic " + (result_enable ? "open " : "close ") + (result == 0 ? "success " : "failed ")+ result;
                if (callback != null) {
                    callback.onComplete(result, "enableMic result :" + result);
                }
                EduLog.i(TAG, logstr);
            }
        })) {
            EduLog.e(TAG, "enableMic fail, ret false");
            if (callback != null) {
                callback.onComplete(-1, "enableMic fail, ret false");
            }
        }
    }

    @Override
    public void enableRemoteAudio(boolean isEnable) {
        AssertUtils.assertOnUiThread();
        if (audioCtrl == null) {
            return;
        }
        if (isEnable) {
            // Resuming or pausing the remote audio leaves the local mic state unchanged.
            audioCtrl.resumeAudio();
        } else {
            audioCtrl.pauseAudio();
        }
    }

    /**
     * 扬声器状态设置
     * @param isEnable 扬声器状态
     */
    @Override
    public void enableSpeaker(boolean isEnable) {
        EduLog.w(TAG, "enableSpeaker:" + isEnable);
        if (audioCtrl == null) {
            return;
        }
        // The outcome is only logged; callers of enableSpeaker are never told whether it
        // succeeded.
        audioCtrl.enableSpeaker(isEnable, new AVAudioCtrl.EnableSpeakerCompleteCallback() {
            @Override
            public void onComplete(boolean result_enable, int result) {
                EduLog.w(TAG, "EnableSpeakerCompleteCallback onComplete  enable: %s, reult: %s",  String.valueOf(result_enable), String.valueOf(result));
            }
        });
    }

    @Override
    public int getDynamicVolume() {
        AssertUtils.assertOnUiThread();
        // Returns 0 when there is no controller, so a missing controller looks the same as
        // silence.
        return audioCtrl == null ? 0 : audioCtrl.getDynamicVolume();
    }

    @Override
    public int getDynamicVolumeById(String id) {
        AssertUtils.assertOnUiThread();
        return audioCtrl == null ? 0 : audioCtrl.getDynamicVolumeById(id);
    }

    @Override
    public int getMicState() {
        AssertUtils.assertOnUiThread();
        return audioCtrl == null ? 0 : audioCtrl.getMicState();
    }

    @Override
    public void registerLocalAudioPreviewCallback(final IAudioCtrl.IAudioPreviewCallback callback) {
        if (audioCtrl == null) {
            EduLog.e(TAG, "registAudioPreviewCallback mAVAudioCtrl == null fail");
            return;
        }
        if (localAudioFrame == null) {
            localAudioFrame = new IAudioCtrl.AudioFrame();
        }
        // The source code 2 is the same value unRegisterLocalAudioDataCallback passes, and the two
        // must stay in step. Only the sample rate, channel count, timestamp and identifier are
        // copied into the shared frame.
        audioCtrl.registAudioDataCallbackWithByteBuffer(
                2,
                new AVAudioCtrl.RegistAudioDataCompleteCallbackWithByteBuffer() {
                    @Override
                    public int onComplete(AVAudioCtrl.AudioFrameWithByteBuffer avFrame, int extraData) {
                        // A null frame or a null listener skips delivery, but the method still
                        // returns 0 to the SDK.
                        if (avFrame == null || callback == null) {
                            EduLog.e(TAG, "registLocalAudioPreviewCallback : " + "avFrame is null");
                            return 0;
                        }
                        localAudioFrame.sampleRate = avFrame.sampleRate;
                        localAudioFrame.channelNum = avFrame.channelNum;
                        localAudioFrame.timeStamp = avFrame.timeStamp;
                        localAudioFrame.identifier = avFrame.identifier;
                        callback.onFrameReceive(localAudioFrame);
                        return 0;
                    }
                });
    }

    @Override
    public void registerRemoteAudioPreviewCallback(final IAudioCtrl.IAudioPreviewCallback callback) {
        if (audioCtrl == null) {
            EduLog.e(TAG, "regisRemoteAudioPreviewCallback mAVAudioCtrl == null fail");
            return;
        }
        if (remoteAudioFrame == null) {
            remoteAudioFrame = new IAudioCtrl.AudioFrame();
        }
        // Source code 5 pairs with unRegisterRemoteAudioDataCallback. The remote path otherwise
        // mirrors the local one, using its own reused frame.
        audioCtrl.registAudioDataCallbackWithByteBuffer(
                5,
                new AVAudioCtrl.RegistAudioDataCompleteCallbackWithByteBuffer() {
                    @Override
                    public int onComplete(AVAudioCtrl.AudioFrameWithByteBuffer avFrame, int extraData) {
                        if (avFrame == null || callback == null) {
                            EduLog.e(TAG, "regisRemoteAudioPreviewCallback : " + "avFrame is null");
                            return 0;
                        }
                        remoteAudioFrame.sampleRate = avFrame.sampleRate;
                        remoteAudioFrame.channelNum = avFrame.channelNum;
                        remoteAudioFrame.timeStamp = avFrame.timeStamp;
                        remoteAudioFrame.identifier = avFrame.identifier;
                        callback.onFrameReceive(remoteAudioFrame);
                        return 0;
                    }
                });
    }

    @Override
    public void unRegisterLocalAudioDataCallback() {
        if (audioCtrl == null) {
            return;
        }
        audioCtrl.unregistAudioDataCallback(2);
        EduLog.d(TAG, "unRegistLocalAudioDataCallback");
    }

    @Override
    public void unRegisterRemoteAudioDataCallback() {

        if (audioCtrl == null) {
            return;
        }
        audioCtrl.unregistAudioDataCallback(5);
        EduLog.d(TAG, "unRegisterRemoteAudioDataCallback");
    }

    /**
     * 通过房间模式设置麦克风状态（角色变更） 和 关闭麦克风操作
     * @param callback 角色变更和enableMic的回调
     */
    private void closeMic(final IEduLive.IAVCallback callback) {
        EduLog.w(TAG, "closeMicInternal--");
        // The room controller can be null (the interface marks it Nullable). In that case no role
        // change is attempted and the caller gets -2, which sets it apart from the -1 used for mic
        // failures.
        IRoomMultiCtrl roomCtrl = avContext.getRoomMultiCtrl();
        if (roomCtrl == null) {
            EduLog.w(TAG, "closeMicInternal roomMultiCtrl == null fail");
            if (callback != null) {
                callback.onComplete(-2, "closeMicInternal roomMultiCtrl == null fail");
            }
            return;
        }

        // 角色变更
        roomCtrl.changeRoleToAudience(avContext.getLiveConfig(), new IEduLive.IAVCallback() {
            @Override
            public void onComplete(int result, String errMsg) {
                // A failed switch to audience stops here with the role-change code, so the mic is
                // only closed after a successful role change.
                if (result != 0) {
                    EduLog.w(TAG, "closeMicInternal changeRoleToAudience fail code ：" + result + " message :" + errMsg);
                    if (callback != null) {
                        callback.onComplete(result, errMsg);
                    }
                    return;
                }
                // MIC：关闭麦克风上行（暂停声音流上传）
                enableMic(false, callback);
            }
        });
    }
    /**
     * 通过房间模式设置麦克风状态（角色变更） 和 打开麦克风操作
     * @param callback 角色变更和enableMic的回调；如果角色变更失败，直接回调失败，成功的话继续调用enableMic
     */
    private void openMic(final IEduLive.IAVCallback callback) {
        EduLog.w(TAG, "openMicInternal--");
        IRoomMultiCtrl roomCtrl = avContext.getRoomMultiCtrl();
        if (roomCtrl == null) {
            EduLog.w(TAG, "openMicInternal roomMultiCtrl == null fail");
            if (callback != null) {
                callback.onComplete(-2, "openMicInternal roomMultiCtrl == null fail");
            }
            return;
        }
        // 角色变更
        roomCtrl.changeRoleToSpeaker(avContext.getLiveConfig(), new IEduLive.IAVCallback() {
            @Override
            public void onComplete(int result, String message) {
                if (result != 0) {
                    EduLog.e(TAG, "openMicInternal changeRoleToAudience fail code ：" + result + " message :" + message);
                    if (callback != null) {
                        callback.onComplete(result, message);
                    }
                    return;
                }
                EduLog.w(TAG, "openMicInternal changeRoleToSpeaker Success");
                // MIC：打开麦克风上行
                enableMic(true, callback);
            }
        });
    }

    public void destroy() {

    }
}

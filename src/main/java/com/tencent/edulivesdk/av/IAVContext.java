/*
 * The contract for an AV context. It has lifecycle calls (init, enterAVRoom, switchRoom, exitRoom,
 * destroy) and accessors for the room, audio and video controllers, the TIM login controller, the
 * live config and the current state. The room controller may be null, so callers must check it.
 */
package com.tencent.edulivesdk.av;

import android.view.SurfaceHolder;

import androidx.annotation.Nullable;

import com.tencent.edulivesdk.adapt.IAudioCtrl;
import com.tencent.edulivesdk.adapt.IContext;
import com.tencent.edulivesdk.adapt.ILiveConfig;
import com.tencent.edulivesdk.adapt.IRoomMultiCtrl;
import com.tencent.edulivesdk.adapt.IVideoCtrl;
import com.tencent.edulivesdk.internal.EduContextState;

public interface IAVContext extends IContext {
    // AV
    void init(ILiveConfig param, IAVContextInitCallback callback);
    void enterAVRoom();
    void exitRoom();
    void switchRoom(ILiveConfig param);
    void destroy();

    long getRoomId();
    @Override
    @Nullable
    IRoomMultiCtrl getRoomMultiCtrl();
    @Override
    IAudioCtrl getAudioCtrl();
    @Override
    ILiveConfig getLiveConfig();

    @Override
    IVideoCtrl getVideoCtrl();

    @Override
    boolean isRoomEntered();

    TIMLoginCtrl getTIMLoginCtr();

    EduContextState getState();

    void setRenderMgrAndHolder11(SurfaceHolder surfaceHolder);

    interface IAVContextInitCallback {
        void onComplete();

        /**
         * Reports which module failed, together with its code and message, while onComplete
         * signals success.
         */
        void onError(ErrorModule module, int code, String msg);
    }
}

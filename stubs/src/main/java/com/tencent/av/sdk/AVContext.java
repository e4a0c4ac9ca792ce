// Stand-in for the AV SDK (not served): only the members the app calls; no media engine runs here.
package com.tencent.av.sdk;

import android.content.Context;
import android.view.SurfaceHolder;

import com.tencent.av.opengl.GraphicRendererMgr;

/**
 * The engine is native and absent here: createInstance gives null, which the callers treat as a
 * failed start. The members below only keep subclasses and callers compiling; each one that
 * takes a callback reports failure on the main looper.
 */
public abstract class AVContext {
    protected Context mContext;

    public static class Config {
        public String sdkAppId;
        public String sdkAppIdToken;
        public String uidType;
        public String openAppId;
        public String openId;
        public String accessToken;
    }

    public static class StartParam {
        public int sdkAppId;
        public String accountType;
        public String appIdAt3rd;
        public String identifier;
        public int engineCtrlType;
    }

    public static class StartContextCompleteCallback {
        protected void OnComplete(int result) {
        }
    }

    public static class CloseContextCompleteCallback {
        protected void OnComplete() {
        }
    }

    public static class CloseRoomCompleteCallback {
        protected void OnComplete(int result) {
        }
    }

    public static AVContext createInstance(Context context) {
        return null;
    }

    public void start(StartParam param, final AVCallback callback) {
        if (callback != null) {
            AVUILoopProxy.postTaskToMainLooper(new Runnable() {
                @Override
                public void run() {
                    callback.onComplete(AVError.AV_ERR_FAILED, AVError.NO_ENGINE);
                }
            });
        }
    }

    public int stop() {
        return AVError.AV_ERR_FAILED;
    }

    public void destroy() {
    }

    public int enterRoom(final AVRoomMulti.EventListener listener, InternalEnterParam param) {
        if (listener != null) {
            AVUILoopProxy.postTaskToMainLooper(new Runnable() {
                @Override
                public void run() {
                    listener.onEnterRoomComplete(AVError.AV_ERR_FAILED, AVError.NO_ENGINE);
                }
            });
        }
        return AVError.AV_ERR_FAILED;
    }

    public int exitRoom() {
        return AVError.AV_ERR_FAILED;
    }

    public int switchRoom(AVRoomMulti.ChangeRoomInfo info) {
        return AVError.AV_ERR_FAILED;
    }

    public AVRoomMulti getRoom() {
        return null;
    }

    public AVAudioCtrl getAudioCtrl() {
        return null;
    }

    public AVVideoCtrl getVideoCtrl() {
        return null;
    }

    public AVCustomSpearEngineCtrl getCustomSpearEngineCtrl() {
        return null;
    }

    public void setAppVersion(String version) {
    }

    public void setRenderMgr(GraphicRendererMgr renderMgr) {
    }

    public void setRenderMgrAndHolder(GraphicRendererMgr renderMgr, SurfaceHolder holder) {
    }

    public void startContext(Context context, final StartContextCompleteCallback callback) {
        mContext = context;
        if (callback != null) {
            AVUILoopProxy.postTaskToMainLooper(new Runnable() {
                @Override
                public void run() {
                    callback.OnComplete(AVError.AV_ERR_FAILED);
                }
            });
        }
    }

    public void closeContext(final CloseContextCompleteCallback callback) {
        if (callback != null) {
            AVUILoopProxy.postTaskToMainLooper(new Runnable() {
                @Override
                public void run() {
                    callback.OnComplete();
                }
            });
        }
    }

    public void closeRoom(final CloseRoomCompleteCallback callback) {
        if (callback != null) {
            AVUILoopProxy.postTaskToMainLooper(new Runnable() {
                @Override
                public void run() {
                    callback.OnComplete(AVError.AV_ERR_FAILED);
                }
            });
        }
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }
}

/*
 * Passes user-driven audio and video operations through to the live SDK instance that
 * EduLiveManager holds when this object is constructed. Every method first checks that instance,
 * and some also reject an empty uin or account; on failure they log an error and either return or
 * return null. Callers therefore get a silent no-op instead of an exception when the SDK is
 * unavailable. The class is abstract and leaves the rest of the interface to subclasses, such as
 * session start and close, release, requesting all streams and pushing events.
 */
package com.tencent.edu.module.audiovideo.session;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.tencent.edu.utils.EduLog;
import com.tencent.edulivesdk.EduLiveManager;
import com.tencent.edulivesdk.adapt.IAudioCtrl;
import com.tencent.edulivesdk.adapt.IContext;
import com.tencent.edulivesdk.adapt.IEduLive;
import com.tencent.edulivesdk.adapt.IRoomMultiCtrl;
import com.tencent.edulivesdk.adapt.IVideoCtrl;
import com.tencent.edulivesdk.event.EduLiveEvent;

import java.util.List;

/**
 * 用户操作视频回调包装
 */
public abstract class EduLiveUserOperateBaseWrap implements IEduLiveUserOperateListener {

    private static final String TAG = "EduLive.EduAvSessionBaseWrap";
    /**
     * Read only once, in the constructor. If the manager had no instance at that moment, every
     * call on this wrapper stays a logged no-op for its whole lifetime.
     */
    private IEduLive eduLive;

    public EduLiveUserOperateBaseWrap() {
        eduLive = EduLiveManager.getInstance().getEduLive();
    }


    @Override
    public void addForceNotCutUin(String uin) {
        // Both null and empty uin are rejected, so nothing reaches the SDK without an id.
        if (eduLive == null || TextUtils.isEmpty(uin)) {
            EduLog.e(TAG, "addForceNotCutUin mEduLiveManager == null || TextUtils.isEmpty(uin)");
            return;
        }
        eduLive.addForceNotCutUin(uin);
    }

    @Override
    public void attachRenderView(ViewGroup container, String uin, int videoSrcType, IEduLive.OnVideoFrameRenderListener listener
            , View.OnTouchListener onTouchListener) {
        // Unlike most calls here, container, uin and listeners are passed through unchecked; only
        // the SDK instance is guarded.
        if (eduLive == null) {
            EduLog.e(TAG, "attachRenderView mEduLiveManager == null");
            return;
        }
        eduLive.attachRenderView(container, uin, videoSrcType, listener, onTouchListener);
    }

    @Override
    public void cancelVideoSrc(String account, int videoSrcType) {
        // An empty account is rejected as well as a null one; videoSrcType itself is never
        // checked.
        if (eduLive == null || TextUtils.isEmpty(account)) {
            EduLog.e(TAG, "cancelVideoSrc mEduLiveManager == null || account == null");
            return;
        }
        eduLive.cancelVideoSrc(account, videoSrcType);
    }

    @Override
    public IAudioCtrl getAudioCtrl() {
        // Each controller getter returns null when the SDK instance is missing, so callers must
        // null-check the result.
        if (eduLive == null) {
            EduLog.e(TAG, "getAudioCtrl mEduLiveManager == null");
            return null;
        }
        return eduLive.getAudioCtrl();
    }

    @Override
    public IContext getEduAVContext() {
        if (eduLive == null) {
            EduLog.e(TAG, "getEduAVContext mEduLiveManager == null");
            return null;
        }
        return eduLive.getEduAVContext();
    }

    @Nullable
    @Override
    public IRoomMultiCtrl getRoomMultiCtrl() {
        if (eduLive == null) {
            EduLog.e(TAG, "getRoomMultiCtrl mEduLiveManager == null");
            return null;
        }
        return eduLive.getRoomMultiCtrl();
    }

    @Override
    public IVideoCtrl getVideoCtrl() {
        if (eduLive == null) {
            EduLog.e(TAG, "getVideoCtrl mEduLiveManager == null");
            return null;
        }
        return eduLive.getVideoCtrl();
    }

    @Override
    public void muteTeacherRemoteAudio(boolean ismute) {
        if (eduLive == null) {
            EduLog.e(TAG, "muteTeacherRemoteAudio mEduLiveManager == null");
            return;
        }
        eduLive.muteTeacherRemoteAudio(ismute);
    }

    @Override
    public void pauseMedia() {
        if (eduLive == null) {
            EduLog.e(TAG, "pauseMedia mEduLiveManager == null");
            return;
        }
        eduLive.pauseMedia();
    }

    @Override
    public void removeAllRequestView() {
        if (eduLive == null) {
            EduLog.e(TAG, "removeAllRequestView mEduLiveManager == null");
            return;
        }
        eduLive.removeAllRequestView();
    }

    @Override
    public void requestVideoSrc(List<EduLiveEvent.VideoStream> videoList) {
        // Only a null list is rejected; an empty list is still forwarded to the SDK.
        if (eduLive == null || videoList == null) {
            EduLog.e(TAG, "requestVideoSrc mEduLiveManager == null || videoList == null");
            return;
        }
        eduLive.requestVideoSrc(videoList);
    }

    @Override
    public void resetScale() {
        if (eduLive == null) {
            EduLog.e(TAG, "resetScale mEduLiveManager == null");
            return;
        }
        eduLive.resetScale();
    }

    @Override
    public void resumeMedia() {
        if (eduLive == null) {
            EduLog.e(TAG, "resumeMedia mEduLiveManager == null");
            return;
        }
        eduLive.resumeMedia();
    }

    @Override
    public void setFillMode(String account, int videoSrcType, boolean fill) {

        // The same account guard as cancelVideoSrc; an empty account means fill mode is never
        // applied.
        if (eduLive == null || TextUtils.isEmpty(account)) {
            EduLog.e(TAG, "setFillMode mEduLiveManager == null || account == null");
            return;
        }
        eduLive.setFillMode(account, videoSrcType, fill);
    }

    @Override
    public void setVideoRotation(String uin, int rotation) {
        // The rotation value goes through as given, with no range check.
        if (eduLive == null || TextUtils.isEmpty(uin)) {
            EduLog.e(TAG, "setVideoRotation mEduLiveManager == null || TextUtils.isEmpty(uin)");
            return;
        }
        eduLive.setVideoRotation(uin, rotation);
    }

    @Override
    public void setVideoViewMirror(String uin, boolean mirror) {
        if (eduLive == null || TextUtils.isEmpty(uin)) {
            EduLog.e(TAG, "setVideoViewMirror mEduLiveManager == null || TextUtils.isEmpty(uin)");
            return;
        }
        eduLive.setVideoViewMirror(uin, mirror);
    }

    @Override
    public void setVideoViewSupportScale(boolean isSupportScale) {
        if (eduLive == null) {
            EduLog.e(TAG, "setVideoViewSupportScale mEduLiveManager == null");
            return;
        }
        eduLive.setVideoViewSupportScale(isSupportScale);
    }
}

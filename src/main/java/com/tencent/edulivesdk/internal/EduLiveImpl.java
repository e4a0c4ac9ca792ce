/*
 * Routes every IEduLive call to one of two backends, a TRTCLiveImpl or a LebLiveImpl, chosen by
 * the liveType field. Both backends are built up front, and setLiveType picks which one receives
 * calls from then on. While liveType is LIVE_TYPE_NONE, LIVE_TYPE_DEFAULT or any other value, void
 * calls do nothing, object getters return null and isInit returns false. This means setLiveType
 * must run before initEduContext and the room calls. The wrapper keeps no state of its own besides
 * the selector.
 */
package com.tencent.edulivesdk.internal;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.tencent.edulivesdk.adapt.IAudioCtrl;
import com.tencent.edulivesdk.adapt.IContext;
import com.tencent.edulivesdk.adapt.IEduLive;
import com.tencent.edulivesdk.adapt.ILiveConfig;
import com.tencent.edulivesdk.adapt.IRoomMultiCtrl;
import com.tencent.edulivesdk.adapt.IVideoCtrl;
import com.tencent.edulivesdk.event.EduLiveEvent;
import com.tencent.edulivesdk.event.IEduLiveEvent;
import com.tencent.edulivesdk.leb.LebLiveImpl;
import com.tencent.edulivesdk.trtc.TRTCLiveImpl;
import com.tencent.edulivesdk.video.VideoRenderMgr;

import java.util.List;

public class EduLiveImpl implements IEduLive {
    private static final String TAG = "EduLive.LiveRoomWrap";
    /**
     * Only LIVE_TYPE_TRTC and LIVE_TYPE_LEB are dispatched. NONE is the starting value, and
     * DEFAULT is accepted by setLiveType but routes nowhere in this class.
     */
    public static final int LIVE_TYPE_NONE = -1;
    public static final int LIVE_TYPE_DEFAULT = 1;
    public static final int LIVE_TYPE_TRTC = 2;
    public static final int LIVE_TYPE_LEB = 3;
    /**
     * Both backends live as long as the wrapper, whichever one is currently selected.
     */
    private final TRTCLiveImpl trtcLive;
    private final LebLiveImpl lebLive;
    private int liveType = LIVE_TYPE_NONE;

    /**
     * Hands the same event sink to both backends, so the choice of backend does not depend on
     * which sink was given.
     */
    public EduLiveImpl(IEduLiveEvent eduLiveEvent) {
        trtcLive = new TRTCLiveImpl(eduLiveEvent);
        lebLive = new LebLiveImpl(eduLiveEvent);
    }

    /**
     * The uin is not stored here. An add made before setLiveType is dropped rather than replayed
     * to the backend chosen later.
     */
    @Override
    public void addForceNotCutUin(String uin) {
        if (liveType == LIVE_TYPE_TRTC) {
            trtcLive.addForceNotCutUin(uin);
        } else if (liveType == LIVE_TYPE_LEB) {
            lebLive.addForceNotCutUin(uin);
        }
    }

    /**
     * Which backend owns the attached view depends on liveType at the time of the call. Later
     * cancelRender, changeRenderView or hideRenderView calls reach that view only under the same
     * liveType.
     */
    @Override
    public void attachRenderView(ViewGroup parent, String uin, int streamType,
                                 OnVideoFrameRenderListener videoFrameRenderListener, View.OnTouchListener onTouchListener) {
        if (liveType == LIVE_TYPE_TRTC) {
            trtcLive.attachRenderView(parent, uin, streamType, videoFrameRenderListener, onTouchListener);
        } else if (liveType == LIVE_TYPE_LEB) {
            lebLive.attachRenderView(parent, uin, streamType, videoFrameRenderListener, onTouchListener);
        }
    }

    @Override
    public void cancelRender(String uin, int streamType) {
        if (liveType == LIVE_TYPE_TRTC) {
            trtcLive.cancelRender(uin, streamType);
        } else if (liveType == LIVE_TYPE_LEB) {
            lebLive.cancelRender(uin, streamType);
        }
    }

    @Override
    public void cancelVideoSrc(String uin, int streamType) {
        if (liveType == LIVE_TYPE_TRTC) {
            trtcLive.cancelVideoSrc(uin, streamType);
        } else if (liveType == LIVE_TYPE_LEB) {
            lebLive.cancelVideoSrc(uin, streamType);
        }
    }

    @Override
    public void changeRenderView(ViewGroup parent, String uin, int streamType,
                                 OnVideoFrameRenderListener videoFrameRenderListener, View.OnTouchListener onTouchListener) {
        if (liveType == LIVE_TYPE_TRTC) {
            trtcLive.changeRenderView(parent, uin, streamType, videoFrameRenderListener, onTouchListener);
        } else if (liveType == LIVE_TYPE_LEB) {
            lebLive.changeRenderView(parent, uin, streamType, videoFrameRenderListener, onTouchListener);
        }
    }

    /**
     * Only the selected backend is closed. If liveType changed since createRoom, the backend that
     * opened the room is not reached.
     */
    @Override
    public void closeRoom(boolean quiet) {
        if (liveType == LIVE_TYPE_TRTC) {
            trtcLive.closeRoom(quiet);
        } else if (liveType == LIVE_TYPE_LEB) {
            lebLive.closeRoom(quiet);
        }
    }

    @Override
    public void createRoom() {
        if (liveType == LIVE_TYPE_TRTC) {
            trtcLive.createRoom();
        } else if (liveType == LIVE_TYPE_LEB) {
            lebLive.createRoom();
        }
    }

    @Override
    public void destroyAVContext() {
        if (liveType == LIVE_TYPE_TRTC) {
            trtcLive.destroyAVContext();
        } else if (liveType == LIVE_TYPE_LEB) {
            lebLive.destroyAVContext();
        }
    }

    @Override
    public IAudioCtrl getAudioCtrl() {
        if (liveType == LIVE_TYPE_TRTC) {
            return trtcLive.getAudioCtrl();
        } else if (liveType == LIVE_TYPE_LEB) {
            return lebLive.getAudioCtrl();
        }
        return null;
    }

    @Override
    public IContext getEduAVContext() {
        if (liveType == LIVE_TYPE_TRTC) {
            return trtcLive.getEduAVContext();
        } else if (liveType == LIVE_TYPE_LEB) {
            return lebLive.getEduAVContext();
        }
        return null;
    }

    /**
     * Returns the raw selector. It can report LIVE_TYPE_NONE or LIVE_TYPE_DEFAULT, and under those
     * values every call here is a no-op.
     */
    public int getLiveType() {
        return liveType;
    }

    /**
     * FillCustomDataInterval reads this once in its constructor, so it gets null if it is built
     * before a TRTC or LEB type is set.
     */
    @Override
    @Nullable
    public IRoomMultiCtrl getRoomMultiCtrl() {
        if (liveType == LIVE_TYPE_TRTC) {
            return trtcLive.getRoomMultiCtrl();
        } else if (liveType == LIVE_TYPE_LEB) {
            return lebLive.getRoomMultiCtrl();
        }
        return null;
    }

    @Override
    public IVideoCtrl getVideoCtrl() {
        if (liveType == LIVE_TYPE_TRTC) {
            return trtcLive.getVideoCtrl();
        } else if (liveType == LIVE_TYPE_LEB) {
            return lebLive.getVideoCtrl();
        }
        return null;
    }

    @Override
    public VideoRenderMgr getVideoRenderMgr() {
        if (liveType == LIVE_TYPE_TRTC) {
            return trtcLive.getVideoRenderMgr();
        } else if (liveType == LIVE_TYPE_LEB) {
            return lebLive.getVideoRenderMgr();
        }
        return null;
    }

    @Override
    public void hideRenderView(String uin, int streamType) {
        if (liveType == LIVE_TYPE_TRTC) {
            trtcLive.hideRenderView(uin, streamType);
        } else if (liveType == LIVE_TYPE_LEB) {
            lebLive.hideRenderView(uin, streamType);
        }
    }

    /**
     * When no backend is selected, initCallback is never passed on. A caller waiting on it would
     * get no answer from this path.
     */
    @Override
    public void initEduContext(IEduLiveInitCallback initCallback) {
        if (liveType == LIVE_TYPE_TRTC) {
            trtcLive.initEduContext(initCallback);
        } else if (liveType == LIVE_TYPE_LEB) {
            lebLive.initEduContext(initCallback);
        }
    }

    /**
     * Returns false for an unselected type, even if a backend had been initialised under an
     * earlier liveType.
     */
    @Override
    public boolean isInit() {
        if (liveType == LIVE_TYPE_TRTC) {
            return trtcLive.isInit();
        } else if (liveType == LIVE_TYPE_LEB) {
            return lebLive.isInit();
        }
        return false;
    }

    public boolean isTRtcLive() {
        return liveType == LIVE_TYPE_TRTC;
    }

    @Override
    public void muteTeacherRemoteAudio(boolean muteOrUnmute) {
        if (liveType == LIVE_TYPE_TRTC) {
            trtcLive.muteTeacherRemoteAudio(muteOrUnmute);
        } else if (liveType == LIVE_TYPE_LEB) {
            lebLive.muteTeacherRemoteAudio(muteOrUnmute);
        }
    }

    @Override
    public void pauseMedia() {
        if (liveType == LIVE_TYPE_TRTC) {
            trtcLive.pauseMedia();
        } else if (liveType == LIVE_TYPE_LEB) {
            lebLive.pauseMedia();
        }
    }

    @Override
    public void removeAllRequestView() {
        if (liveType == LIVE_TYPE_TRTC) {
            trtcLive.removeAllRequestView();
        } else if (liveType == LIVE_TYPE_LEB) {
            lebLive.removeAllRequestView();
        }
    }

    @Override
    public void removeForceNotCutUin(String uin) {
        if (liveType == LIVE_TYPE_TRTC) {
            trtcLive.removeForceNotCutUin(uin);
        } else if (liveType == LIVE_TYPE_LEB) {
            lebLive.removeForceNotCutUin(uin);
        }
    }

    @Override
    public void removeTeacherViews(String uin) {
        if (liveType == LIVE_TYPE_TRTC) {
            trtcLive.removeTeacherViews(uin);
        } else if (liveType == LIVE_TYPE_LEB) {
            lebLive.removeTeacherViews(uin);
        }
    }

    /**
     * The list is handed over as is. This wrapper neither copies it nor checks it for null or
     * empty.
     */
    @Override
    public void requestVideoSrc(List<EduLiveEvent.VideoStream> streams) {
        if (liveType == LIVE_TYPE_TRTC) {
            trtcLive.requestVideoSrc(streams);
        } else if (liveType == LIVE_TYPE_LEB) {
            lebLive.requestVideoSrc(streams);
        }
    }

    @Override
    public void resetScale() {
        if (liveType == LIVE_TYPE_TRTC) {
            trtcLive.resetScale();
        } else if (liveType == LIVE_TYPE_LEB) {
            lebLive.resetScale();
        }
    }

    @Override
    public void resumeMedia() {
        if (liveType == LIVE_TYPE_TRTC) {
            trtcLive.resumeMedia();
        } else if (liveType == LIVE_TYPE_LEB) {
            lebLive.resumeMedia();
        }
    }

    @Override
    public void setFillMode(String openId, int streamType, boolean mode) {
        if (liveType == LIVE_TYPE_TRTC) {
            trtcLive.setFillMode(openId, streamType, mode);
        } else if (liveType == LIVE_TYPE_LEB) {
            lebLive.setFillMode(openId, streamType, mode);
        }
    }

    /**
     * The config reaches only the selected backend, so after switching types it must be set again
     * for the other one.
     */
    @Override
    public void setLiveConfig(ILiveConfig liveConfig) {
        if (liveType == LIVE_TYPE_TRTC) {
            trtcLive.setLiveConfig(liveConfig);
        } else if (liveType == LIVE_TYPE_LEB) {
            lebLive.setLiveConfig(liveConfig);
        }
    }

    /**
     * Stores any int without validation. It does not close or move anything from the previous
     * backend, and values other than TRTC or LEB turn dispatch off.
     */
    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    /**
     * Encoding parameters go unchanged to the backend, so units and valid ranges are the
     * backend's.
     */
    @Override
    public void setVideoBitrate(int videoBitrate) {
        if (liveType == LIVE_TYPE_TRTC) {
            trtcLive.setVideoBitrate(videoBitrate);
        } else if (liveType == LIVE_TYPE_LEB) {
            lebLive.setVideoBitrate(videoBitrate);
        }
    }

    @Override
    public void setVideoFps(int fps) {
        if (liveType == LIVE_TYPE_TRTC) {
            trtcLive.setVideoFps(fps);
        } else if (liveType == LIVE_TYPE_LEB) {
            lebLive.setVideoFps(fps);
        }
    }

    @Override
    public void setVideoResolution(int videoResolution) {
        if (liveType == LIVE_TYPE_TRTC) {
            trtcLive.setVideoResolution(videoResolution);
        } else if (liveType == LIVE_TYPE_LEB) {
            lebLive.setVideoResolution(videoResolution);
        }
    }

    @Override
    public void setVideoResolutionMode(int mode) {
        if (liveType == LIVE_TYPE_TRTC) {
            trtcLive.setVideoResolutionMode(mode);
        } else if (liveType == LIVE_TYPE_LEB) {
            lebLive.setVideoResolutionMode(mode);
        }
    }

    @Override
    public void setVideoRotation(String uin, int pix) {
        if (liveType == LIVE_TYPE_TRTC) {
            trtcLive.setVideoRotation(uin, pix);
        } else if (liveType == LIVE_TYPE_LEB) {
            lebLive.setVideoRotation(uin, pix);
        }
    }

    @Override
    public void setVideoViewMirror(String uin, boolean bMirror) {
        if (liveType == LIVE_TYPE_TRTC) {
            trtcLive.setVideoViewMirror(uin, bMirror);
        } else if (liveType == LIVE_TYPE_LEB) {
            lebLive.setVideoViewMirror(uin, bMirror);
        }
    }

    @Override
    public void setVideoViewSupportScale(boolean supportScale) {
        if (liveType == LIVE_TYPE_TRTC) {
            trtcLive.setVideoViewSupportScale(supportScale);
        } else if (liveType == LIVE_TYPE_LEB) {
            lebLive.setVideoViewSupportScale(supportScale);
        }
    }

    @Override
    public void setViewZOrder(String uin, int streamType, int zOrder) {
        if (liveType == LIVE_TYPE_TRTC) {
            trtcLive.setViewZOrder(uin, streamType, zOrder);
        } else if (liveType == LIVE_TYPE_LEB) {
            lebLive.setViewZOrder(uin, streamType, zOrder);
        }
    }

    @Override
    public void stopMedia(String uin, int streamType) {
        if (liveType == LIVE_TYPE_TRTC) {
            trtcLive.stopMedia(uin, streamType);
        } else if (liveType == LIVE_TYPE_LEB) {
            lebLive.stopMedia(uin, streamType);
        }
    }
}

/*
 * Contract of a playback context: init it with a config, enter and exit a room, attach render
 * views per user and stream type, then request, cancel, pause, resume or remove their playback.
 */
package com.tencent.edulivesdk.leb;

import android.view.View;
import android.view.ViewGroup;

import com.tencent.edulivesdk.adapt.IContext;
import com.tencent.edulivesdk.adapt.IEduLive;
import com.tencent.edulivesdk.adapt.ILiveConfig;
import com.tencent.edulivesdk.event.EduLiveEvent;

import java.util.List;

public interface ILebLiveContext extends IContext {

    void init(ILiveConfig config, IEduLive.IEduLiveInitCallback callback);

    boolean isInit();

    void enterRoom();

    void exitRoom();

    void requestVideoSrc(List<EduLiveEvent.VideoStream> streamList);

    void cancelVideoSrc(String account, int streamType);

    void destroyAVContext();

    /**
     * The user id and stream type pair names one render view; the same pair is later given to
     * hideRenderView, cancelVideoSrc and setFillMode.
     */
    void attachRenderView(ViewGroup viewGroup, String userId, int streamType, IEduLive.OnVideoFrameRenderListener listener, View.OnTouchListener onTouchListener);

    void hideRenderView(String userId, int streamType);

    void pauseAllMedia();

    void resumeAllMedia();

    void removeAllMedia();

    void setFillMode(String userId, int streamType, boolean fill);
}

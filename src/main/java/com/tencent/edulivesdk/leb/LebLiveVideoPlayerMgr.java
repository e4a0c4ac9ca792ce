/*
 * Keeps one LebLiveVideoWrap per identifier and stream type in a list and drives those wraps as a
 * group. addRenderView builds a player view inside a container and wraps it with the config and
 * listeners stored earlier through the setters. findViewById resolves a pair to its wrap, pause,
 * resume and destroy act on every wrap, and stopPlayer stops and drops one. Wraps copy the
 * listener references when they are created, so the setters must run before addRenderView; later
 * changes do not reach existing wraps.
 */
package com.tencent.edulivesdk.leb;

import android.text.TextUtils;
import android.view.TextureView;
import android.view.ViewGroup;

import com.tencent.edu.utils.EduLog;
import com.tencent.edulivesdk.adapt.IEduLive;
import com.tencent.edulivesdk.adapt.ILiveConfig;
import com.tencent.edulivesdk.event.IEduLiveEvent;
import com.tencent.edulivesdk.internal.InternalApplication;
import com.tencent.live2.V2TXLiveDef;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.List;

public class LebLiveVideoPlayerMgr {
    private static final String TAG = "EduLive.LebLiveVideoPlayerMgr";

    /**
     * Kept in creation order; lookups scan it linearly and the first match wins.
     */
    private List<LebLiveVideoWrap> videoWraps = new ArrayList<>();

    private ILiveConfig liveConfig;

    private IEduLiveEvent liveEvent;

    private ILebPlayVolumeUpdate playVolumeListener;

    private ILebSnapshotListener  snapshotListener;

    private ILebLiveDowngradeListener downgradeListener;

    private ILebPlayErrorListener  playErrorListener;

    /**
     * Returns null, adding nothing, when there is no application context or no parent.
     */
    private TXCloudVideoView addVideoViewToParent(ViewGroup parentView) {
        if (InternalApplication.get().getContext() == null) {
            EduLog.d(TAG, "InternalApplication.get().getContext()  is null");
            return null;
        }

        if (parentView == null) {
            EduLog.w(TAG, "addVideoViewToParent : parent is null");
            return null;
        }

        // Clears whatever the container held, so the new player view is its only child.
        parentView.removeAllViews();

        TXCloudVideoView upReplayView = new TXCloudVideoView(InternalApplication.get().getContext());
        TextureView coverLayer = new TextureView(InternalApplication.get().getContext());
        // The TextureView serves as the surface inside the TXCloudVideoView.
        upReplayView.addVideoView(coverLayer);
        // -1 is MATCH_PARENT, so the player fills the container in both directions.
        upReplayView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        parentView.addView(upReplayView);

        return upReplayView;
    }

    public void addRenderView(ViewGroup parent, String identifier, int streamType){
        LebLiveVideoWrap lebLiveVideoWrap = findViewById(identifier, streamType);
        EduLog.i(TAG, "addRenderView： accountId %s type %s ", identifier, streamType);
        // An existing wrap is reused and the parent is ignored, so asking for the same pair in
        // another container keeps it showing in its first one.
        if (lebLiveVideoWrap == null){
            TXCloudVideoView  mView = addVideoViewToParent(parent);

            // No view could be created, so no wrap is recorded and a later call tries again.
            if (mView == null){
                return;
            }

            lebLiveVideoWrap = new LebLiveVideoWrap(mView);
            lebLiveVideoWrap.setLiveConfig(liveConfig);
            lebLiveVideoWrap.setLiveEvent(liveEvent);
            lebLiveVideoWrap.setDowngradeListener(downgradeListener);
            lebLiveVideoWrap.setPlayVolumeListener(playVolumeListener);
            lebLiveVideoWrap.setSnapshotListener(snapshotListener);
            lebLiveVideoWrap.setPlayErrorListener(playErrorListener);

            // The user must be set before showVideoView so the wrap knows which stream to show.
            lebLiveVideoWrap.setUser(identifier, streamType);

            lebLiveVideoWrap.showVideoView();

            videoWraps.add(lebLiveVideoWrap);
            EduLog.i(TAG, "addRenderView： add New View lebLiveVideoWrap %s", lebLiveVideoWrap );

        }else {
            EduLog.i(TAG, "addRenderView： show already Exit lebLiveVideoWrap %s", lebLiveVideoWrap);
            lebLiveVideoWrap.showVideoView();
        }

    }

    public void destroy(){
        for (int i = 0; i < videoWraps.size(); i++) {
            // Every wrap is destroyed before the list is cleared; a second destroy finds an empty
            // list and does nothing.
            videoWraps.get(i).onDestroy();
        }

        videoWraps.clear();
    }


    public LebLiveVideoWrap findViewById(String identifier, int streamType){
        for (int i = 0; i < videoWraps.size(); i++) {
            LebLiveVideoWrap view = videoWraps.get(i);
            // A true result from findUserViewIndex means this wrap serves the pair.
            if (view.findUserViewIndex(identifier, streamType)){
                return view;
            }
        }
        return null;
    }

    public void pauseAllMedia(){
        for (LebLiveVideoWrap view: videoWraps) {
            view.pause();
        }
    }

    public void  resumeAllMedia(){
        for (LebLiveVideoWrap view: videoWraps) {
            view.resume();
        }
    }

    public  void setDowngradeListener(ILebLiveDowngradeListener listener){
        downgradeListener = listener;
    }

    public void setFillMode(String uin, int streamType, boolean fillMode) {
        // A null or empty uin returns early without any lookup.
        if (TextUtils.isEmpty(uin)) {
            return;
        }

        LebLiveVideoWrap lebLiveVideoWrap = findViewById(uin, streamType);

        if (lebLiveVideoWrap != null){
            // true maps to V2TXLiveFillModeFill and false to V2TXLiveFillModeFit.
            lebLiveVideoWrap.setRenderFillMode(fillMode ? V2TXLiveDef.V2TXLiveFillMode.V2TXLiveFillModeFill: V2TXLiveDef.V2TXLiveFillMode.V2TXLiveFillModeFit);
        }
    }

    public void setFirstFrameListener(IEduLive.OnVideoFrameRenderListener listener, String uin, int streamType){
        LebLiveVideoWrap lebLiveVideoWrap = findViewById(uin, streamType);

        // With no wrap yet the listener is dropped, so call this after addRenderView.
        if (lebLiveVideoWrap != null){
             lebLiveVideoWrap.setFirstFrameListener(listener);
        }
    }

    public void setLiveConfig(ILiveConfig config){
        liveConfig = config;
    }

    public void   setLiveEvent(IEduLiveEvent event){
        liveEvent = event;
    }

    public void   setPlayErrorListener(ILebPlayErrorListener listener){
        playErrorListener = listener;
    }

    public void   setPlayVolumeListener(ILebPlayVolumeUpdate listener){
        playVolumeListener = listener;
    }

    public void   setSnapshotListener(ILebSnapshotListener  listener){
        snapshotListener = listener;
    }

    public void stopPlayer(String identifier, int streamType) {
        LebLiveVideoWrap lebLiveVideoWrap = findViewById(identifier, streamType);

        if (lebLiveVideoWrap != null) {
           // Playback is stopped before removal. Afterwards findViewById returns null for this
           // pair, so the next addRenderView builds a new wrap.
           lebLiveVideoWrap.stopPlay();

           videoWraps.remove(lebLiveVideoWrap);

           EduLog.w(TAG, "stopPlayer:" + identifier + " type:" + streamType + " remove videoWrap: " + lebLiveVideoWrap +"  from mVideoWraps size: " + videoWraps.size());
        }
    }

}

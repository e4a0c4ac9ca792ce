/*
 * Keeps a list of render views, each keyed by a user id and a source type, and attaches new
 * TXCloudVideoView surfaces to containers the caller supplies. addRenderView creates a view or
 * shows an existing one again, hideRenderView and cancelRenderView hide or drop it, and the frame
 * and listener methods find views through findViewById. The list is the shared state, and the
 * config only affects removeTeacherViews.
 */
package com.tencent.edulivesdk.trtc;

import android.view.TextureView;
import android.view.ViewGroup;

import com.tencent.edu.utils.EduLog;
import com.tencent.edulivesdk.adapt.IEduLive;
import com.tencent.edulivesdk.adapt.ILiveConfig;
import com.tencent.edulivesdk.internal.InternalApplication;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.List;

public class TRTCVideoViewMgr {

    private static final String logTag = "EduLive.TRtcVideoViewMgr";
    /**
     * Lookups scan this list in insertion order and return the first match, so addRenderView
     * creates a view only when no match exists for the key.
     */
    private List<TRTCVideoView> videoViews = new ArrayList<TRTCVideoView>();
    private ILiveConfig  liveConfig;

    /**
     * Returns null and adds nothing when the application context or the parent is missing.
     * Otherwise it first clears every child of parent, so the container holds only the newest
     * view. It then wraps a fresh TextureView in a TXCloudVideoView that fills the parent.
     */
    private TXCloudVideoView createVideoView(ViewGroup parent){

        if(InternalApplication.get().getContext() == null){
            EduLog.d(logTag, "InternalApplication.get().getContext()  is null");
            return null;
        }

        if(parent == null){
            EduLog.w(logTag, "addVideoViewToParent : parent is null");
            return null;
        }

        parent.removeAllViews();

        TXCloudVideoView videoView = new TXCloudVideoView(InternalApplication.get().getContext());

        TextureView textureView = new TextureView(InternalApplication.get().getContext());
        videoView.addVideoView(textureView);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        videoView.setLayoutParams(params);

        parent.addView(videoView);

        return videoView;
    }

    /**
     * Only whether liveConfig is null is checked. Before setLiveConfig, every uin counts as a
     * teacher's; after it, none does. uin is used only in the log.
     */
    private boolean isTeacherUin(String uin){
        if(liveConfig == null){
            EduLog.i(logTag,"mLiveConfig is null, default is teacher uin : " +uin);
            return true;
        }
        return false;
    }

    /**
     * When a view for this key already exists, parent is ignored and the view is shown again, for
     * example after hideRenderView. A new view is registered only if createVideoView succeeds, so
     * a null parent leaves the list unchanged.
     */
    public void addRenderView(ViewGroup parent, String uin, int srcType){

         TRTCVideoView videoView = findViewById(uin, srcType);
        EduLog.w(logTag, "addRenderView："+"  "+uin+" ，type： " + srcType+"，view："+videoView);
        if (null == videoView) {
            TXCloudVideoView txCloudVideoView = createVideoView(parent);
            if(txCloudVideoView == null){
                return;
            }
            videoView= new TRTCVideoView(txCloudVideoView);
            EduLog.w(logTag, "addRenderView： view = "+videoView);
            videoView.setUser(uin, srcType);
            videoView.showVideoView();
            videoViews.add(videoView);
        }else{
            videoView.showVideoView();
        }
    }

    public void cancelRenderView(String uin , int srcType){

        TRTCVideoView videoView = findViewById(uin, srcType);
        EduLog.w(logTag,"cancelRender:" + uin+ " type:"+srcType+" view:"+videoView);
        if (null != videoView) {
            videoView.hideVideoView();
            // The view is hidden, then detached from its parent, then dropped from the list, so
            // later lookups for this key miss and addRenderView builds a new view.
            videoView.removeVideoViewFromParent();
            videoViews.remove(videoView);
        }
    }

    public TRTCVideoView findViewById(String uin , int srcType){
        TRTCVideoView tmpView = null;
        for(int i = 0; i < videoViews.size(); i ++){
            tmpView = videoViews.get(i);
            if(tmpView.findUserViewIndex(uin, srcType)){
                return tmpView;
            }
        }
        return null;
    }

    /**
     * Unlike cancelRenderView, this leaves the view attached and in the list.
     */
    public void hideRenderView(String uin, int type){
        TRTCVideoView videoView = findViewById(uin, type);
        EduLog.w(logTag,"hideRenderView:"+uin+" type:"+type+" view:"+videoView);
        if(null != videoView){
            videoView.hideVideoView();
        }
    }

    /**
     * Each view is destroyed before the list is cleared, and after that every lookup returns null.
     */
    public void onDestroy(){
        TRTCVideoView videoView;
        for(int i = 0; i < videoViews.size(); i ++){
            videoView = videoViews.get(i);
            videoView.onDestroy();
        }
        videoViews.clear();
    }

    /**
     * A frame for a key with no view, or a view with no listener, is dropped without any log.
     */
    public void onFirstFrame(String uin, int type){
        TRTCVideoView videoView = findViewById(uin, type);
      
        if(null != videoView && videoView.getFirstFrameListener() != null){
            videoView.getFirstFrameListener().onFirstFrame(uin, type);
        }
    }

    public void onRenderFrame(String uin, int type){
        TRTCVideoView videoView = findViewById(uin, type);

        if(null != videoView && videoView.getFirstFrameListener() != null){
            videoView.getFirstFrameListener().onRenderFrame(uin, type);
        }
    }

    public void removeTeacherViews(String teacherAccount){
        EduLog.i(logTag, "removeTeachersView : accountId = %s, videoViews.size = %d", teacherAccount, videoViews.size());
        // Matches are collected here and removed after the loop, so the index-based scan never
        // sees the list shift. With no config set, isTeacherUin is true for each view, so every
        // view is destroyed whatever teacherAccount is.
        List<TRTCVideoView> remove = new ArrayList<>();
        for(int i = 0; i < videoViews.size(); i ++) {
            TRTCVideoView videoView = videoViews.get(i);
            if (videoView.isUser(teacherAccount) || isTeacherUin(videoView.getUin())) {
                EduLog.i(logTag, "%s is teacher, remove accountId %s srcType %d form videoViews", teacherAccount, teacherAccount, videoView.getSrcType());
                videoView.onDestroy();
                remove.add(videoView);
            }
        }

        videoViews.removeAll(remove);
    }

    /**
     * This only has an effect once addRenderView has created the view for this key.
     */
    public void setFirstFrameListener(IEduLive.OnVideoFrameRenderListener listener, String uin, int type){
        TRTCVideoView videoView = findViewById(uin, type);
        if(null != videoView){
            videoView.setFirstFrameListener( listener);
        }
    }

    public void setLiveConfig(ILiveConfig liveConfig){
        this.liveConfig = liveConfig;
    }

}

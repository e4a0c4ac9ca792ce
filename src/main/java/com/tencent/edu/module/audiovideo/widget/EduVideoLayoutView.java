/*
 * Hosts the live video player. It starts with the AV player from the inflated layout and can
 * switch to a TX player inflated from a stub. sdkType records which player is active and the
 * public methods route calls to it. Calls that only apply to the AV player check it for null,
 * because switching removes it and nulls the field. attachSession must run before
 * onAVVideoViewTooManyUser, which reads the request info from the stored session to set up the TX
 * player.
 */
package com.tencent.edu.module.audiovideo.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.module.audiovideo.session.EduAVSession;
import com.tencent.edu.module.audiovideo.session.RequestInfo;
import com.tencent.edu.module.course.detail.model.CourseCopyrightEntity;
import com.tencent.edu.module.vodplayer.widget.IPlayerGestureListener;
import com.tencent.edulivesdk.event.IEduLiveEvent;

public class EduVideoLayoutView extends FrameLayout {

    private AVVideoView avVideoView;
    private TXVideoView txVideoView;
    /**
     * Starts as AV. Only switchToTXVideoView changes it, to TX, and nothing sets it back or to
     * Null.
     */
    private VideoSDKType sdkType = VideoSDKType.VideoSDKType_AV;

    /**
     * Kept so that a TX player created later gets the same listener.
     */
    private IPlayerGestureListener gestureListener;
    private EduAVSession session;

    public enum VideoSDKType {
        VideoSDKType_Null,
        VideoSDKType_AV,
        VideoSDKType_TX
    }

    private void initView(Context context) {
        // The layout holds only the AV player at first; the TX player sits behind a ViewStub until
        // it is needed.
        View root = inflate(context, R.layout.layout_video_view, this);
        avVideoView = root.findViewById(R.id.av_video_view);
    }

    public EduVideoLayoutView(Context context) {
        super(context);
        initView(context);

        /**
         * 为降级界面设置手势；
         */
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gestureListener != null) {
                    gestureListener.onSingleTapUp(null);
                }
            }
        });
    }

    public EduVideoLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    public EduVideoLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void stop() {
        // Only the TX player is destroyed; in AV mode this does nothing.
        if (sdkType == VideoSDKType.VideoSDKType_TX) {
            txVideoView.destroy();
        }
    }

    public void switchFullScreenMode(boolean isFullScreen) {
        LogUtils.i("EduVideo", "EduVideoLayoutView.w:" + getWidth() + ",h:" + getHeight());
        // Every non-AV type goes to the TX player, which exists only after
        // onAVVideoViewTooManyUser.
        if (sdkType == VideoSDKType.VideoSDKType_AV) {
            avVideoView.switchFullScreenMode(isFullScreen);
        } else {
            txVideoView.switchFullScreenMode(isFullScreen);
        }
    }

    public void notifyEvent(final IEduLiveEvent.EvtType type, final Object object) {
        // Events go only to the AV player, so after the switch to TX they are dropped.
        if (avVideoView != null) {
            avVideoView.notifyEvent(type, object);
        }
    }

    public VideoSDKType getVideoSDKType() {
        return sdkType;
    }

    public void setControlVisibility(boolean isFullScreen) {
        if (avVideoView != null) {
            avVideoView.setControlVisibility(isFullScreen);
        }
    }

    public void setCopyright(CourseCopyrightEntity copyrightEntity) {
        if (avVideoView != null) {
            avVideoView.setCopyrightInfo(copyrightEntity);
        }

    }

    public void setGListener(IPlayerGestureListener gListener) {
        this.gestureListener = gListener;
        if (avVideoView != null) {
            avVideoView.setGListener(gListener);
        }

        if (txVideoView != null) {
            txVideoView.setGListener(gListener);
        }
    }

    public void updateCourseDetailsInfo(RequestInfo info) {
        if (sdkType == VideoSDKType.VideoSDKType_AV) {
            avVideoView.updateCourseDetailsInfo(info);
        } else {
            txVideoView.updateCourseDetailsInfo(info);
        }
    }

    public void switchToTXVideoView() {
        sdkType = VideoSDKType.VideoSDKType_TX;

        // The AV player is removed from the view tree and its reference dropped, so the switch
        // cannot be undone.
        if (avVideoView != null) {
            removeView(avVideoView);
            avVideoView = null;
        }

        // The TX player requests video and gets the stored gesture listener, which covers a
        // listener set before the TX player existed.
        if (txVideoView != null) {
            txVideoView.requestVideo();
            txVideoView.setGListener(gestureListener);
        }

    }

    public void onAVVideoViewTooManyUser() {
        // A ViewStub can be inflated only once, so it is used only when no TX player exists yet.
        // Both branches then load the session's request info and switch.
        if (txVideoView == null) {
            ViewStub stub = findViewById(R.id.tx_video_view_stub);
            View inflate = stub.inflate();
            txVideoView = inflate.findViewById(R.id.tx_video_view);
            txVideoView.updateCourseDetailsInfo(this.session.getRequestInfo());
            switchToTXVideoView();
        } else {
            txVideoView.updateCourseDetailsInfo(this.session.getRequestInfo());
            switchToTXVideoView();
        }
    }

    public void attachSession(EduAVSession session) {
        this.session = session;
        avVideoView.attachSession(session);
    }

    public void switchToDowngradeBegin(Bitmap bitmap) {
        if (avVideoView != null && bitmap != null) {
            avVideoView.switchToDowngradeBegin(bitmap);
        }
    }

    public ViewGroup getRenderRootView() {
        // Returns null in TX mode, because only the AV player provides a render root.
        if (sdkType == VideoSDKType.VideoSDKType_AV) {
            return avVideoView.getRenderRootView();
        }
        return null;
    }


}

/*
 * Hosts a live video stream inside a FrameLayout. It binds the shared EduMediaPlayer to the
 * inflated MediaView and lets LoadingView's stream-ready callback start or stop playback.
 * updateCourseDetailsInfo must run before requestVideo or stop, because it creates the heartbeat
 * plugin and the media packet that those methods use. The plugin receives event 100 when video is
 * requested and event 104 on stop. destroy stops playback and nulls the player, after which play
 * returns without doing anything.
 */
package com.tencent.edu.module.audiovideo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.edu.R;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.commonview.widget.ZoomView;
import com.tencent.edu.kernel.config.ShiplyServerConfig;
import com.tencent.edu.media.MediaInfo;
import com.tencent.edu.media.MediaInfoPacket;
import com.tencent.edu.media.MediaView;
import com.tencent.edu.module.audiovideo.session.RequestInfo;
import com.tencent.edu.module.course.vodcompact.VodCompactUtils;
import com.tencent.edu.module.plugins.IEduPluginBase;
import com.tencent.edu.module.plugins.live.LiveHeartbeatPlugin;
import com.tencent.edu.module.vodplayer.player.EduMediaPlayer;
import com.tencent.edu.module.vodplayer.widget.IPlayerGestureListener;
import com.tencent.edulivesdk.entity.LiveHeartBeatRequestInfo;

public class TXVideoView extends FrameLayout {


    private MediaView videoView;
    /**
     * Null until updateCourseDetailsInfo, and replaced on each call to it.
     */
    private IEduPluginBase plugin;
    private EduMediaPlayer mediaPlayer;
    private LoadingView loadingView;
    private ZoomView zoomView;
    private MediaInfoPacket mediaInfoPacket;
    private String courseTitle;
    private String courseDesc;
    private long courseStartTime;
    private int courseId;

    public TXVideoView(Context context) {
        super(context);
        initView(context);
    }

    public TXVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TXVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Copies the identifying fields from the request and fixes clientType to 4.
     */
    private LiveHeartBeatRequestInfo createHeartBeatInfo(RequestInfo requestInfo) {
        LiveHeartBeatRequestInfo liveHeartBeatRequestInfo = new LiveHeartBeatRequestInfo();
        liveHeartBeatRequestInfo.abstractId = requestInfo.abstractId;
        liveHeartBeatRequestInfo.courseId = requestInfo.courseId;
        liveHeartBeatRequestInfo.termId = requestInfo.termId;
        liveHeartBeatRequestInfo.lessonId = requestInfo.lessonId;
        liveHeartBeatRequestInfo.payType = requestInfo.payType;
        liveHeartBeatRequestInfo.payStatus = requestInfo.payStatus;
        liveHeartBeatRequestInfo.clientType = 4;
        return liveHeartBeatRequestInfo;
    }

    private void initView(Context context) {

        // 初始化视频view;
        View view = View.inflate(context, R.layout.layout_tx_video_living_view, this);
        setVisibility(View.VISIBLE);
        zoomView = (ZoomView) view.findViewById(R.id.zoom_view);
        videoView = (MediaView) view.findViewById(R.id.video_view);
        loadingView = (LoadingView) findViewById(R.id.loading_view);

        // getInstance returns a shared player, and attachView points its output at this view's
        // MediaView.
        mediaPlayer = EduMediaPlayer.getInstance();
        mediaPlayer.attachView(videoView, null);
        mediaPlayer.addNetStateListener();
        loadingView.setOnStreamReadyListerner(streamReadyListener);

        // Zoom is on unless the remote config key "liveplayer_zoom_enable" says otherwise, since
        // the default is true.
        boolean zoomEnable = ShiplyServerConfig.Companion.getInstance().getDelivery().getBoolByKey("liveplayer_zoom_enable", true);
        zoomView.setScaleEnable(zoomEnable);
    }

    /**
     * When the stream is not ready, this stops the player directly without sending the plugin's
     * stop event, unlike stop().
     */
    private LoadingView.OnStreamReadyListener streamReadyListener = new LoadingView.OnStreamReadyListener() {
        @Override
        public void onStreamReady(boolean isReady) {
            if (isReady) {
                play();
            } else {
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                }
            }
        }
    };

    private void play() {
        LogUtils.d("TXVideo", "play");
        if (mediaPlayer == null) { // 已经退出,不执行
            return;
        }
        // mediaInfoPacket is whatever the last updateCourseDetailsInfo built, and is null if that
        // was never called.
        mediaPlayer.play(mediaInfoPacket);
    }

    /**
     * Needs a non-null mediaPlayer, so it runs once per view. stop() also sends plugin event 104
     * first.
     */
    public void destroy() {
        LogUtils.d("TXVideo", "destroy");
        // 停止播放
        stop();
        mediaPlayer.removeNetStateListener();
        mediaPlayer = null;
    }

    public void requestVideo() {

        // The course info reaches loadingView 100 ms later on the UI thread, while the plugin
        // event below fires at once.
        ThreadMgr.getInstance().getUIThreadHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingView.setCourseInfo(courseTitle, courseDesc, courseStartTime, courseId);
            }
        }, 100L);
        plugin.onEvent(100, 0, 0, null, null);
    }

    public void setGListener(IPlayerGestureListener listener) {
        zoomView.setGestureListener(listener);
    }
    /**
     * 停止播放
     */
    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        // The plugin is notified even when the player is already gone.
        plugin.onEvent(104, 0, 0, null, null);
    }

    /**
     * 切换全屏模式
     *
     * @param isFullScreen
     */
    public void switchFullScreenMode(boolean isFullScreen) {
        // The details view lives inside loadingView's hierarchy, so it is looked up there.
        CourseDetailsInfoView detailsInfoView = (CourseDetailsInfoView) loadingView.findViewById(R.id.detailsinfo);
        detailsInfoView.switchViewMode(isFullScreen);

        // The zoom is reset on every mode switch, so a zoomed frame does not carry into the new
        // size.
        zoomView.resetScale();
        loadingView.setFullScreenMode(isFullScreen);
    }


    public void updateCourseDetailsInfo(RequestInfo requestInfo) {
        // loadingView.setCourseInfo later receives these fields in this order: courseId, termId,
        // startTime and lessonId, taken from the request.
        courseTitle = requestInfo.courseId;
        courseDesc = requestInfo.termId;
        courseStartTime = requestInfo.startTime;
        courseId = requestInfo.lessonId;
        plugin = new LiveHeartbeatPlugin(createHeartBeatInfo(requestInfo));
        MediaInfo mediaInfo = VodCompactUtils.createMediaInfo(requestInfo);
        mediaInfoPacket = new MediaInfoPacket(mediaInfo);
    }
}

/*
 * A rounded floating view that hosts a FloatPlayerView in a fixed 9:16 portrait box and plays one
 * short video described by a FloatShortVideoBean. autoPlay wraps the bean's URL in a
 * VideoRecordTaskInfo and converts it to a MediaInfoPacket through TaskListDataHandler. It then
 * adds speed, seek and reporting fields, and either starts playback or leaves the player paused.
 * Every constructor runs initView, so playerView is set before the forwarding methods that pass
 * lifecycle, listener and setting calls to the player.
 */
package com.tencent.edu.module.course.detail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.edu.R;
import com.tencent.edu.common.misc.Base64Encryptor;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.media.MediaInfoPacket;
import com.tencent.edu.module.course.detail.floatplayer.FloatPlayerView;
import com.tencent.edu.module.course.detail.floatplayer.FloatShortVideoBean;
import com.tencent.edu.module.course.task.data.TaskListDataHandler;
import com.tencent.edu.module.course.task.entity.TaskCourseInfo;
import com.tencent.edu.module.course.task.entity.VideoRecordTaskInfo;
import com.tencent.edu.module.vodplayer.player.EduMediaPlayer;

import java.security.GeneralSecurityException;

public class ShortVideoFloatView extends RelativeLayout
{
    private static final String TAG = "ShortVideoFloatView";
    private FloatPlayerView playerView;
    private String fileId;

    public ShortVideoFloatView(Context context) {
        this(context, null);
    }

    public ShortVideoFloatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShortVideoFloatView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Fills a VideoRecordTaskInfo with fixed lesson, course and term values so a bare URL can go
     * through the task-list conversion. The URL is stored twice: encrypted as qCloudVideoId and
     * raw as directPlayPath.
     */
    private VideoRecordTaskInfo createVideoRecordTaskInfo(String videoUrl) {
        // 拼装
        VideoRecordTaskInfo videoRecordTaskInfo = new VideoRecordTaskInfo();
        videoRecordTaskInfo.relativeLessonIndex = 0;
        videoRecordTaskInfo.absoluteLessonIndex = 0;

        videoRecordTaskInfo.taskId = "";
        videoRecordTaskInfo.taskName = "";

        videoRecordTaskInfo.courseId = "1";
        videoRecordTaskInfo.termID = "1";
        try {
            // If encryption throws, the stack trace is printed and qCloudVideoId stays unset,
            // while directPlayPath below still carries the URL.
            videoRecordTaskInfo.qCloudVideoId = Base64Encryptor.encrypt(videoUrl);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        videoRecordTaskInfo.videoduration = 0;

        TaskCourseInfo taskCourseInfo = new TaskCourseInfo();
        taskCourseInfo.courseId = "1";
        taskCourseInfo.termId = "1";
        videoRecordTaskInfo.taskCourseInfo = taskCourseInfo;

        videoRecordTaskInfo.source = 2;

        videoRecordTaskInfo.directPlayPath = videoUrl;

        videoRecordTaskInfo.lastWatchPos = 0;
        return videoRecordTaskInfo;
    }

    private void resizeFloatView()
    {
        int vedioWidth = PixelUtil.dp2px(110);
        // 宽高比为9：16
        int vedioHeight = vedioWidth * 16 / 9;
        LayoutParams params = new LayoutParams(vedioWidth, vedioHeight);
        playerView.setBackgroundResource(R.drawable.shape_svedio_bg);
        playerView.setLayoutParams(params);
    }

    public void autoPlay(FloatShortVideoBean floatShorVideoBean) {
        LogUtils.d(TAG, "video=" + floatShorVideoBean.getVideoUrl() + ", fileId=" + floatShorVideoBean.getFileId() + ", seekPosition="
                + floatShorVideoBean.getSeekPosition() + ",isPause=" + floatShorVideoBean.isPaused());

        // fileId is updated even when the packet below turns out null and nothing plays.
        fileId = floatShorVideoBean.getFileId();

        // transVideoInfo may return null; in that case no cover is shown and the player is left
        // untouched.
        MediaInfoPacket mediaInfoPacket = TaskListDataHandler.transVideoInfo(createVideoRecordTaskInfo(floatShorVideoBean.getVideoUrl()));
        if (mediaInfoPacket != null) {
            // Playback speed follows the current ratio of the shared EduMediaPlayer singleton, so
            // this view uses the speed selected there.
            mediaInfoPacket.mRatio = EduMediaPlayer.getInstance().getSpeedRatioType().ratio;
            mediaInfoPacket.lastWatchPos = floatShorVideoBean.getSeekPosition();

            // 补浮动课程播放上报参数
            mediaInfoPacket.contentId = floatShorVideoBean.getFileId();
            mediaInfoPacket.contentType = String.valueOf(1);
            mediaInfoPacket.page = floatShorVideoBean.getUrlPage();
            mediaInfoPacket.module = floatShorVideoBean.getUrlModule();
            // The cover image is shown first so something is visible before any video frame
            // arrives.
            playerView.showCover(floatShorVideoBean.getImageUrl());
            // A paused bean only hands the packet to the player and marks it paused, so the cover
            // stays up. Otherwise playback starts, and the cover is hidden once the first frame
            // renders.
            if (floatShorVideoBean.isPaused()) {
                playerView.setMediaInfoPacket(mediaInfoPacket);
                playerView.setPauseState(true);
            } else {
                playerView.play(mediaInfoPacket);
                playerView.setOnVideoRenderListener(new FloatPlayerView.OnVideoRenderListener() {
                    @Override
                    public void onRendering() {
                        playerView.hideCover();
                    }
                });
            }
        }
    }

    protected void initView() {
        // The inflated layout must contain a FloatPlayerView with id playerView, or the cast below
        // fails.
        inflate(getContext(), R.layout.view_svdieo_float_view, this);
        setBackgroundResource(R.drawable.shape_svedio_bg);
        playerView = (FloatPlayerView) findViewById(R.id.playerView);
        resizeFloatView();
    }

    public void destroy(){
        playerView.unInit();
    }

    /**
     * Returns -1 when there is no player view; otherwise the player's own position.
     */
    public long getPlayPos(){
        if (playerView == null)
            return -1;
        return playerView.getPlayPos();
    }

    public long getTotalDuration(){
        if (playerView == null)
            return -1;
        return playerView.getTotalDuration();
    }

    public void onPause()
    {
        playerView.onActivityPause();
    }

    public void onResume()
    {
        playerView.onActivityResume();
    }

    public void pausePlayer() {
        playerView.pausePlayer(false);
    }

    public void setActionCloseListener(View.OnClickListener listener) {
        playerView.setActionCloseListener(listener);
    }

    public void setClickListener(View.OnClickListener listener) {
        playerView.setHotSpotClickListener(listener);
    }

    public void setCloseBtnSize(int size) {
        playerView.setCloseBtnSize(size);
    }

    /**
     * The id is kept here and also pushed into the player so both hold the same value.
     */
    public void setFileId(String fileId){
        this.fileId = fileId;
        playerView.setFileId(fileId);
    }

    public void setLoop(boolean loop) {
        if (playerView != null) {
            playerView.setLoop(loop);
        }
    }

    public void setOnVideoEventListener(FloatPlayerView.OnVideoEventListener onVideoEventListener) {
        if (playerView != null) {
            playerView.setOnVideoEventListener(onVideoEventListener);
        }
    }

    public void setPage(String page) {
        playerView.setPage(page);
    }
}

/*
 * Portrait overlay for a short video that joins the title action bar, the loading view and a
 * ShortVideoControlView from one layout. The pause and failure handlers on the loading view act on
 * the player and player view stored by updateView, so updateView must be called before those
 * buttons are used. updateView also passes the preview duration to the control view as its play
 * limit and fills the action bar from the media packet. Orientation switches go to the mute
 * prompts and the loading view, and unInit releases the action bar's download listening and the
 * control view.
 */
package com.tencent.edu.module.shortvideo.playerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.tencent.edu.R;
import com.tencent.edu.media.MediaInfoPacket;
import com.tencent.edu.module.course.detail.top.VodMutePromptsMgr;
import com.tencent.edu.module.vodplayer.player.EduARMVideoView;
import com.tencent.edu.module.vodplayer.widget.IOrientationChangeListener;
import com.tencent.edu.module.vodplayer.widget.IPlayerActionListener;
import com.tencent.edu.module.vodplayer.widget.PlayerActionBar;
import com.tencent.edu.module.vodplayer.widget.VodLoadingView;
import com.tencent.edu.utils.EduLog;

/**
 * 竖屏的播放控制器，包含了标题栏和进度条。
 */
public class ShortVideoPortraitActionView extends RelativeLayout {
    private static final String TAG = "PlayerActionView";
    private Context context;
    private SimplePlayerView playerView;
    private EduARMVideoView videoView;
    private MediaInfoPacket mediaInfoPacket;
    private IPlayerActionListener playerActionListener;

    private PlayerActionBar actionBar;
    private ImageButton backButton;

    private VodLoadingView loadingView;
    private ShortVideoControlView controlView;

    private VodMutePromptsMgr mutePromptsMgr;

    public ShortVideoPortraitActionView(Context context) {
        super(context);
        initView(context);
    }

    public ShortVideoPortraitActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ShortVideoPortraitActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflated into this view, so the ids looked up below must exist in that layout.
        LayoutInflater.from(context).inflate(R.layout.layout_simple_player_control_view, this);
        actionBar = (PlayerActionBar) findViewById(R.id.titlecontroller);
        loadingView = (VodLoadingView) findViewById(R.id.vod_loading_view);
        // Resuming from the pause view also brings back the progress bar in place of the seek
        // animation.
        loadingView.setPauseViewOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                videoView.start();
                loadingView.showPauseView(false);
                controlView.setSeekLoadingVisible(false);
            }
        });
        loadingView.setFailedViewOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // playerView comes from updateView; until then a tap does nothing.
                if (playerView != null) {
                    playerView.retryPlayWhenFailed();
                }
            }
        });
        loadingView.setTcpSpeedViewVisible(false);
        controlView = (ShortVideoControlView) findViewById(R.id.controller);
        mutePromptsMgr = new VodMutePromptsMgr(this);

        bindBackButton();
    }

    private void bindBackButton() {
        backButton = (ImageButton) actionBar.findViewById(R.id.back_btn);
        // Back is forwarded to the listener; if none is set, the tap does nothing.
        backButton.setOnClickListener(v -> {
            if (playerActionListener != null) {
                playerActionListener.onBackPressed();
            }
        });
    }

    public ShortVideoControlView getControlView() {
        return controlView;
    }

    public VodLoadingView getLoadingView() {
        return loadingView;
    }

    public void setOnResume(boolean shouldHide) {
    }

    public void setPlayerActionListener(IPlayerActionListener listener) {
        this.playerActionListener = listener;
    }

    public void showDlnaBtn(boolean bVisible) {
        actionBar.setDlnaBtnVisible(bVisible);
    }

    public void showDownloadBtn(boolean bVisible) {
        actionBar.setDownloadBtnVisible(bVisible);
    }

    public void showFavBtn(boolean bVisible, boolean isFavorite) {
        actionBar.setFavBtnVisible(bVisible, isFavorite);
    }

    public void showShareBtn(boolean bVisible) {
        actionBar.setShareBtnVisible(bVisible);
    }

    public void switchScreenOrientation(boolean isFull) {
        EduLog.i(TAG, "switchScreenOrientation.fullScreen:" + isFull);
        mutePromptsMgr.switchScreenOrientationForVod(isFull);
        loadingView.switchScreenOrientation(isFull);
    }

    public void setOrientationChangeListener(IOrientationChangeListener listener) {
    }

    public void unInit() {
        actionBar.unListenDownloadEvt();
        controlView.unInit();
    }

    /**
     * Should be called when data (videoview and mediainfo) update
     */
    public void updateView(SimplePlayerView playerView, EduARMVideoView videoView, MediaInfoPacket mediaInfoPacket) {
        this.playerView = playerView;
        this.videoView = videoView;
        this.mediaInfoPacket = mediaInfoPacket;
        // previewDuration becomes the control view's trial limit, and zero or less allows full
        // playback.
        controlView.updateView(videoView, mediaInfoPacket.previewDuration);
        actionBar.setPlayInfo(mediaInfoPacket);
        actionBar.setTitleText(mediaInfoPacket.taskName);
        // The download button shows only when isPayed is true.
        actionBar.setDownloadBtnVisible(mediaInfoPacket.isPayed);
    }
}

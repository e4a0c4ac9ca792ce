package com.tencent.edu.module.vodplayer;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;

import com.tencent.edu.R;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.utils.IntentUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.activity.CommonActionBarActivity;
import com.tencent.edu.dlna.DLNAGlobalConfig;
import com.tencent.edu.media.DefinitionInfo;
import com.tencent.edu.media.MediaInfoPacket;
import com.tencent.edu.media.PlayList;
import com.tencent.edu.module.course.detail.model.CourseCopyrightEntity;
import com.tencent.edu.module.vodplayer.event.EventCenter;
import com.tencent.edu.module.vodplayer.player.EduMediaPlayer;
import com.tencent.edu.module.vodplayer.widget.IOrientationChangeListener;
import com.tencent.edu.module.vodplayer.widget.IPlayerActionListener;
import com.tencent.edu.module.vodplayer.widget.IScreenShotListener;
import com.tencent.edu.module.vodplayer.widget.MediaPlayerView;
import com.tencent.edu.module.vodplayer.widget.VodPlayerCommonView;
import com.tencent.edu.module.webinfopages.data.ImageHandlerThread;
import com.tencent.edu.video.preview.EduVodPreview;

import java.io.Serializable;

public abstract class MediaPlayerActivity extends CommonActionBarActivity implements IPlayerActionListener {

    private static final String TAG = "edu_MediaPlayerActivity";

    private static final String BACK_TO_CLASS_EXTRA = "is_bcak_to_class";

    /**
     * Created lazily by playOnCover and reused for later packets; it stays null until the first
     * valid intent reaches playOnCover, which is why several methods check it.
     */
    protected MediaPlayerView playerView;
    private FrameLayout coverParent;
    /**
     * The last packet given to playOnCover, read by startMarqueeIfNeed.
     */
    private MediaInfoPacket currentPacket;
    private boolean fullScreen = false;

    // 忽略ActionBar的显示切换
    @Override
    public void setActionBarVisible(boolean show) {
        // Because this is a no-op, the calls to it in switchScreenOrientation change nothing, and
        // setupFullScreenWindow hides the bar directly instead.
        return;
    }

    private void setupFullScreenWindow() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The layout must contain course_task_cover_parent, which playOnCover adds the player view
        // to.
        setContentView(R.layout.activity_playfullscreen);
        coverParent = (FrameLayout) findViewById(R.id.course_task_cover_parent);
    }

    /**
     * Returns null when the extra is missing or holds another Serializable type, and initData then
     * finishes the activity.
     */
    private MediaInfoPacket getPacketFromIntent(Intent i) {
        MediaInfoPacket mediaInfoPacket = null;
        if (i.hasExtra("media_info_packet")) {
            Serializable s = i.getSerializableExtra("media_info_packet");
            if (s instanceof MediaInfoPacket) {
                mediaInfoPacket = (MediaInfoPacket) s;
            }
        }
        return mediaInfoPacket;
    }

    /**
     * Must run only after playOnCover has created playerView, because this method does not check
     * for null.
     */
    protected void setDownloadVisible(boolean visible) {
        playerView.showDownloadBtn(visible);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (playerView != null) {
            // Every touch goes to the view first so the speed options close on a tap outside them;
            // the event is still dispatched as usual.
            playerView.hideSpeedOptLayoutIfOutside(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Targets the running subclass with the back-to-class extra set; onNewIntent returns early on
     * that extra, so opening this intent does not reload the packet. FLAG_CANCEL_CURRENT replaces
     * any earlier PendingIntent of the same kind.
     */
    public PendingIntent getBackToCoursePendingIntent() {
        Intent intent = new Intent(this, this.getClass());
        intent.putExtra(BACK_TO_CLASS_EXTRA, true);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return pendingIntent;
    }

    public void initData() {
        // 停止之前在播的VideoView
        EventMgr.getInstance().notify("ev_video_stopped", null);
        Intent i = getIntent();
        // An intent whose extras cannot be unpacked safely finishes the activity before any extra
        // is read.
        if (!IntentUtil.isSafeUnparcelBundle(i)) {
            finish(); //认为该Intent非法,直接finish掉
            return;
        }

        MediaInfoPacket packet = getPacketFromIntent(i);
        if (packet == null) {
            finish();
            return;
        }

        // The shared player gets the new play list before the view is told to play the packet.
        EduMediaPlayer.getInstance().switchPlayList(new PlayList(packet));
        playOnCover(packet);
    }

    @Override
    public void onBackPressed() {
        // Goes back to portrait only when fullScreen is set and the view reports full screen;
        // otherwise the activity closes as usual.
        if (fullScreen && playerView != null && playerView.isInFullScreen()) {
            switchScreenOrientation(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 固定为竖屏
        super.setFixOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setupFullScreenWindow();
        // Must come after setupFullScreenWindow, because playOnCover adds the player view to
        // coverParent, which is null until the layout is set.
        initData();
        // Registered after initData, which may already have called finish for a bad intent;
        // onDestroy removes the observer in either case.
        EventCenter.getInstance().addObserver(this);
    }

    @Override
    protected void onDestroy() {
        // The view is released only if it was created and is visible, before the observer is
        // removed and the base class tears down.
        if (playerView != null && playerView.getVisibility() == View.VISIBLE) {
            playerView.unInit();
        }
        EventCenter.getInstance().delObserver(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        // Intents from getBackToCoursePendingIntent leave the current playback alone; any other
        // intent replaces the activity's intent so initData reads it, after the shared player is
        // stopped.
        if (IntentUtil.isSafeUnparcelBundle(newIntent) && newIntent.getBooleanExtra(BACK_TO_CLASS_EXTRA, false)) {
            return;
        }
        setIntent(newIntent);
        EduMediaPlayer.getInstance().stop();
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (playerView != null && playerView.getVisibility() == View.VISIBLE) {
            playerView.onActivityPause();
        }
        // Leaving the screen turns DLNA off globally and releases the shared preview instance, not
        // only this view's state.
        DLNAGlobalConfig.getInstance().setEnableDLNA(false);
        EduVodPreview.getInstance().release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (playerView != null && playerView.getVisibility() == View.VISIBLE) {
            playerView.onActivityResume();
        }
    }

    public void playOnCover(MediaInfoPacket info) {
        currentPacket = info;

        // video view
        if (playerView == null) {
            playerView = new VodPlayerCommonView(this);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            playerView.setLayoutParams(lp);
            coverParent.addView(playerView);
            playerView.setVisibility(View.VISIBLE);
            playerView.disableSensor();
        }
        playerView.setPendingIntent(getBackToCoursePendingIntent());
        playerView.showFullScreenBtn(false);

        // 设置播放事件监听
        playerView.setPlayerActionListener(this);
        playerView.setOrientationChangeListener(new IOrientationChangeListener() {
            @Override
            public void onScreenOrientation(boolean isLandscape) {
                switchScreenOrientation(isLandscape);
            }
        });
        playerView.getPlayerActionView().setDefendRecord(info.defendRecord);
        // 根据是否防录屏来决定android对应屏幕的录屏开关
        if (info.defendRecord) {
            // FLAG_SECURE keeps the window out of screenshots and screen recordings; it is cleared
            // for packets without defendRecord so an earlier packet's setting does not carry over.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

        // The view's screenshot button saves the bitmap through ImageHandlerThread, refreshes the
        // gallery with the returned message only on success, and shows a success or failure toast
        // either way.
        playerView.getPlayerActionView().setScreenShotListener(new IScreenShotListener() {
            @Override
            public void onScreenShotClick(Bitmap bitmap) {
                ImageHandlerThread.saveBitmapImageWithPermission(bitmap, new ImageHandlerThread.OnStorageListener() {
                    @Override
                    public void onFinish(boolean success, String message) {
                        if (success) {
                            ImageHandlerThread.notifyGallery(message);
                        }
                        Tips.showShortToast(success ? R.string.share_save_success : R.string.share_save_failed);
                    }
                });
            }
        });

        if (info.copyRight != null && info.copyRight.length() != 0) {
            CourseCopyrightEntity entity = new CourseCopyrightEntity();
            entity.waterMark = info.waterMask;
            entity.copyRight = info.copyRight;
            LogUtils.d(TAG, "waterMask: " + entity.waterMark + " copyright: " + entity.copyRight);
            playerView.setCopyright(entity);
        }

        playerView.setHideLandCourse(); // 设置不把横屏的课件展示出来

        // 启动播放
        playerView.play(info);

        //进入全屏
        switchScreenOrientation(true);
    }

    /**
     * Half-screen keeps the current width and sets a 16:9 height from the display width, so 1080 /
     * 1.7777778 = 607.5 is stored as 607; full screen fills the parent in both directions.
     */
    public void playOnFullScreen(boolean isFullScreen) {
        if (!isFullScreen) {
            ViewGroup.LayoutParams param = playerView.getLayoutParams();
            param.height = (int) (getWindowManager().getDefaultDisplay().getWidth() / 1.7777778f);
            playerView.setLayoutParams(param);
        } else {
            ViewGroup.LayoutParams param = playerView.getLayoutParams();
            param.width = ViewGroup.LayoutParams.FILL_PARENT;
            param.height = ViewGroup.LayoutParams.FILL_PARENT;
            playerView.setLayoutParams(param);
        }
        playerView.switchScreenOrientation(isFullScreen);
    }

    /**
     * Does nothing before the first playOnCover.
     */
    public void startMarqueeIfNeed() {
        if (currentPacket != null) {
            startMarquee(currentPacket.isNeedPay);
        }
    }

    /**
     * Window flags and the requested orientation change first, then playOnFullScreen resizes the
     * view and passes the mode on to it.
     */
    public void switchScreenOrientation(boolean isFullScreen) {
        if (isFullScreen) {
            setActionBarVisible(false);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setActionBarVisible(true);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        playOnFullScreen(isFullScreen);
    }

    private void startMarquee(boolean isNeedPay) {
    }

    @Override
    public void onControlViewStateChanged(boolean isShowing) {

    }

    @Override
    public void onDefinitionChange(DefinitionInfo curDefinitionInfo) {

    }

    @Override
    public void onMediaSelected(String oldInfo) {

    }

}

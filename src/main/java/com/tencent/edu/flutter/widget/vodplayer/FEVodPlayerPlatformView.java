/*
 * Wraps a native VodPlayerCommonView as a Flutter platform view that plays one URL supplied at
 * creation. The constructor reads "url" from the creation map and sizes the player to a 16:9 strip
 * of the screen width. It also opens a per-view MethodChannel and subscribes to the app-wide
 * "switchScreenViewOrientation" event. A "play" call from Flutter builds a recorded-video task
 * around the URL and hands the converted media info to the player. Orientation events change the
 * fullScreen flag, action bar, system UI and player layout together, and dispose or detaching from
 * the Flutter view stops playback.
 */
package com.tencent.edu.flutter.widget.vodplayer;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.DeviceInfo;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.media.DefinitionInfo;
import com.tencent.edu.media.MediaInfoPacket;
import com.tencent.edu.module.course.detail.CourseDetailActivity;
import com.tencent.edu.module.course.task.data.TaskListDataHandler;
import com.tencent.edu.module.course.task.entity.TaskCourseInfo;
import com.tencent.edu.module.course.task.entity.VideoRecordTaskInfo;
import com.tencent.edu.module.vodplayer.player.EduMediaPlayer;
import com.tencent.edu.module.vodplayer.widget.IOrientationChangeListener;
import com.tencent.edu.module.vodplayer.widget.IPlayerActionListener;
import com.tencent.edu.module.vodplayer.widget.VodPlayerCommonView;
import com.tencent.edu.utils.EduLog;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public class FEVodPlayerPlatformView implements PlatformView, MethodChannel.MethodCallHandler {

    private static String logTag = "FEVodPlayerPlatformView";
    private final BinaryMessenger messenger;
    private Context context;
    private Map<String, Object> creationParams;
    private VodPlayerCommonView playerView;
    private String videoUrl;
    private MethodChannel methodChannel;
    private boolean ready;
    private boolean pendingPlay = true;
    private boolean fullScreen;
    private int lastPlayerHeight;

    /**
     * The event data must be a Bundle, because it is cast before its "fullScreen" boolean is read.
     */
    private EventObserver screenEventObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object data) {
            LogUtils.i(logTag, "receive screen event");
            if (key.equals("switchScreenViewOrientation")) {
                boolean fullScreen = ((Bundle) data).getBoolean("fullScreen");
                switchScreenViewOrientation(fullScreen);
            }
        }
    };

    public FEVodPlayerPlatformView(Context context, int viewId, Object args, BinaryMessenger messenger) {
        LogUtils.e(logTag, "viewId=" + viewId + ", args=" + args);
        this.context = context;
        this.messenger = messenger;
        this.creationParams = (Map<String, Object>) args;
        // Creation args must be a map with a non-null "url"; otherwise requireNonNull throws and
        // no view is built.
        this.videoUrl = Objects.requireNonNull(creationParams.get("url")).toString();
        playerView = new VodPlayerCommonView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The height is screen width divided by 16/9, replacing the WRAP_CONTENT height. For
        // example, a 1080-pixel-wide screen gives 1080 × 9 / 16 = 607.5, truncated to 607.
        layoutParams.height = (int) (DeviceInfo.getScreenWidth(context) / (16f / 9f));
        playerView.setLayoutParams(layoutParams);
        playerView.setPlayerActionListener(new IPlayerActionListener() {
            @Override
            public void onMediaSelected(String name) {

            }

            @Override
            public void onBackPressed() {

            }

            @Override
            public void onControlViewStateChanged(boolean isVisibility) {
                // Control-bar visibility drives the action bar only outside full screen; in full
                // screen the bar stays as switchScreenViewOrientation left it.
                if (!fullScreen) {
                    setActionBarVisible(isVisibility);
                }
            }

            @Override
            public void onDefinitionChange(DefinitionInfo definitionInfo) {

            }
        });
        playerView.setOrientationChangeListener(new IOrientationChangeListener() {
            @Override
            public void onScreenOrientation(boolean mIsFullScreen) {
                LogUtils.i(logTag, "onScreenOrientation:" + mIsFullScreen);
            }
        });
        ready = true;

        // 绑定flutter通信通道
        initMethodChannel(viewId, messenger);
        // 接收横竖屏切换事件
        EventMgr.getInstance().addEventObserver("switchScreenViewOrientation", screenEventObserver);
    }

    private PendingIntent createCourseDetailPendingIntent() {
        Intent prevIntent = ((Activity) context).getIntent();
        String source = prevIntent.getStringExtra("source");
        Intent intent1 = new Intent(context, CourseDetailActivity.class);
        intent1.putExtra("is_bcak_to_class", true);
        intent1.putExtra("courseid", "1");
        intent1.putExtra("source", String.valueOf(source));
        return PendingIntent.getActivity(context, 0, intent1, PendingIntent.FLAG_IMMUTABLE);
    }

    private void initMethodChannel(int id, BinaryMessenger messenger) {
        // The name includes the view id, so each embedded player gets its own channel; for
        // example, id 3 listens on "EduFlutterUrlVideoView_3", and the Dart side must call that
        // exact name.
        String channelName = "EduFlutterUrlVideoView_" + id;
        methodChannel = new MethodChannel(messenger, channelName);
        methodChannel.setMethodCallHandler(this);
    }

    private void updateScreenLayout(boolean fullScreen) {
        this.fullScreen = fullScreen;
        if (playerView == null) {
            return;
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) playerView.getLayoutParams();
        if (!fullScreen) {
            // On leaving full screen, the first stored height is reused. If none is stored yet,
            // the 16:9 height is computed and remembered, so later exits keep that value even if
            // the screen width has changed.
            int height = lastPlayerHeight > 0 ? lastPlayerHeight : (int) (DeviceInfo.getScreenWidth(context) / (16f / 9f));
            this.lastPlayerHeight = height;
            layoutParams.height = height;
        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        playerView.setLayoutParams(layoutParams);
        playerView.switchScreenOrientation(fullScreen);
    }

    private void playVideo() {
        // Every task field is fixed except directPlayPath, which carries the creation URL;
        // TaskListDataHandler.transVideoInfo turns the task into the packet the player accepts.
        VideoRecordTaskInfo task = new VideoRecordTaskInfo();
        task.relativeLessonIndex = 0;
        task.absoluteLessonIndex = 0;

        task.taskId = "";
        task.taskName = "";
        task.courseId = "1";
        task.termID = "1";
        task.qCloudVideoId = "5285890783657959779";
        task.videoduration = 0;

        TaskCourseInfo courseInfo = new TaskCourseInfo();
        courseInfo.courseId = "1";
        courseInfo.termId = "1";
        task.taskCourseInfo = courseInfo;
        task.source = 2;
        task.directPlayPath = videoUrl;
        MediaInfoPacket mediaInfo = TaskListDataHandler.transVideoInfo(task);
        // When conversion returns null, nothing plays and pendingPlay stays true.
        if (mediaInfo != null) {
            // The speed ratio comes from the shared EduMediaPlayer singleton, so this view starts
            // at the app's current playback-speed setting.
            mediaInfo.mRatio = EduMediaPlayer.getInstance().getSpeedRatioType().ratio;
            playerView.play(mediaInfo);
            pendingPlay = false;
        }
    }

    private void setScreenOrientation(Activity activity, boolean isLandScape) {
        MiscUtils.requestOrientation(isLandScape, activity);
    }

    @Override
    public View getView() {
        return playerView;
    }

    @Override
    public void dispose() {
        context = null;
        // Removing the observer stops orientation events reaching a disposed view, and clearing
        // the handler stops further Flutter calls being dispatched here.
        EventMgr.getInstance().delEventObserver("switchScreenViewOrientation", screenEventObserver);
        if (methodChannel != null) {
            methodChannel.setMethodCallHandler(null);
        }
        if (playerView != null) {
            playerView.stop();
        }
    }

    @Override
    public void onFlutterViewAttached(@NotNull View flutterView) {
        LogUtils.d(logTag, "onFlutterViewAttached");
    }

    @Override
    public void onFlutterViewDetached() {
        LogUtils.d(logTag, "onFlutterViewDetached");
        // Playback is stopped but not restarted here, so after reattaching Flutter must send
        // "play" again.
        if (playerView != null) {
            playerView.stop();
        }
    }

    @Override
    public void onInputConnectionLocked() {

    }

    @Override
    public void onInputConnectionUnlocked() {

    }

    @Override
    public void onMethodCall(@NotNull MethodCall call, @NotNull MethodChannel.Result result) {
        LogUtils.e("onMethodCall", call.method);
        // Only "play" is handled; other methods are reported as not implemented.
        if (call.method.equals("play")) {
            playVideo();
            // Flutter receives success with a null result whether or not a media packet was
            // produced.
            result.success(null);
        } else {
            result.notImplemented();
        }
    }

    public void setActionBarVisible(boolean visible) {
        // The guard reads the field, so callers set fullScreen first. Entering full screen,
        // switchScreenViewOrientation(true) sets the field to true, and the call with false is
        // skipped. Leaving, it sets false, and the call with true shows the bar.
        if (!fullScreen) {
            MiscUtils.setActionBarVisible(context, visible);
        }
    }

    public void switchScreenViewOrientation(boolean fullScreen) {
        EduLog.i("Orientation", "mIsFullScreen:" + this.fullScreen + ",fullScreen:" + fullScreen);
        this.fullScreen = fullScreen;
        setActionBarVisible(!fullScreen);
        updateScreenLayout(fullScreen);

        // The context is cast to Activity, so the view must be created with an Activity context
        // for orientation events to work.
        MiscUtils.showOrHideSystemUI(fullScreen, (Activity) context, false);
        if (ready) {
        }

    }
}

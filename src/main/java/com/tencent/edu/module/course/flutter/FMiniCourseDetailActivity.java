/*
 * Hosts a trimmed course detail Flutter page and answers its calls on the mini_course_detail
 * channel of the shared Flutter engine. The only handled call, vodRecord, stores a task's playback
 * position in a PlayTimeRecorder; other calls get notImplemented. Because the channel and engine
 * are shared, this activity claims the handler on create and on resume, and gives it up when it is
 * finishing.
 */
package com.tencent.edu.module.course.flutter;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.edu.R;
import com.tencent.edu.common.compat.WindowCompat;
import com.tencent.edu.common.misc.WeakReference;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.flutter.EduFlutterEngine;
import com.tencent.edu.flutter.route.EduFlutterActivity;
import com.tencent.edu.module.homepage.newhome.mine.RecentCourseViewController;
import com.tencent.edu.module.vodplayer.player.PlayTimeRecorder;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * 精简课程详情页Activity
 */
public class FMiniCourseDetailActivity extends EduFlutterActivity implements MethodChannel.MethodCallHandler {
    private static final String TAG = "FMiniCourseDetailActivity";
    /**
     * MiniCourseDetail的MethodChannel
     */
    private MethodChannel methodChannel;
    private PlayTimeRecorder playTimeRecorder;

    private WeakReference<FMiniCourseDetailActivity> activityRef =
            new WeakReference<FMiniCourseDetailActivity>(this);

    private void initMethodChannel() {
        methodChannel = new MethodChannel(
                EduFlutterEngine.getInstance().getFlutterEngine().getDartExecutor().getBinaryMessenger(),
                "mini_course_detail");
        // Setting a handler on this channel name replaces any handler registered for it before,
        // such as one from another page using the same channel.
        methodChannel.setMethodCallHandler(activityRef.get());
        // 强制刷新首页更新最近学习内容
        RecentCourseViewController.setRecentRecordDirty(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From Android M the status bar is made translucent; older versions get the primary color
        // instead.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            WindowCompat.setStatusBarTranslucent(this);
        } else {
            WindowCompat.setStatusBarColor(this, R.color.primary_color);
        }

        initMethodChannel();
        playTimeRecorder = new PlayTimeRecorder();
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        String method = call.method;
        LogUtils.i(TAG, "onMethodCall method:" + method);
        switch (method) {
            case "vodRecord":
                String taskId = (String) call.argument("taskId");
                String vid = (String) call.argument("vid");
                int pos = StringUtil.parseInt(call.argument("pos"));
                LogUtils.i(TAG, "vodRecord taskId:" + taskId + ",vid:" + vid + ",pos:" + pos);
                // A record is added only when both taskId and vid are non-empty, but the call is
                // answered with success either way, so the Dart side's future completes.
                if (!TextUtils.isEmpty(taskId) && !TextUtils.isEmpty(vid)) {
                    playTimeRecorder.addRecord(taskId, vid, pos);
                }
                result.success(null);
                break;
            default:
                // Methods other than vodRecord are answered notImplemented, which the Dart side
                // receives as a MissingPluginException.
                result.notImplemented();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Takes the channel back from a page that was opened over this one and has closed.
        methodChannel.setMethodCallHandler(activityRef.get());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Released when closing, before the page below resumes: that page's handler, set again in
        // its onResume, must not be cleared by this page's later onDestroy.
        if (isFinishing() && methodChannel != null) {
            methodChannel.setMethodCallHandler(null);
        }
    }
}

/*
 * Hosts the Flutter course task download page and bridges its method channel to a
 * DownloadMethodCall. onCreate forces the route before the parent setup, then binds the channel on
 * the shared Flutter engine's messenger, and onDestroy clears the handler. Three method names are
 * dispatched.
 */
package com.tencent.edu.module.course.newtask.download;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.edu.flutter.EduFlutterEngine;
import com.tencent.edu.flutter.route.EduFlutterActivity;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class FCourseTaskDownloadActivity extends EduFlutterActivity implements MethodChannel.MethodCallHandler {

    private MethodChannel channel;
    private DownloadMethodCall downloadMethodCall;

    /**
     * The route extra given here is overwritten in onCreate with the fixed download route; the
     * args extra is passed through unchanged.
     */
    public static void start(Context context, String routeName, String params) {
        Intent intent = new Intent(context, FCourseTaskDownloadActivity.class);
        intent.putExtra("route", routeName);
        intent.putExtra("args", params);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // 直接写死路由
        getIntent().putExtra("route", "course_task_download");
        // The route extra is set before super.onCreate so the parent setup sees the fixed route in
        // this intent.
        super.onCreate(savedInstanceState);

        downloadMethodCall = new DownloadMethodCall();

        // The channel is bound to the singleton engine's messenger, so its handler is cleared in
        // onDestroy to keep calls from reaching a destroyed activity.
        channel = new MethodChannel(
                EduFlutterEngine.getInstance().getFlutterEngine().getDartExecutor().getBinaryMessenger(),
                "course_task_download_channel");
        channel.setMethodCallHandler(this);
    }

    @Override
    protected void onDestroy() {
        if (channel != null) {
            channel.setMethodCallHandler(null);
        }
        super.onDestroy();
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        String method = call.method;
        switch (method) {
            case "getStateOfTasks":
                downloadMethodCall.getStateOfTasks(call, result);
                break;
            case "downloadTasks":
                downloadMethodCall.downloadTasks(this, channel, call, result);
                break;
            case "cancelDownloadTasks":
                downloadMethodCall.cancelDownloadTasks(call, result);
                break;
            // Any other method gets neither success nor notImplemented, so the Dart side receives
            // no reply.
            default:
                break;
        }
    }
}

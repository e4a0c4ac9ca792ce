/*
 * Registers the URL video platform-view factory when attached to a Flutter engine and keeps the
 * host activity in a static field. The field is set on attach and again on reattach after
 * configuration changes. The detach callbacks only log, so the field keeps the last attached
 * activity.
 */
package com.tencent.edu.flutter.widget.vodplayer;

import android.app.Activity;

import com.tencent.edu.common.utils.LogUtils;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

public class FEVodPlayerPlugin implements FlutterPlugin, ActivityAware {

    private static final String logTag = "FEVodPlayerPlugin";

    public static Activity activity;

    @Override
    public void onAttachedToActivity(ActivityPluginBinding activityPluginBinding) {
        LogUtils.d(logTag, "onAttachedToActivity");
        // The field is static, so it is shared by all plugin instances and the most recently
        // attached activity overwrites it.
        activity = activityPluginBinding.getActivity();
    }

    @Override
    public void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
        // The factory receives only the binary messenger, so each view's context comes from
        // Flutter's create call rather than from the stored activity.
        flutterPluginBinding.getPlatformViewRegistry()
                .registerViewFactory("EduFlutterUrlVideoView",
                        new FEVodPlayerPlatformViewFactory(flutterPluginBinding.getBinaryMessenger()));
    }

    @Override
    public void onDetachedFromActivity() {
        LogUtils.d(logTag, "onDetachedFromActivity");
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        LogUtils.d(logTag, "onDetachedFromActivityForConfigChanges");
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding flutterPluginBinding) {
        LogUtils.d(logTag, "onDetachedFromEngine");
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding activityPluginBinding) {
        LogUtils.d(logTag, "onReattachedToActivityForConfigChanges");
        activity = activityPluginBinding.getActivity();
    }
}

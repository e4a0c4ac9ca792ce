/*
 * When attached to a Flutter engine, registers the lock-animation factory under the view type
 * "plugins.flutter.io/EduFlutterKeyframeAnimationView"; detaching does nothing.
 */
package com.tencent.edu.module.course.newtask;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class PlayerScreenLockViewPlugin implements FlutterPlugin {

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        binding.getPlatformViewRegistry().registerViewFactory("plugins.flutter.io/EduFlutterKeyframeAnimationView", new PlayerScreenLockViewFactory(binding.getBinaryMessenger()));
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {

    }
}

/*
 * When attached to a Flutter engine, registers the guide-animation factory under the view type
 * "plugins.flutter.io/EduFlutterAPNGView"; detaching does nothing.
 */
package com.tencent.edu.module.course.newtask;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class CourseGuideViewPlugin implements FlutterPlugin {

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        binding.getPlatformViewRegistry().registerViewFactory("plugins.flutter.io/EduFlutterAPNGView", new CourseGuideViewFactory(binding.getBinaryMessenger()));
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {

    }
}

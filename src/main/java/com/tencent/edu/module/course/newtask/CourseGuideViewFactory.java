/*
 * Creates a CourseGuideView for each Flutter platform-view request. It passes along the view id
 * and the shared messenger, and the creation arguments are decoded by StandardMessageCodec.
 */
package com.tencent.edu.module.course.newtask;

import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

public class CourseGuideViewFactory extends PlatformViewFactory {

    private BinaryMessenger messenger;

    public CourseGuideViewFactory(BinaryMessenger messenger) {
        super(StandardMessageCodec.INSTANCE);
        this.messenger = messenger;
    }

    @Override
    public PlatformView create(Context context, int id, Object args) {

        // This is an unchecked cast, so Dart must send a string-keyed map, because CourseGuideView
        // later calls containsKey on it.
        Map<String, Object> creationParams =(Map<String, Object>) args;
        return new CourseGuideView(context, messenger, id, creationParams);
    }
}

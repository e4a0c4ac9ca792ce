/*
 * Creates a PlayerScreenLockView for each Flutter platform-view request. It passes along the view
 * id and the shared messenger, and the creation arguments are decoded by StandardMessageCodec.
 */
package com.tencent.edu.module.course.newtask;

import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

public class PlayerScreenLockViewFactory  extends PlatformViewFactory {


    private BinaryMessenger messenger;

    public PlayerScreenLockViewFactory(BinaryMessenger messenger) {
        super(StandardMessageCodec.INSTANCE);
        this.messenger = messenger;
    }

    /**
     * The API 21 requirement carries over from the PlayerScreenLockView constructor.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public PlatformView create(Context context, int id, Object args) {

        // This is an unchecked cast, so Dart must send a string-keyed map holding a Boolean
        // "isLocked", which the view unboxes at once.
        Map<String, Object> creationParams =(Map<String, Object>) args;
        return new PlayerScreenLockView(context, messenger, id,creationParams);
    }
}

/*
 * Creates the video platform views registered under the view type "EduFlutterUrlVideoView".
 * registerWith(FlutterEngine, Activity) registers a factory directly on an engine's platform-views
 * registry. FEVodPlayerPlugin instead registers one through its plugin binding using the
 * messenger-only constructor. Each create call returns a new FEVodPlayerPlatformView bound to the
 * stored messenger and to the context Flutter supplies.
 */
package com.tencent.edu.flutter.widget.vodplayer;

import android.app.Activity;
import android.content.Context;

import com.tencent.edu.common.utils.LogUtils;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;
import io.flutter.plugin.platform.PlatformViewRegistry;

public class FEVodPlayerPlatformViewFactory extends PlatformViewFactory {

    private static String logTag = "FEVodPlayerPlatformViewFactory";
    private BinaryMessenger messenger;
    private Activity activity;

    public FEVodPlayerPlatformViewFactory(Activity activity, BinaryMessenger messager) {
        // StandardMessageCodec decodes the Dart creation params, which arrive as the map that the
        // view casts and reads "url" from.
        super(StandardMessageCodec.INSTANCE);
        this.messenger = messager;
        this.activity = activity;
    }

    public static void registerWith(FlutterEngine engine, Activity activity) {
        LogUtils.d(logTag, "registerWith");
        engine.getPlatformViewsController()
                .getRegistry()
                .registerViewFactory("EduFlutterUrlVideoView",
                        new FEVodPlayerPlatformViewFactory(activity, engine.getDartExecutor().getBinaryMessenger()));
    }

    public static void registerWith(PlatformViewRegistry registry) {
        LogUtils.i("FEVodPlayerPlatformView", "registerWith FEVodPlayerPlatformViewFactory");
    }

    /**
     * Plugin registration.
     */
    public static void registerWith(PluginRegistry registry) {
        String pluginKey = "EduUrlVideoPlugin";
        // Returning early when the key already exists stops a repeated call from requesting a
        // second registrar.
        if (registry.hasPlugin(pluginKey)) {
            return;
        }
        registry.registrarFor(pluginKey);
    }

    public FEVodPlayerPlatformViewFactory(BinaryMessenger messager) {
        super(StandardMessageCodec.INSTANCE);
        this.messenger = messager;
    }

    /**
     * Creates a new {@link PlatformView}.
     */
    @Override
    public PlatformView create(Context context, int id, Object args) {
        // args must be non-null, since toString is called on it here and the view later reads its
        // "url" entry.
        LogUtils.d(logTag, args.toString());

        return new FEVodPlayerPlatformView(context, id, args, messenger);
    }
}

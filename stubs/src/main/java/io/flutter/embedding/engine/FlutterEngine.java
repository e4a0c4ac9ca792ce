// Stand-in for the Flutter embedding (not served): an engine whose Dart side is DartHost; plugins, platform views and textures work natively.
package io.flutter.embedding.engine;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.embedding.engine.renderer.FlutterRenderer;
import io.flutter.embedding.engine.systemchannels.NavigationChannel;
import io.flutter.plugin.platform.PlatformViewsController;

public class FlutterEngine {
    private static final String TAG = "FlutterEngine";

    private final DartExecutor dartExecutor = new DartExecutor();
    private final FlutterRenderer renderer = new FlutterRenderer();
    private final PlatformViewsController platformViewsController = new PlatformViewsController();
    private final NavigationChannel navigationChannel;
    private final Plugins plugins = new Plugins();
    private final FlutterPlugin.FlutterPluginBinding pluginBinding;

    public FlutterEngine(Context context) {
        Context app = context.getApplicationContext();
        navigationChannel = new NavigationChannel(dartExecutor);
        pluginBinding = new FlutterPlugin.FlutterPluginBinding(app != null ? app : context, this, dartExecutor, renderer,
                platformViewsController.getRegistry());
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public NavigationChannel getNavigationChannel() {
        return navigationChannel;
    }

    public PluginRegistry getPlugins() {
        return plugins;
    }

    public PlatformViewsController getPlatformViewsController() {
        return platformViewsController;
    }

    /** The embedding's activity and fragment call this when they show the engine. */
    public void attachToActivity(Activity activity) {
        plugins.attachToActivity(activity);
    }

    /** Detaches the engine from activity, if that is the activity it is attached to. */
    public void detachFromActivity(Activity activity) {
        if (plugins.activity == activity) {
            plugins.detachFromActivity();
        }
    }

    /** Detaches every plugin and drops the engine's channel handlers. */
    public void destroy() {
        plugins.removeAll();
        dartExecutor.detach();
    }

    private final class Plugins implements PluginRegistry {
        private final Map<Class<? extends FlutterPlugin>, FlutterPlugin> added = new LinkedHashMap<>();
        private Activity activity;

        @Override
        public void add(FlutterPlugin plugin) {
            if (added.containsKey(plugin.getClass())) {
                Log.w(TAG, "Attempted to register plugin (" + plugin + ") but it was already registered with this FlutterEngine.");
                return;
            }
            added.put(plugin.getClass(), plugin);
            plugin.onAttachedToEngine(pluginBinding);
            if (plugin instanceof ActivityAware && activity != null) {
                ((ActivityAware) plugin).onAttachedToActivity(binding());
            }
        }

        private void remove(Class<? extends FlutterPlugin> pluginClass) {
            FlutterPlugin plugin = added.remove(pluginClass);
            if (plugin == null) {
                return;
            }
            if (plugin instanceof ActivityAware && activity != null) {
                ((ActivityAware) plugin).onDetachedFromActivity();
            }
            plugin.onDetachedFromEngine(pluginBinding);
        }

        void removeAll() {
            for (Class<? extends FlutterPlugin> pluginClass : new ArrayList<>(added.keySet())) {
                remove(pluginClass);
            }
        }

        void attachToActivity(Activity newActivity) {
            if (activity != null) {
                detachFromActivity();
            }
            activity = newActivity;
            for (FlutterPlugin plugin : new ArrayList<>(added.values())) {
                if (plugin instanceof ActivityAware) {
                    ((ActivityAware) plugin).onAttachedToActivity(binding());
                }
            }
        }

        void detachFromActivity() {
            if (activity == null) {
                return;
            }
            for (FlutterPlugin plugin : new ArrayList<>(added.values())) {
                if (plugin instanceof ActivityAware) {
                    ((ActivityAware) plugin).onDetachedFromActivity();
                }
            }
            activity = null;
        }

        private ActivityPluginBinding binding() {
            final Activity current = activity;
            return new ActivityPluginBinding() {
                @Override
                public Activity getActivity() {
                    return current;
                }
            };
        }
    }
}

// Stand-in for the Flutter embedding (not served): an engine's platform views, here only their factory registry.
package io.flutter.plugin.platform;

import java.util.HashMap;
import java.util.Map;

import io.flutter.embedding.engine.dart.DartHost;

public class PlatformViewsController {
    private final Map<String, PlatformViewFactory> factories = new HashMap<>();

    private final PlatformViewRegistry registry = new PlatformViewRegistry() {
        @Override
        public boolean registerViewFactory(String viewType, PlatformViewFactory factory) {
            synchronized (factories) {
                if (factories.containsKey(viewType)) {
                    return false;
                }
                factories.put(viewType, factory);
            }
            DartHost.registerViewFactory(viewType, factory);
            return true;
        }
    };

    public PlatformViewRegistry getRegistry() {
        return registry;
    }
}

// Stand-in for the Flutter embedding (not served): the plugins of one engine.
package io.flutter.embedding.engine.plugins;

public interface PluginRegistry {
    /** Attaches plugin to the engine (and to its activity, if any); a second plugin of one class is ignored. */
    void add(FlutterPlugin plugin);
}

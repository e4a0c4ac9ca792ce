// Stand-in for the Flutter embedding (not served): the first-generation plugin registry, only what the app calls.
package io.flutter.plugin.common;

public interface PluginRegistry {
    Registrar registrarFor(String pluginKey);

    boolean hasPlugin(String pluginKey);

    interface Registrar {
        BinaryMessenger messenger();
    }
}

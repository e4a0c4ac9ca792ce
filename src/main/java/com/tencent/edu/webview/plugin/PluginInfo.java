package com.tencent.edu.webview.plugin;

/**
 * A plugin class that a WebViewPluginEngine creates for its page, with a description and version.
 */
public class PluginInfo {
    public final Class<?> pluginClass;
    public final String description;
    public final String version;

    public PluginInfo(Class<?> pluginClass, String description, String version) {
        this.pluginClass = pluginClass;
        this.description = description;
        this.version = version;
    }
}

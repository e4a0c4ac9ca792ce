package com.tencent.edu.webview;

/**
 * A plugin class offered to web pages, with a description and version (the older form of
 * webview.plugin.PluginInfo).
 */
public class PluginInfo extends com.tencent.edu.webview.plugin.PluginInfo {

    public PluginInfo(Class<?> pluginClass, String description, String version) {
        super(pluginClass, description, version);
    }
}

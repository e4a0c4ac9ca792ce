// Stand-in for the performance monitoring SDK (not served): only the members the app calls.
package com.tencent.qapmsdk.base.config;

/** Settings of the monitor's plugins. */
public class PluginConfigs {
    public static final WebViewPluginConfig webViewPlugin = new WebViewPluginConfig();

    public static class WebViewPluginConfig {
        /** A page that takes longer than this (ms) to load counts as slow. */
        public long threshold = 3000;
    }
}

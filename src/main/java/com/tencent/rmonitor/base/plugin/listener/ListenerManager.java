package com.tencent.rmonitor.base.plugin.listener;

/**
 * The monitor's listeners, by kind.
 */
public class ListenerManager {

    public static final MonitorListenerMng<IPluginStateListener> pluginStateListeners = new MonitorListenerMng<>();

    public static final MonitorListenerMng<IDropFrameListener> dropFrameListener = new MonitorListenerMng<>();
}

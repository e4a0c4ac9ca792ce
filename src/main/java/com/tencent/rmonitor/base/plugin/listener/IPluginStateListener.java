package com.tencent.rmonitor.base.plugin.listener;

/**
 * Told when a plugin has started or stopped; error code 0 is success.
 */
public interface IPluginStateListener extends IBaseListener {

    void onStartResult(String pluginName, int errorCode, String errorMsg);

    void onStopResult(String pluginName, int errorCode, String errorMsg);
}

/*
 * Base class for app-level plugins that reports start and stop outcomes. A zero code also tells
 * RMonitorFeatureHelper the plugin's full name, resolved through PluginConstantsMapper. Every
 * code, zero or not, goes to each registered IPluginStateListener. Subclasses supply the name and
 * running state, while pause and resume default to doing nothing and isResume to true.
 */
package com.tencent.rmonitor.base.plugin.monitor;

import com.tencent.bugly.common.utils.RMonitorFeatureHelper;
import com.tencent.rmonitor.base.config.data.PluginConstantsMapper;
import com.tencent.rmonitor.base.plugin.listener.IPluginStateListener;
import com.tencent.rmonitor.base.plugin.listener.ListenerManager;

/**
 * RMonitor App层插件定义
 * 在Start或Stop后，需要对FeatureHelper进行通知，同时、对插件接口标识进行通知
 *
 */
public abstract class RMonitorPlugin extends QAPMMonitorPlugin {

    protected void notifyStartResult(int code, String detail) {
        // Zero equals PluginResultCode.SUCCESS. Other codes skip the feature helper but still
        // reach the listeners.
        if (code == 0) {
            RMonitorFeatureHelper.getInstance().onPluginStarted(
                    PluginConstantsMapper.getPluginFullName(getPluginName()));
        }
        for (IPluginStateListener listener : ListenerManager.pluginStateListeners.getListenerList()) {
            listener.onStartResult(getPluginName(), code, detail);
        }
    }

    protected void notifyStopResult(int code, String detail) {
        if (code == 0) {
            RMonitorFeatureHelper.getInstance().onPluginClosed(
                    PluginConstantsMapper.getPluginFullName(getPluginName()));
        }
        for (IPluginStateListener listener : ListenerManager.pluginStateListeners.getListenerList()) {
            listener.onStopResult(getPluginName(), code, detail);
        }
    }

    public abstract String getPluginName();

    public void pause() {

    }

    public void resume() {

    }

    /**
     * Stays true unless a subclass overrides it along with pause and resume.
     */
    public boolean isResume() {
        return true;
    }

    public abstract boolean isRunning();
}

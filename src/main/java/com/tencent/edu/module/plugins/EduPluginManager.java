package com.tencent.edu.module.plugins;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plugins get events in the order they were added; a plugin added twice is held once.
 */
public class EduPluginManager implements IEduPluginManager {
    private final CopyOnWriteArrayList<IEduPluginBase> plugins = new CopyOnWriteArrayList<>();

    @Override
    public void addPlugin(IEduPluginBase plugin) {
        if (plugin != null) {
            plugins.addIfAbsent(plugin);
        }
    }

    @Override
    public void removePlugin(IEduPluginBase plugin) {
        plugins.remove(plugin);
    }

    @Override
    public void onEvent(int event, int nParam1, int nParam2, String szParam, Object param) {
        for (IEduPluginBase plugin : plugins) {
            plugin.onEvent(event, nParam1, nParam2, szParam, param);
        }
    }
}

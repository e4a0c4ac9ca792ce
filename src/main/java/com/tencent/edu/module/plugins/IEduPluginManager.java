package com.tencent.edu.module.plugins;

/**
 * Holds plugins and hands each event to all of them.
 */
public interface IEduPluginManager {
    void addPlugin(IEduPluginBase plugin);

    void removePlugin(IEduPluginBase plugin);

    void onEvent(int event, int nParam1, int nParam2, String szParam, Object param);
}

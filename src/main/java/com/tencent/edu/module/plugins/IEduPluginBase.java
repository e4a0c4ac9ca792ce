package com.tencent.edu.module.plugins;

/**
 * A plugin receives the live session's event codes (see EduLiveUserOperateWrap.dispatchEventCode
 * and the pushEvent calls) with their parameters.
 */
public interface IEduPluginBase {
    void onEvent(int event, int nParam1, int nParam2, String szParam, Object param);
}

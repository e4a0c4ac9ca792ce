package com.tencent.rmonitor.base.plugin.listener;

import com.tencent.rmonitor.base.meta.DropFrameResultMeta;

/**
 * Told of each dropped-frame record before it is stored.
 */
public interface IDropFrameListener extends IBaseListener {

    void onRecordData(DropFrameResultMeta meta);
}

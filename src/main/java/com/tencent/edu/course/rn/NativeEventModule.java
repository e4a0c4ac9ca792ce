/*
 * Exposes a module named NativeEvent whose sendEvent hands the script's parameters unchanged to
 * EventMgr observers of ev_from_react_native.
 */
package com.tencent.edu.course.rn;

import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.lapp.core.Exported;
import com.tencent.edu.lapp.core.IExportedMap;
import com.tencent.edu.lapp.core.impl.ExportedComponent;

/**
 * 将 react-native 发来的事件转发到 EventMgr 的模块。
 */
public class NativeEventModule extends ExportedComponent {
    public NativeEventModule() {
        super("NativeEvent");
    }

    @Exported("sendEvent")
    public void sendEvent(IExportedMap params) {
        EventMgr.getInstance().notify("ev_from_react_native", params);
    }
}

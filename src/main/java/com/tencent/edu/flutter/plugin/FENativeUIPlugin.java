/*
 * Handles the "NATIVE_UI" module. changeStatusBarTextColor rebroadcasts its raw args as the
 * ev_change_status_bar_text_color event, while commonChangeStatusBarTextColor has no body and
 * ignores its call.
 */
package com.tencent.edu.flutter.plugin;

import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.flutter.core.FE;
import com.tencent.edu.flutter.core.FENativePlugin;

public class FENativeUIPlugin extends FENativePlugin{
    private static final String logTag = "FENativeUIPlugin";

    @FE("commonChangeStatusBarTextColor")
    public void commonChangeStatusBarTextColor(Object args) {
    }

    @FE("changeStatusBarTextColor")
    public void changeStatusBarTextColor(Object args) {
        EventMgr.getInstance().notify("ev_change_status_bar_text_color", args);
    }

    @Override
    public String moduleName() {
        return "NATIVE_UI";
    }
}

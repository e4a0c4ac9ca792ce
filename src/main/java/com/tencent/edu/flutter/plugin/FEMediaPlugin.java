/*
 * Handles the Flutter "Media" module. closeFloat asks BaseFloatMediaViewManager to close the
 * floating media view, but only while some media is playing. addDK does no other work and replies
 * true.
 */
package com.tencent.edu.flutter.plugin;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.flutter.core.FE;
import com.tencent.edu.flutter.core.FENativePlugin;
import com.tencent.edu.module.floatmedia.BaseFloatMediaViewManager;

import io.flutter.plugin.common.MethodChannel;

public class FEMediaPlugin extends FENativePlugin{
    @FE("closeFloat")
    public void closeFloat(Object args) {
        if (BaseFloatMediaViewManager.isAnyMediaPlaying()) {
            LogUtils.i("ShortVideo", "关闭小窗");
            BaseFloatMediaViewManager.notifyMediaClose();
        }
    }

    @FE("addDK")
    public void addDK(Object args, MethodChannel.Result result) {
        result.success(true);
    }

    @Override
    public String moduleName() {
        return "Media";
    }
}

package com.tencent.edu.arm.armscreenlib;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * DLNA 事件回调接口
 */
public interface NativeDLNAEventCallback {
    /**
     * 事件回调通知
     *
     * @param type    事件类型
     * @param bundles 回调数据
     */
    void onEvent(int type, ArrayList<Bundle> bundles);
}

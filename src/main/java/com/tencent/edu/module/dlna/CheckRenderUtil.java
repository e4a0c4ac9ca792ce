/*
 * Decides how to start casting: if the shared config has no selected render device with a
 * non-empty uuid, it opens the device search screen and passes it the listener. Otherwise it tells
 * the listener at once to play through DLNA.
 */
package com.tencent.edu.module.dlna;

import android.text.TextUtils;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.dlna.DLNAGlobalConfig;
import com.tencent.edu.utils.EduLog;

public class CheckRenderUtil {
    private static final String TAG = "CheckRenderUtil";

    /**
     * 通过DLNA播放
     *
     * @param uuid
     */
    private static void playThroughDLNA(String uuid, IDLNAControlListener listener) {

        EduLog.d(TAG, "playThroughDLNA render UUID:%s", uuid);
        // A null listener is allowed; the callback is then skipped.
        if (listener != null) {
            listener.onPlayThroughDLNA();
        }
    }

    /**
     * 判断当前是否选择了渲染设备，没有选择则跳转{@link DLNASearchActivity}
     */
    public static void checkCurrentRender(IDLNAControlListener listener) {
        //先看选择投屏选择了哪一个
        if (DLNAGlobalConfig.getInstance().getSelectRender() == null || TextUtils.isEmpty(DLNAGlobalConfig.getInstance().getSelectRender().uuid)) {
            LogUtils.d(TAG, "not set render, goto DLNASearchActivity");
            //还没有选择投屏设备
            DLNASearchActivity.gotoDLNAActivity(listener);
        } else {
            //直接通过DLNA播放
            playThroughDLNA(DLNAGlobalConfig.getInstance().getSelectRender().uuid, listener);
        }
    }
}

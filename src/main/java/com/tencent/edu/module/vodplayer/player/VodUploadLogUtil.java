/*
 * After a playback failure, uploads today's log file at most once per process, because the static
 * flag is cleared before the upload starts.
 */
package com.tencent.edu.module.vodplayer.player;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.module.log.LogMgr;

public class VodUploadLogUtil {

    private static boolean uploadPending = true;

    public static void uploadLogIfNeed() {
        if (uploadPending) {
            uploadPending = false;
            LogUtils.e("VodPlayFail", "播放失败，上传日志");
            LogMgr.getInstance().uploadTodayLogFile(null);
        }
    }
}

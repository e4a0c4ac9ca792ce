/*
 * Singleton that reads the short_video_wind / event_activate config entry once, when the instance
 * is first built, and exposes whether that entry parsed to 1.
 */
package com.tencent.edu.module.shortvideo.util;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.kernel.csc.CSCMgr;

public class ShortVideoWindStrategy {
    private static final String TAG = "ShortVideoWindStrategy";

    private boolean mIsEventActivate;

    private ShortVideoWindStrategy() {
        loadEventActivate();
    }

    /**
     * The holder class is initialized only on the first getInstance call, so the config is read
     * then and never again for this instance.
     */
    private static class InstanceHolder {
        private static final ShortVideoWindStrategy instance = new ShortVideoWindStrategy();
    }

    public static ShortVideoWindStrategy getInstance() {
        return InstanceHolder.instance;
    }


    private void loadEventActivate() {
        // Only a parsed value of exactly 1 turns the flag on, and 0 is passed as the fallback.
        // Later config changes are not picked up.
        int value = StringUtil.parseInt(CSCMgr.getInstance().queryString("short_video_wind", "event_activate"), 0);
        mIsEventActivate = value == 1;
        LogUtils.i(TAG, "mIsEventActivate=" + mIsEventActivate);
    }

    public boolean isEventActivate() {
        return mIsEventActivate;
    }
}

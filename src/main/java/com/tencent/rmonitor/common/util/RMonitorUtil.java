package com.tencent.rmonitor.common.util;

import com.tencent.rmonitor.base.meta.BaseInfo;

/**
 * Checks of the monitor's state.
 */
public class RMonitorUtil {

    /**
     * Whether the app and the user are known, which reporting needs.
     */
    public static boolean checkBaseInfo() {
        return BaseInfo.app != null && BaseInfo.userMeta != null;
    }
}

/*
 * Logs a monitoring event and, outside debug builds, sends it to RealTimeReport under one fixed
 * model id. The numeric code of the Module enum becomes the report's error code, with subModel
 * passed alongside it.
 */
package com.tencent.edu.module.report;

import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.report.RealTimeReport;
import com.tencent.edu.utils.EduLog;

public class CommonMonitor {

    private static final int COMMON_MONITOR_MODEL_ID = 2553693;
    private static final String LOG_TAG = "CommonMonitor";

    /**
     * Logging runs before the debug check, so debug builds still log events without reporting
     * them. A null module would fail at intValue.
     */
    public static void report(Module module, int subModel, String content, String extra) {
        EduLog.d(LOG_TAG, module + " | " + subModel + " | " + content + " | " + extra);

        // 如果是DEBUG环境，不上报
        if (EduFramework.isBuildDebug()) {
            return;
        }
        RealTimeReport.abnormalReport(COMMON_MONITOR_MODEL_ID, "CommonMonitor", module.intValue(), content,
                subModel, NetworkUtil.getNetworkType(), null, null, extra, -1, "Common", null);
    }


    /**
     * Each constant carries an explicit code, and that code is the value reported, so reordering
     * or adding constants does not change existing codes.
     */
    public enum Module {

        /**
         * 课堂
         */
        CLASSROOM(1),
        /**
         * 点播列表
         */
        CATEGORY(2),

        /**
         * 页面白屏
         */
        HOME_INDEX_WHILE_SCREEN(100),
        HOME_CATEGORY_WHILE_SCREEN(101),
        PLATO_INDEX_WHILE_SCREEN(102),
        PLT_CATEGORY_WHILE_SCREEN(103),
        PLT_EXCEPTION(104),
        PLT_INDEX_RENDER(105),
        PLT_CATEGORY_RENDER(106),
        PLT_INDEX_PERFORMANCE(110),
        PLT_CATEGORY_PERFORMANCE(111),

        PLT_WNS_CGI(112),

        /**
         * AK版本升级,
         */
        AK_RN_VERSION(113),
        AK_RN_UPDATE_ERROR(114),
        AK_RN_UPDATE_SUCCESS(115),

        /**
         * This lone semicolon ends the constant list before the field and constructor.
         */
        ;
        private int mModel;

        Module(int model) {
            mModel = model;
        }

        public int intValue() {
            return mModel;
        }
    }

}

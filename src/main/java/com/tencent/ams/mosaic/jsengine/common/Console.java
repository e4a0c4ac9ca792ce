/*
 * Forwards each JS console call to MLog under the fixed tag "js", mapping error, info, log and
 * warn to the e, i, d and w log levels.
 */
package com.tencent.ams.mosaic.jsengine.common;

import com.tencent.ams.mosaic.utils.MLog;

/**
 * 用于将JS环境的日志转发到Android方便查看日志
 */
public class Console implements JsConsole {
    private static final String TAG = "js";

    @Override
    public void error(String value) {
        MLog.e(TAG, value);
    }

    @Override
    public void info(String value) {
        MLog.i(TAG, value);
    }

    @Override
    public void log(String value) {
        MLog.d(TAG, value);
    }

    @Override
    public void warn(String value) {
        MLog.w(TAG, value);
    }
}

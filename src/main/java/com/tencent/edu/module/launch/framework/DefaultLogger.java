/*
 * ILog that forwards debug and error messages to LogUtils; Launcher uses it when no logger was
 * set.
 */
package com.tencent.edu.module.launch.framework;

import com.tencent.edu.common.utils.LogUtils;

public class DefaultLogger implements ILog {
    @Override
    public void d(String tag, String msg) {
        LogUtils.d(tag, msg);
    }

    @Override
    public void e(String tag, String msg) {
        LogUtils.e(tag, msg);
    }
}

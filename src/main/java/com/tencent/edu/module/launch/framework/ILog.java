/*
 * Debug and error logging hook that Launcher.log accepts in place of DefaultLogger.
 */
package com.tencent.edu.module.launch.framework;

public interface ILog {
    void d(String tag, String msg);

    void e(String tag, String msg);
}

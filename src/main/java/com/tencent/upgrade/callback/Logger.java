/*
 * Logging sink with four levels, each taking a tag and a message.
 */
package com.tencent.upgrade.callback;

public interface Logger {

    void e(String tag, String message);

    void d(String tag, String message);

    void i(String tag, String message);

    void w(String tag, String message);
}

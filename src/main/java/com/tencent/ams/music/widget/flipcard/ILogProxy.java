package com.tencent.ams.music.widget.flipcard;

/**
 * Where the flip card's sensor code logs: the host hands one in.
 */
public interface ILogProxy {

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg, Throwable t);
}

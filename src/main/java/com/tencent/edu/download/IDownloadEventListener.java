/*
 * Receives download events as an int code, a message and an untyped object.
 */
package com.tencent.edu.download;

/**
 * 下载事件监听者
 */
public interface IDownloadEventListener {
    void onEvent(int event, String msg, Object obj);
}

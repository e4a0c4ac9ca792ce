/*
 * Callback for the download bottom bar: exit download, start or pause all, and read its status and
 * subtitle.
 */
package com.tencent.edu.module.nextdegree.listener;

/**
* <p>Description: next下载的底部操作条回调 </p>
*/
public interface INextBottomClickListener {

    /**
     * 退出下载
     */
    void exitDownload();

    /**
     * 下载和暂停全部
     */

    void downloadOrPauseAll();

    int getDownloadStatus();

    String getSubDesc();
};

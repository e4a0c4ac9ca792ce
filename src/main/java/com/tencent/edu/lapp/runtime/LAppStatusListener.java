package com.tencent.edu.lapp.runtime;

import android.graphics.Bitmap;

/**
 * Lapp页面的状态监听器
 */
public interface LAppStatusListener {
    /**
     * 页面开始加载
     * @param view 对应的IExportedView
     * @param url 当前url
     * @param favicon 页面icon
     */
    void onPageStarted(IExportedView view, String url, Bitmap favicon);

    /**
     * 页面加载结束
     * @param view 对应的IExportedView
     * @param url 当前url
     */
    void onPageFinished(IExportedView view, String url);

    /**
     * 页面加载进度
     * @param view 对应的IExportedView
     * @param progress 当前进度
     * @param max 总进度大小
     */
    void onProgressChanged(IExportedView view, long progress, long max);

    /**
     * 页面标题
     * @param view 对应的IExportedView
     * @param title 当前页面标题
     */
    void onReceivedTitle(IExportedView view, String title);

    /**
     * 页面错误回调
     * @param view 对应的IExportedView
     * @param errorCode 当前页面加载的错误code
     * @param description 错误描述
     * @param failingUrl 加载失败的url
     */
    void onReceivedError(IExportedView view, int errorCode, String description, String failingUrl);
}

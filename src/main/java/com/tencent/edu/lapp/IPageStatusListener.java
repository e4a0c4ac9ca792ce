/*
 * Callbacks a host receives while a light-app page starts, loads, fails or reports its title;
 * LAppManagerImpl forwards runtime events here.
 */
package com.tencent.edu.lapp;

import android.graphics.Bitmap;

public interface IPageStatusListener {
    void onPageFinished(String url);

    void onPageStarted(String url, Bitmap favicon);

    void onProgressChanged(long offset, long total);

    void onReceivedError(int errorCode, String description, String failingUrl);

    void onReceivedTitle(String title);
}

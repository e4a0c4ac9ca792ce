// Stand-in for the ad SDK (GDT/Tangram; not served; it never delivers an ad): only the members the app calls.
package com.qq.e.comm.plugin.webview.inner;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.ValueCallback;

public interface InnerWebViewListener {
    void onLeftApplication();

    void onLoadError(String url, int errorCode, String description);

    void onLoadSuccess(String url);

    void onOverrideUrlLoading(String url);

    void onPageStarted(String url, Bitmap icon);

    void onPageFinished(String url);

    void onProgressChanged(int newProgress);

    void onReceivedError(int errorCode, String description, String failingUrl);

    void onReceivedHttpError(int statusCode, String url);

    void onReceivedTitle(String title);

    boolean onShowFileChooser(ValueCallback<Uri[]> filePathCallback, Intent param);

    void openFileChooser(ValueCallback<Uri> uploadFile, Intent param);
}

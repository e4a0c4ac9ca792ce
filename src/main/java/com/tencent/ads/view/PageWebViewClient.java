package com.tencent.ads.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.ads.utility.AdUtils;
import com.tencent.ads.utility.SLog;

/**
 * The landing page's web view client: the loading image while a page loads, then its title, the back and refresh
 * buttons and the load time; the error view when it fails. Links the browser can't open go to the system, and a
 * link marked for a click statistic sends it.
 */
class PageWebViewClient extends WebViewClient {
    private final AdPage page;

    PageWebViewClient(AdPage page) {
        this.page = page;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        page.url = url;
        page.showLoadingImage();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        page.hideLoadingImage();
        if (page.adQuality != null) {
            page.adQuality.recordLoadEnd();
        }
        String title = view.getTitle();
        if (!TextUtils.isEmpty(title) && page.titleText != null) {
            page.titleText.setText(title);
        }
        if (page.backButton != null) {
            page.backButton.setVisibility(view.canGoBack() ? View.VISIBLE : View.GONE);
        }
        if (page.refreshButton != null) {
            page.refreshButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        SLog.d("AdPage", "onReceivedError " + errorCode + " " + failingUrl);
        page.showErrorView();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (page.isTadmindClickEnabled(url)) {
            page.sendStatRequest();
        }
        if (AdUtils.isExternalUrl(url)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                page.context.startActivity(intent);
            } catch (Exception e) {
                SLog.e("AdPage", "open " + url + ": " + e);
            }
            return true;
        }
        return false;
    }
}

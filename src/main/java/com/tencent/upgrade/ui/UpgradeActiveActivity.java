/*
 * Shows a given URL in a WebView. launchWebPage packs the URL into the intent. onCreate reads it
 * back, configures the WebView settings and loads the page.
 */
package com.tencent.upgrade.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.tencent.demo.upgrade.R;
import com.tencent.upgrade.util.LogUtil;

public class UpgradeActiveActivity extends Activity {
    private static final String TAG = "UpgradeActiveActivity";

    private static final String EXTRA_URL = "url";

    private WebView webView;

    public static void launchWebPage(Context context, String webUrl){
        Intent intent = new Intent(context,UpgradeActiveActivity.class);
        intent.putExtra(EXTRA_URL,webUrl);
        //上下文可能不是Activity 需要设置FLAG_ACTIVITY_NEW_TASK flag
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * Turns on JavaScript, DOM storage, wide viewport and file access, and sets LOAD_NO_CACHE so
     * pages are not served from the cache. It must run after webView is assigned in onCreate,
     * since it dereferences that field.
     */
    protected void initWebSettings() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);

        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webSettings.setDomStorageEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setBlockNetworkImage(false);

        // Removes any objects injected under these names, so page scripts cannot reach them.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");

        // setWebContentsDebuggingEnabled exists from API 19 and applies to every WebView in the
        // process. Here it is on only when the app is built debuggable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(
                    (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade_success_active);
        // The URL comes from the extra that launchWebPage puts into the intent.
        String webUrl = getIntent().getStringExtra(EXTRA_URL);
        LogUtil.d(TAG, "onCreate url = " + webUrl);
        webView = (WebView) findViewById(R.id.web_view);
        initWebSettings();
        webView.loadUrl(webUrl);
    }
}

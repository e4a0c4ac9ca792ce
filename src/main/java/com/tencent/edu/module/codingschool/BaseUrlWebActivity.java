/*
 * Hosts a CourseWebView that loads a URL from the launching intent, under a custom action bar that
 * subclasses create from an intent key. onCreate reads the overlay and scroll extras before the
 * base onCreate, then inflates the layout and runs init, which decodes the URL, wires the views
 * and loads the page. With scrolling enabled, crossing fixed scroll thresholds tells the page's
 * JavaScript to show or hide a floating tab, and fades the action bar in or out in ten steps
 * posted to the UI thread. Load errors swap the web view for a reload page, and the back key walks
 * web history before finishing.
 */
package com.tencent.edu.module.codingschool;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.edu.R;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.IntentUtil;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.commonview.activity.CommonActionBarActivity;
import com.tencent.edu.commonview.widget.LoadingPageLayoutView;
import com.tencent.edu.framework.widget.IScrollChangeListener;
import com.tencent.edu.lapp.runtime.IExportedView;
import com.tencent.edu.lapp.runtime.LAppStatusListener;
import com.tencent.edu.module.webapi.CourseWebView;
import com.tencent.edu.module.webinfopages.data.CommonShare;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseUrlWebActivity extends CommonActionBarActivity {
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_ACTION_BAR_RIGHT_VIEW = "actionbarrightview";
    public static final String EXTRA_IS_ACTION_BAR_SCROLL = "isActionBarScroll";
    public static final String EXTRA_IS_OVERLAY = "isOverlay";

    public CourseWebView webView;

    public String url;


    private LinearLayout rootLayout; //标签根布局
    private LoadingPageLayoutView loadingPageLayout; //加载页面
    private BaseCustomActionBar actionBar;

    private boolean actionBarScroll = true; //是否支持滚动标题栏
    /**
     * Scroll offset at which onScrollOverTop events fire; actionBarThreshold below is where the
     * bar fade starts.
     */
    private int fakeTabThreshold = 96; //悬浮支持
    private int actionBarThreshold = 72;
    private int actionbarHeightPx; //标题栏高度
    /**
     * Current fade position, kept between 0 and maxFadeStep; the bar alpha is fadeStep * 255 /
     * maxFadeStep.
     */
    private int fadeStep = 0;
    private int maxFadeStep = 10;
    /**
     * True while fading in toward maxFadeStep, false while fading out toward 0; the running fade
     * reads it on every tick.
     */
    private boolean fadeForward = true;
    private CommonShare commonShare;
    private boolean overlay = true;

    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        // Runs before super.onCreate, so setOverLay receives the extra, or the default true,
        // before the base activity sets itself up.
        readOverlayExtra(intent);

        if (intent.hasExtra(EXTRA_IS_ACTION_BAR_SCROLL)) {
            actionBarScroll = intent.getBooleanExtra(EXTRA_IS_ACTION_BAR_SCROLL, true);
        }
    }

    private void init() {
        // If the intent bundle fails this check, init stops before any view is wired, leaving
        // webView and actionBar null.
        if (!IntentUtil.isSafeUnparcelBundle(getIntent())) {
            return;
        }
        url = getIntent().getStringExtra(EXTRA_URL);
        // For example, "a%20b" becomes "a b". A null url makes decode throw, which is swallowed,
        // and the empty check below then skips loading. Malformed escapes also throw, and the raw
        // string is kept.
        try {
            url = URLDecoder.decode(url, "utf-8");
        } catch (Exception e) {
        }
        initViews();
        // The bar is built after initViews and receives the right-view key extra, which may be
        // null.
        actionBar = createActionBar(getIntent().getStringExtra(EXTRA_ACTION_BAR_RIGHT_VIEW));
        setActionBar(actionBar);
        if (actionBarScroll) {
            // The height is sent in dp with each onScrollOverTop event, and it is read again in
            // onStart.
            actionbarHeightPx = getActionbarHeightPx();
            webView.setScrollChangeListener(new IScrollChangeListener() {
                @Override
                public void onScrollChange(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Events fire only on crossings. For example, scrolling from 90 to 100 crosses
                    // 96 and sends showFakeTab true, while moving from 100 to 120 sends nothing.
                    if (oldScrollY <= fakeTabThreshold && scrollY > fakeTabThreshold) {
                        dispatchScrollOverTop(true);
                    } else if (oldScrollY > fakeTabThreshold && scrollY <= fakeTabThreshold) {
                        dispatchScrollOverTop(false);
                    }
                    if ((oldScrollY <= actionBarThreshold) && (scrollY > actionBarThreshold)) {
                        setFadeDirection(true);
                    } else if ((oldScrollY > actionBarThreshold) && (scrollY <= actionBarThreshold)) {
                        setFadeDirection(false);
                    }
                }
            });
        } else {
            // Nothing fades the bar in, so it is shown at full alpha, title included.
            actionBar.setAlpha(255);
        }

        // initOtherData runs before the load and exposurePage after it; neither runs when the url
        // is empty.
        if (!TextUtils.isEmpty(url)) {
            initOtherData();
            webView.getLoadHistoryUrls().add(url);
            try {
                // The already decoded url is loaded as is, matching the history entry and
                // reload.
                webView.loadUrl(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
            exposurePage();
        }
        // Created even when no page loads; showShare ignores requests until this is set.
        commonShare = new CommonShare(this);
    }

    private void initViews() {
        rootLayout = (LinearLayout) findViewById(R.id.root);
        loadingPageLayout = (LoadingPageLayoutView) findViewById(R.id.webview_actionbar_loading_page);
        loadingPageLayout.setPageState(LoadingPageLayoutView.PageState.LoadingFailed);
        loadingPageLayout.setOnReloadClickListener(new LoadingPageLayoutView.OnReloadListener() {
            @Override
            public void onNeedReload() {
                // Offline, the failed page stays up and the web view stays hidden; online, the
                // failed page is hidden and the stored url is loaded again.
                if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
                    loadingPageLayout.setPageState(LoadingPageLayoutView.PageState.LoadingFailed);
                    webView.setVisibility(View.GONE);
                } else {
                    if (webView != null) {
                        loadingPageLayout.setPageState(LoadingPageLayoutView.PageState.Invisible);
                        webView.setVisibility(View.VISIBLE);
                        webView.loadUrl(url);
                    }
                }
            }
        });
        loadingPageLayout.setVisibility(View.INVISIBLE);

        // Looked up after the reload listener is set; that listener reads webView only when it
        // fires.
        webView = (CourseWebView) findViewById(R.id.base_webview);
        webView.initRequestHandler();
        webView.setPageStatusListener(new LAppStatusListener() {
            @Override
            public void onProgressChanged(IExportedView view, long transferBytes, long contentLength) {
            }

            @Override
            public void onPageStarted(IExportedView view, String hostname, Bitmap icon) {
            }

            @Override
            public void onPageFinished(IExportedView view, String hostname) {
            }

            @Override
            public void onReceivedError(IExportedView view, int errorCode, String description, String failingUrl) {
                // Any load error replaces the web view with the failed page, from which the reload
                // listener above can retry.
                loadingPageLayout.setPageState(LoadingPageLayoutView.PageState.LoadingFailed);
                if (webView != null) {
                    webView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedTitle(IExportedView view, String title) {
                // Each title the page reports is passed to the activity's setTitle.
                setTitle(title);
            }
        });

    }

    private void goBackOrFinish() {
        // The back key steps through web history first and closes the activity only when there is
        // no earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * A new fade is posted only when the bar rests at the start of the new direction. If a fade is
     * mid-way, say at step 5, the running loop simply picks up the flipped direction on its next
     * tick.
     */
    private void setFadeDirection(boolean forward) {
        fadeForward = forward;
        if (canStep()) {
            ThreadMgr.getInstance().getUIThreadHandler().postDelayed(fadeRunnable, 15);
        }
    }

    private void dispatchScrollOverTop(boolean show) {
        try {
            JSONObject params = new JSONObject();
            params.put("showFakeTab", show);
            // The payload holds showFakeTab and the bar height converted to dp; the extra object
            // is sent empty.
            params.put("actionbarHeightDp", PixelUtil.px2dp(actionbarHeightPx));
            JSONObject extra = new JSONObject();
            webView.dispatchJsEvent("onScrollOverTop", params, extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each tick moves one step and reposts after 15 ms until the target end is reached. Going from
     * 0 to 10 takes eleven runs: ten steps and a final run that sees completion and stops.
     */
    private Runnable fadeRunnable = new Runnable() {
        @Override
        public void run() {
            if (isFadeComplete()) {
                return;
            }
            stepAlpha();
            scheduleFade();
        }
    };

    private void scheduleFade() {
        ThreadMgr.getInstance().getUIThreadHandler().postDelayed(fadeRunnable, 15);
    }

    private void readOverlayExtra(Intent intent) {
        if (intent.hasExtra(EXTRA_IS_OVERLAY)) {
            overlay = intent.getBooleanExtra(EXTRA_IS_OVERLAY, true);
        }
        setOverLay(overlay);
    }

    /**
     * True only when fadeStep sits at the starting end for the current direction, so a fade
     * already under way is not posted twice.
     */
    private boolean canStep() {
        return (fadeForward && fadeStep == 0) || (!fadeForward && fadeStep == maxFadeStep);
    }

    private boolean isFadeComplete() {
        return (fadeForward && fadeStep == maxFadeStep) || (!fadeForward && fadeStep == 0);
    }

    private void stepAlpha() {
        if (fadeForward) {
            if (fadeStep == maxFadeStep) {
                return;
            }
            fadeStep++;
        } else {
            if (fadeStep == 0) {
                return;
            }
            fadeStep--;
        }
        // Integer division rounds down: step 3 gives 765 / 10 = 76, and step 10 gives 255.
        int alpha = (fadeStep * 255) / maxFadeStep;
        if (actionBar != null) {
            actionBar.setAlpha(alpha);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        handleIntent(getIntent());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_urlweb);
        init();
    }

    @Override
    protected void onDestroy() {
        // The web view is detached from the root layout before the reference is dropped.
        // Afterwards, the null checks in onReceivedError and onNeedReload skip touching it.
        if (rootLayout != null && webView != null) {
            rootLayout.removeView(webView);
        }
        if (webView != null) {
            webView = null;
        }
        if (commonShare != null) {
            commonShare.doDestroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here, so the base class never sees it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackOrFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The bar height is re-read on each start, so later scroll events report the current
        // value.
        if (actionBarScroll) {
            actionbarHeightPx = getActionbarHeightPx();
        }
    }

    @Override
    public void showShare(CommonShare.ShareInfo shareInfo) {
        if (commonShare != null && shareInfo != null) {
            commonShare.share(shareInfo);
        }
    }

    /**
     * key is the EXTRA_ACTION_BAR_RIGHT_VIEW extra, possibly null; the returned bar becomes the
     * activity's action bar and the target of the fades.
     */
    public abstract BaseCustomActionBar createActionBar(String key);

    public abstract void initOtherData();

    public abstract void exposurePage();
}

/*
 * Shows a web page in a CourseWebView under a custom top bar that starts transparent and fades to
 * white as the page scrolls. onCreate calls initViews, which sets up the bar, reads and
 * URL-decodes the "url" extra, loads it and reports an exposure event. The scroll listener watches
 * two pixel thresholds: crossing coverHeightThreshold sends an "onScrollOverTop" JS event to the
 * page, and crossing secondaryThreshold sets the fade direction and starts alphaRunnable.
 * alphaRunnable moves alphaStep one step every 15 ms on the UI handler until it reaches 0 or
 * maxAlphaStep. Public setters let callers change bar visibility, the cover threshold and the
 * status-bar icon mode.
 */
package com.tencent.edu.module.webinfopages;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.compat.WindowCompat;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.misc.StatusBarPlaceHolder;
import com.tencent.edu.common.utils.ColorUtils;
import com.tencent.edu.common.utils.IntentUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.commonview.activity.CommonActionBarActivity;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.lapp.core.IExportedMap;
import com.tencent.edu.lapp.runtime.IExportedView;
import com.tencent.edu.lapp.runtime.LAppStatusListener;
import com.tencent.edu.module.webapi.CourseWebView;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.web.X5WebView;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class TeacherAgencyPageOriginActivity extends CommonActionBarActivity {

    private static final int ALPHA_STEP_DELAY_MS = 15;

    private LinearLayout topBar;
    private ImageButton backButton;
    private ImageButton shareButton;
    private CourseWebView webView;
    private FrameLayout fullScreenContainer;
    private TextView titleView;
    private View statusBarPlaceHolder;
    private boolean topBarVisible = true;
    public String url;
    private String TAG = "TeacherAgencyPageOriginActivity";
    private int coverHeightThreshold = 96;
    private int secondaryThreshold = 72;
    public static final String KEY_NAVIGATION_BAR_BACK_STYLE = "navigationbarbackbuttonstyle";
    public static final String KEY_VISIBILITY = "visibility";
    private FrameLayout titleBarContainer;
    private int titleRed;
    private int titleGreen;
    private int titleBlue;
    private View barBackground;
    private boolean destroyed;

    private int alphaStep = 0;
    private int maxAlphaStep = 10;
    private boolean scrolledPastThreshold;
    /**
     * Each run moves one step and reposts itself, so a full fade from 0 to 10 takes ten runs of
     * about 15 ms each; it stops once isAlphaAtEnd holds or the activity is destroyed.
     */
    private Runnable alphaRunnable = new Runnable() {
        @Override
        public void run() {
            if (!destroyed && !isAlphaAtEnd()) {
                stepAlpha();
                scheduleAlphaStep();
            }
        }
    };
    private int actionBarHeight;


    /**
     * Posted through topBar so the visibility change runs on the view's thread after topBarVisible
     * has been set.
     */
    private void updateTopBarVisibility() {
        topBar.post(() -> topBar.setVisibility(topBarVisible ? View.VISIBLE : View.GONE));
    }

    /**
     * Moves alphaStep one step toward maxAlphaStep when scrolled past the threshold, and toward 0
     * otherwise; if it is already at that end it returns without touching any view.
     */
    private void stepAlpha() {
        if (scrolledPastThreshold) {
            if (alphaStep == maxAlphaStep) {
                return;
            }
            alphaStep++;
        } else {
            if (alphaStep == 0) {
                return;
            }
            alphaStep--;
        }
        // Maps the step to 0..255 with integer division: step 7 gives 178 and step 8 gives 204, so
        // everything keyed on alpha > 200 switches at step 8 and above.
        int alpha = alphaStep * 255 / maxAlphaStep;
        if (barBackground != null) {
            // The solid bar background is shown only for steps 8 to 10; below that it is hidden
            // while its colour is still updated.
            barBackground.setVisibility(alpha > 200 ? View.VISIBLE : View.GONE);
            barBackground.setBackgroundColor(ColorUtils.getColorWithAlpha(alpha, Color.WHITE));
            // The status bar placeholder is recoloured only inside the barBackground null check,
            // so it keeps its colour when that view is absent.
            statusBarPlaceHolder.setBackgroundColor(ColorUtils.getColorWithAlpha(alpha, Color.WHITE));
        }
        if (titleView != null) {
            titleView.setTextColor(Color.argb(alpha, titleRed, titleGreen, titleBlue));
        }
        shareButton.setImageResource(alpha > 200 ? R.drawable.icon_share : R.drawable.icon_share_white);
        backButton.setImageResource(alpha > 200 ? R.drawable.icon_left_gray : R.drawable.actionbar_back);
        // Dark status-bar icons are switched only while the top bar is visible; they turn dark
        // from step 8, when the bar is nearly white.
        if (topBarVisible) {
            if (alpha > 200) {
                WindowCompat.setStatusBarDarkMode(getWindow(), true);
            } else {
                WindowCompat.setStatusBarDarkMode(getWindow(), false);
            }
        }
    }

    /**
     * Hides the base class action bar and uses the title, back and share views from this
     * activity's layout instead; a share tap sends "evtClickShare" to the page with empty params.
     */
    private void initActionBar() {
        View.OnClickListener share_listener = v -> {
            JSONObject params = new JSONObject();
            JSONObject callbacks = new JSONObject();
            webView.dispatchJsEvent("evtClickShare", params, callbacks);
        };
        setActionBarVisible(false);
        titleView = findViewById(R.id.teacheragency_title);
        backButton = findViewById(R.id.teacheragency_back);
        backButton.setOnClickListener(v -> finish());
        shareButton = findViewById(R.id.teacheragency_share);
        shareButton.setOnClickListener(share_listener);
    }

    private void initViews() {
        titleBarContainer = findViewById(R.id.teacheragency_ll);
        topBar = findViewById(R.id.ll_top_bar);
        // The placeholder is created inside topBar and starts as fully transparent white, matching
        // alphaStep 0.
        statusBarPlaceHolder = StatusBarPlaceHolder.INSTANCE.create(this, topBar, 0);
        statusBarPlaceHolder.setBackgroundColor(ColorUtils.getColorWithAlpha(0, Color.WHITE));
        initActionBar();
        barBackground = findViewById(R.id.teacheragency_bar_bg);
        // Sets black and reads it back so later fades can reuse the title's RGB and change only
        // its alpha; the title starts fully transparent.
        if (titleView != null) {
            titleView.setTextColor(Color.BLACK);
            int color = titleView.getCurrentTextColor();
            titleRed = Color.red(color);
            titleGreen = Color.green(color);
            titleBlue = Color.blue(color);
            titleView.setTextColor(Color.argb(0, titleRed, titleGreen, titleBlue));// 字体透明度为0
        }
        // The web view must be set up here because the listeners and loadUrl below use it.
        initWebView();
        Intent intent = getIntent();
        // When the intent fails this check, the views stay set up but no URL is loaded and no
        // scroll or title listener is attached.
        if (!IntentUtil.isSafeUnparcelBundle(intent)) {
            return;
        }
        url = getIntent().getStringExtra("url");
        try {
            // Any exception is swallowed, leaving url as it was read; a null extra makes decode
            // throw, so url stays null and nothing loads.
            url = URLDecoder.decode(url, "utf-8");
        } catch (Exception e) {
        }
        actionBarHeight = getActionbarHeightPx();
        // Reacts only to crossings, not to position: with a threshold of 96, a scroll from 90 to
        // 100 sends onScrollOverTop(true), while a later scroll from 100 to 110 sends nothing.
        webView.setScrollChangeListener((l, t, oldl, oldt) -> {
            if (oldt <= coverHeightThreshold && t > coverHeightThreshold) {
                dispatchScrollOverTop(true);
            } else if (oldt > coverHeightThreshold && t <= coverHeightThreshold) {
                dispatchScrollOverTop(false);
            }
            if (oldt <= secondaryThreshold && t > secondaryThreshold) {
                onSecondaryThresholdCrossed(true);
            } else if (oldt > secondaryThreshold && t <= secondaryThreshold) {
                onSecondaryThresholdCrossed(false);
            }
        });
        webView.setPageStatusListener(new LAppStatusListener() {
            @Override
            public void onPageStarted(IExportedView view, String url, Bitmap icon) {

            }

            @Override
            public void onPageFinished(IExportedView view, String url) {

            }

            @Override
            public void onProgressChanged(IExportedView view, long newProgress, long max) {

            }

            /**
             * 当网页上的标题发生改变时回调，用来设置activity的title
             *
             * @param view
             * @param title
             */
            @Override
            public void onReceivedTitle(IExportedView view, String title) {
                // Empty or null titles are ignored, so the last non-empty title stays shown.
                if (!TextUtils.isEmpty(title)) {
                    EduLog.i(TAG, "title:" + title);
                    titleView.setText(title);
                }
            }

            @Override
            public void onReceivedError(IExportedView view, int errorCode, String description, String failingUrl) {

            }
        });
        logDebug("TeacherAgencyPageOriginActivity url=" + url);
        // "agencyHome" is checked first, so a URL containing both words reports only
        // institution_display.
        if (url != null) {
            webView.loadUrl(url);
            if (url.contains("agencyHome")) {
                Report.reportExposed("institution_display", null, true);
            } else if (url.contains("teacher")) {
                Report.reportExposed("teacher_display", null, true);
            }
        }
    }

    /**
     * On full-screen requests the web view is hidden and the supplied view is added to
     * fullScreenContainer; on exit the container is emptied and hidden and the web view is shown
     * again.
     */
    private void initWebView() {
        webView = findViewById(R.id.teacheragency_webview);
        fullScreenContainer = findViewById(R.id.id_web_full);
        webView.initRequestHandler();
        webView.setOnWebFullScreenListener(new X5WebView.WebFullScreenListener() {
            @Override
            public void onHideCustomView() {
                LogUtils.d(TAG, "web request portrait screen");
                if (webView != null) {
                    webView.setVisibility(View.VISIBLE);
                }
                if (fullScreenContainer != null) {
                    fullScreenContainer.setVisibility(View.GONE);
                    fullScreenContainer.removeAllViews();
                }
            }

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
                LogUtils.d(TAG, "web request full screen");
                if (webView != null) {
                    webView.setVisibility(View.GONE);
                }
                if (fullScreenContainer != null) {
                    fullScreenContainer.setVisibility(View.VISIBLE);
                    fullScreenContainer.addView(view);
                }
            }
        });
    }

    /**
     * @param context 启动的activity
     * @param url     当前需要打开的url地址
     */
    public static void startTeacherAgencyPageOriginActivity(Context context, String url) {
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-Activity
        // context, hence the instanceof check.
        Intent intent = new Intent(context, TeacherAgencyPageOriginActivity.class);
        intent.putExtra("url", url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private void logDebug(String string) {
        LogUtils.d(TAG, string);
    }

    /**
     * Starts a new fade chain only when alpha sits at the start end for the new direction. During
     * a fade the posted runnable keeps running and reverses on its next step, because stepAlpha
     * reads the flag each time.
     */
    private void onSecondaryThresholdCrossed(boolean crossed) {
        this.scrolledPastThreshold = crossed;
        if (isAlphaAtStart()) {
            scheduleAlphaStep();
        }
    }

    private void dispatchScrollOverTop(boolean showFakeTab) {
        try {
            JSONObject params = new JSONObject();
            params.put("showFakeTab", showFakeTab);
            // Sends the 56 dp bar height less the status bar height, converted back to dp; with a
            // 24 dp status bar that is about 32.
            params.put("actionbarHeightDp", PixelUtil.px2dp(actionBarHeight - StatusBarPlaceHolder.INSTANCE.getStatusBarHeight(this)));
            JSONObject callbacks = new JSONObject();
            webView.dispatchJsEvent("onScrollOverTop", params, callbacks);
            logDebug("onScrollOverTop " + showFakeTab);
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    private void scheduleAlphaStep() {
        ThreadMgr.getInstance().getUIThreadHandler().postDelayed(alphaRunnable, ALPHA_STEP_DELAY_MS);
    }

    /**
     * True when alpha sits at the end the fade moves away from: 0 when fading in, maxAlphaStep
     * when fading out.
     */
    private boolean isAlphaAtStart() {
        return (scrolledPastThreshold && alphaStep == 0) || (!scrolledPastThreshold && alphaStep == maxAlphaStep);
    }

    /**
     * True when alpha has reached the end the current direction moves toward, which ends the
     * runnable chain.
     */
    private boolean isAlphaAtEnd() {
        return (scrolledPastThreshold && alphaStep == maxAlphaStep) || (!scrolledPastThreshold && alphaStep == 0);
    }

    @Override
    public int getActionbarHeightPx() {
        // A fixed 56 dp converted to pixels, independent of the measured layout.
        return PixelUtil.dp2px(56);
    }

    public CourseWebView getWebView() {
        return webView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setOverLay(true);
        super.onCreate(savedInstanceState);
        WindowCompat.setStatusBarTranslucent(this);
        setContentView(R.layout.activity_teacheragency_page);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Pending steps are removed here; destroyed also stops a run that is already executing
        // from rescheduling.
        ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(alphaRunnable);
        alphaRunnable = null;
        destroyed = true;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        actionBarHeight = getActionbarHeightPx();
    }

    public void setBackButtonStyle(IExportedMap style) {
        if (style != null) {
            // The bar stays visible for "1" or a missing key and hides for any other value; a null
            // style keeps the current flag but still reapplies it.
            topBarVisible = "1".equals(style.getString(KEY_VISIBILITY, "1"));
        }
        updateTopBarVisibility();
    }

    public void setCoverImageHeight(int height) {
        actionBarHeight = getActionbarHeightPx();
        // The cover height in dp is converted to px and the bar height is subtracted; at density
        // 3, a height of 200 gives 600 − 168 = 432 px of scroll before onScrollOverTop fires.
        coverHeightThreshold = PixelUtil.dp2px(height * 1.0f) - actionBarHeight;
    }

    public void setNavigationBarStyle(IExportedMap navigationBarBackButtonStyle) {
        if (navigationBarBackButtonStyle != null) {
            // "1" or a missing key selects dark status-bar icons; any other value selects light
            // ones; a null style changes nothing.
            if ("1".equals(navigationBarBackButtonStyle.getString(KEY_NAVIGATION_BAR_BACK_STYLE, "1"))) {
                WindowCompat.setStatusBarDarkMode(getWindow(), true);
            } else {
                WindowCompat.setStatusBarDarkMode(getWindow(), false);
            }
        }
    }
}

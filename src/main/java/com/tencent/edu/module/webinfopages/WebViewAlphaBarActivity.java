/*
 * Shows a web page in a CourseWebView under an OnlyBackActionBar with a share button, where a
 * white bar background fades in once the page scrolls past a threshold. onCreate calls initData
 * before initViews, because initActionBar and applyTheme read the url, theme, share,
 * under_state_bar and show_title values that initData loads from the intent. The theme sets fixed
 * dark icons, a white bar, or the default look whose title and icons fade with the background.
 * Scroll crossings send an "onScrollOverTop" JS event and start a 15 ms stepping fade plus a
 * status-bar placeholder show or hide animation. onPause and onResume toggle
 * StatusBarPlaceHolder's status-bar colour flag for non-default themes.
 */
package com.tencent.edu.module.webinfopages;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.compat.WindowCompat;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.misc.StatusBarPlaceHolder;
import com.tencent.edu.common.utils.IntentUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.commonview.activity.CommonActionBarActivity;
import com.tencent.edu.commonview.activity.OnlyBackActionBar;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.lapp.runtime.IExportedView;
import com.tencent.edu.lapp.runtime.LAppStatusListener;
import com.tencent.edu.module.webapi.CourseWebView;
import com.tencent.edu.utils.EduLog;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewAlphaBarActivity extends CommonActionBarActivity {
    /**
     * Theme codes arrive as a string in the "theme" extra and are parsed in initData.
     */
    public static final int THEME_DEFAULT = 0;
    public static final int THEME_DARK_TEXT = 1;
    public static final int THEME_WHITE_BAR = 2; //顶部白色backbar
    private static final int ALPHA_STEP_DELAY_MS = 15;

    private ImageButton shareButton;
    private OnlyBackActionBar actionBar;
    private CourseWebView webView;
    private TextView titleView;
    private View statusBarPlaceHolder;
    public String url;
    private boolean shareEnabled;
    private String TAG = "WebViewAlphaBarActivity";
    private int coverHeightThreshold = 96;
    private int secondaryThreshold = 72;
    private int theme;
    private boolean underStatusBar;
    private boolean showTitle;
    private int titleRed;
    private int titleGreen;
    private int titleBlue;
    private View actionRoot;
    private boolean destroyed;

    private int alphaStep = 0;
    private int maxAlphaStep = 10;
    private boolean scrolledPastThreshold;
    /**
     * Each run moves alphaStep one step and reposts itself until isAlphaAtEnd holds or the
     * activity is destroyed.
     */
    private Runnable alphaRunnable = new Runnable() {
        @Override
        public void run() {
            if (!destroyed && !isAlphaAtEnd()) {
                updateAlpha();
                scheduleAlphaStep();
            }
        }
    };
    private int actionBarHeight;

    /**
     * Moves alphaStep one step toward maxAlphaStep when scrolled past the threshold, and toward 0
     * otherwise; at that end it returns without changing any view.
     */
    private void updateAlpha() {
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
        // Integer scaling to 0..255: step 8 gives 204, so icons switch to their dark versions from
        // step 8 upward.
        int alpha = alphaStep * 255 / maxAlphaStep;
        if (actionRoot != null) {
            // The white background fades for every theme, including the themes that otherwise keep
            // fixed colours.
            actionRoot.setBackgroundDrawable(new ColorDrawable(Color.argb(alpha, 0xff, 0xff, 0xff)));
        }
        // Only the default theme fades the title and swaps icons; other themes keep the fixed look
        // set in applyTheme.
        if (theme == THEME_DEFAULT) {
            if (titleView != null) {
                titleView.setTextColor(Color.argb(alpha, titleRed, titleGreen, titleBlue));
            }
            shareButton.setImageResource(alpha > 200 ? R.drawable.icon_share : R.drawable.icon_share_white);
            actionBar.getBackBtn().setImageResource(alpha > 200 ? R.drawable.icon_left_gray : R.drawable.actionbar_back);

        }
    }

    /**
     * Builds the share button in code and places it with the centre title in the action bar; the
     * button's visibility depends on shareEnabled, so initData must already have run.
     */
    private void initActionBar() {
        shareButton = new ImageButton(getApplicationContext());
        shareButton.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout.LayoutParams actionButtonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        actionButtonParams.setMargins(PixelUtil.dp2px(5), 0, PixelUtil.dp2px(5), 0);
        actionButtonParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        shareButton.setBackgroundColor(getResources().getColor(R.color.transparent));
        shareButton.setClickable(true);
        shareButton.setLayoutParams(actionButtonParams);
        shareButton.setVisibility(shareEnabled ? View.VISIBLE : View.GONE);
        shareButton.setOnClickListener((v) -> {
            JSONObject params = new JSONObject();
            JSONObject callbacks = new JSONObject();
            // A share tap sends "evtShareBtnClick" to the page with empty params and no callbacks.
            webView.dispatchJsEvent("evtShareBtnClick", params, callbacks);
        });
        shareButton.setLayoutParams(actionButtonParams);

        actionBar = new OnlyBackActionBar(this);
        titleView = actionBar.getCenterTitleView();
        actionBar.setActionBarView(shareButton, false);
        actionBar.setActionBarView(titleView, true);
        setActionBar(actionBar);
    }

    private void initViews() {
        FrameLayout titleBarContainer = findViewById(R.id.web_alpha_bar_ll);
        // This placeholder is the one animated in animateStatusBar when the secondary threshold is
        // crossed.
        statusBarPlaceHolder = StatusBarPlaceHolder.INSTANCE.createWithAnim(this, titleBarContainer);
        initActionBar();
        actionRoot = findViewById(R.id.action_root);
        // Must follow initActionBar, since applyTheme sets images on shareButton and the back
        // button created there.
        applyTheme();
        initWebView();
        Intent intent = getIntent();
        // When the intent fails this check, no URL is decoded or loaded and no scroll or title
        // listener is attached.
        if (!IntentUtil.isSafeUnparcelBundle(intent)) {
            return;
        }
        try {
            // url was read in initData; any exception is swallowed, so a null url stays null and
            // nothing loads.
            url = URLDecoder.decode(url, "utf-8");
        } catch (Exception e) {
        }
        // Reads the action bar's current height; onStart and setCoverImageHeight read it again
        // later.
        actionBarHeight = getActionbarHeightPx();
        // Reacts only to threshold crossings, so continued scrolling on one side sends no further
        // events.
        webView.setScrollChangeListener((l, t, oldl, oldt) -> {
            if (oldt <= coverHeightThreshold && t > coverHeightThreshold) {
                dispatchScrollOverTop(true);
            } else if (oldt > coverHeightThreshold && t <= coverHeightThreshold) {
                dispatchScrollOverTop(false);
            }
            if (oldt <= secondaryThreshold && t > secondaryThreshold) {
                animateStatusBar(true);
            } else if (oldt > secondaryThreshold && t <= secondaryThreshold) {
                animateStatusBar(false);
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
                if (!TextUtils.isEmpty(title)) {
                    EduLog.i(TAG, "title:" + title);
                    titleView.setText(title);
                }
            }

            @Override
            public void onReceivedError(IExportedView view, int errorCode, String description, String failingUrl) {

            }
        });
        logDebug("WebAlphaBarActivity url=" + url);
        if (url != null) {
            // Every "??" is turned into "&" only in the loaded URL; the exposure checks below use
            // the unreplaced string.
            webView.loadUrl(url.replace("??", "&"));
            if (url.contains("agencyHome")) {
                Report.reportExposed("institution_display", null, true);
            } else if (url.contains("teacher")) {
                Report.reportExposed("teacher_display", null, true);
            }
        }
        // With under_state_bar set, the web content is pushed down by the status bar height.
        if (underStatusBar) {
            webView.setPadding(0, WindowCompat.getStatusBarHeight(this), 0, 0);
        }
    }

    /**
     * Defaults: no underStatusBar, title shown, share off unless the extra is exactly "1".
     */
    private void initData() {
        url = getIntent().getStringExtra("url");
        underStatusBar = getIntent().getBooleanExtra("under_state_bar", false);
        showTitle = getIntent().getBooleanExtra("show_title", true);
        shareEnabled = "1".equals(getIntent().getStringExtra("share"));
        String themString = getIntent().getStringExtra("theme");
        // A missing or non-numeric theme falls back to THEME_DEFAULT. An unknown number such as 5
        // is kept: applyTheme then uses the default look, but updateAlpha does not fade the title
        // because theme != THEME_DEFAULT.
        if (themString == null) {
            theme = THEME_DEFAULT;
        } else {
            try {
                theme = Integer.parseInt(themString);
            } catch (Exception e) {
                theme = THEME_DEFAULT; //默认值
            }
        }
    }

    private void initWebView() {
        webView = findViewById(R.id.web_alpha_bar_webview);
        webView.initRequestHandler();
    }

    public static void start(Context context, String url) {
        // Default theme with sharing on; under_state_bar and show_title are not set, so initData
        // uses false and true.
        start(context, url, THEME_DEFAULT, true);

    }

    /**
     * @param context 启动的activity
     * @param url     当前需要打开的url地址
     */
    public static void start(Context context, String url, int theme, boolean share) {
        // Theme and share are passed as strings, matching how initData reads them.
        Intent intent = new Intent(context, WebViewAlphaBarActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("theme", String.valueOf(theme));
        intent.putExtra("share", share ? "1" : "0");
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * @param context 启动的activity
     * @param url     当前需要打开的url地址
     */
    public static void start(Context context, String url, int theme, boolean share, boolean underStatusBar, boolean showTitle) {
        Intent intent = new Intent(context, WebViewAlphaBarActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("theme", String.valueOf(theme));
        intent.putExtra("share", share ? "1" : "0");
        intent.putExtra("under_state_bar", underStatusBar);
        intent.putExtra("show_title", showTitle);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private void logDebug(String string) {
        LogUtils.d(TAG, string);
    }

    /**
     * The placeholder animation and a new fade chain start only when alpha sits at the start end
     * for the new direction; a reversal mid-fade only redirects the running chain and starts no
     * animation.
     */
    private void animateStatusBar(boolean crossed) {
        this.scrolledPastThreshold = crossed;
        if (isAlphaAtStart()) {
            if (crossed) {
                StatusBarPlaceHolder.INSTANCE.startShowAnimation(statusBarPlaceHolder);
            } else {
                StatusBarPlaceHolder.INSTANCE.startHideAnimation(statusBarPlaceHolder);
            }
            scheduleAlphaStep();
        }
    }

    private void dispatchScrollOverTop(boolean showFakeTab) {
        try {
            JSONObject params = new JSONObject();
            params.put("showFakeTab", showFakeTab);
            // Sends the measured action bar height in dp without subtracting the status bar.
            params.put("actionbarHeightDp", PixelUtil.px2dp(actionBarHeight));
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
     * Dark-text and white-bar themes use dark icons and black text, and white-bar also paints the
     * status bar and action bar white. The default theme uses light icons and keeps the title's
     * RGB while setting its alpha to 0, so updateAlpha can fade it in.
     */
    private void applyTheme() {
        if (theme == THEME_DARK_TEXT) {
            WindowCompat.setStatusBarDarkMode(this, true);
            shareButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_share));
            actionBar.getBackBtn().setImageDrawable(getResources().getDrawable(R.drawable.icon_left_gray));
            if (titleView != null) {
                titleView.setTextColor(Color.BLACK);
            }
        } else if (theme == THEME_WHITE_BAR) {
            WindowCompat.setStatusBarDarkMode(this, true);
            WindowCompat.setStatusBarColor(this, R.color.white);
            shareButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_share));
            actionBar.getBackBtn().setImageDrawable(getResources().getDrawable(R.drawable.icon_left_gray));
            if (titleView != null) {
                titleView.setTextColor(Color.BLACK);
            }
            actionBar.setBackgroundColor(getResources().getColor(R.color.white));
        } else {
            WindowCompat.setStatusBarDarkMode(this, false);
            shareButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_share_white));
            actionBar.getBackBtn().setImageResource(R.drawable.actionbar_back);
            if (titleView != null) {
                titleView.setTextColor(Color.BLACK);
                int color = titleView.getCurrentTextColor();
                titleRed = Color.red(color);
                titleGreen = Color.green(color);
                titleBlue = Color.blue(color);
                titleView.setTextColor(Color.argb(0, titleRed, titleGreen, titleBlue));// 字体透明度为0
            }
        }
        if (titleView != null) {
            // show_title hides the title for every theme, including the fading default one.
            titleView.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        }
    }

    private boolean isAlphaAtStart() {
        return (scrolledPastThreshold && alphaStep == 0) || (!scrolledPastThreshold && alphaStep == maxAlphaStep);
    }

    private boolean isAlphaAtEnd() {
        return (scrolledPastThreshold && alphaStep == maxAlphaStep) || (!scrolledPastThreshold && alphaStep == 0);
    }

    @Override
    public int getActionbarHeightPx() {
        // The support action bar's live height, which depends on layout.
        return getSupportActionBar().getHeight();
    }

    public CourseWebView getWebView() {
        return webView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setOverLay(true);
        super.onCreate(savedInstanceState);
        WindowCompat.setStatusBarTranslucent(this);
        setContentView(R.layout.activity_web_alpha_bar);
        // initData must run first: initViews reads url, theme, shareEnabled, underStatusBar and
        // showTitle.
        initData();
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Pending steps are removed here; destroyed also stops a run already executing from
        // rescheduling.
        ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(alphaRunnable);
        alphaRunnable = null;
        destroyed = true;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // For non-default themes, status-bar colour changes are re-enabled while this activity is
        // paused and disabled again in onResume.
        if (theme != THEME_DEFAULT) {
            StatusBarPlaceHolder.INSTANCE.setEnableStatusBarColorChanged(true);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (theme != THEME_DEFAULT) {
            StatusBarPlaceHolder.INSTANCE.setEnableStatusBarColorChanged(false);
        }
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        actionBarHeight = getActionbarHeightPx();
    }

    public void setCoverImageHeight(int height) {
        actionBarHeight = getActionbarHeightPx();
        // Converts the cover height from dp to px and subtracts the live bar height to get the
        // scroll offset at which onScrollOverTop fires.
        coverHeightThreshold = PixelUtil.dp2px(height * 1.0f) - actionBarHeight;
    }
}

/*
 * Full-screen activity that loads one URL in a CourseWebView under a fixed title bar with back and
 * optional share buttons, and shows the page's title once it arrives. Callers launch it through
 * the start overloads, which pass every option as Intent extras, with theme and share encoded as
 * strings. onCreate makes the status bar translucent and inflates the layout. initData then reads
 * the extras, and initViews builds the bar, applies the theme and loads the page. That order
 * matters because initViews reads the fields initData sets.
 */
package com.tencent.edu.module.webinfopages;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.edu.R;
import com.tencent.edu.common.compat.WindowCompat;
import com.tencent.edu.common.utils.IntentUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.commonview.activity.BaseActivity;
import com.tencent.edu.commonview.activity.CenterTitleActionBar;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.lapp.runtime.IExportedView;
import com.tencent.edu.lapp.runtime.LAppStatusListener;
import com.tencent.edu.module.webapi.CourseWebView;
import com.tencent.edu.utils.EduLog;

import java.net.URLDecoder;

import org.json.JSONObject;

/**
 * 简单的web view, 固定顶部区域，返回和分享两个按钮,其余为web view
 * 1、获取h5标题，并显示在顶部区域，
 */
public class CommonWebViewActivity extends BaseActivity {

    /**
     * Theme codes travel as their decimal string in the "theme" extra; any other number falls
     * through to the default branch in applyThemeStyle.
     */
    public static final int THEME_DEFAULT = 0;
    public static final int THEME_DARK = 1;
    public static final int THEME_LIGHT = 2;

    /**
     * Holds the raw extra first, then the decoded form once initViews runs.
     */
    public String url;
    private boolean underStatusBar;
    private boolean showTitle;
    private boolean showMask;
    private boolean shareEnabled;
    private String logTag = "CommonWebViewActivity";
    private CenterTitleActionBar titleBar;
    private int theme;
    private CourseWebView webView;

    /**
     * Default theme with sharing enabled.
     */
    public static void start(Context context, String url) {
        start(context, url, 0, true);
    }

    public static void start(Context context, String url, int theme, boolean shareEnabled) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("theme", String.valueOf(theme));
        intent.putExtra("share", shareEnabled ? "1" : "0");
        // Starting an activity from a non-Activity context such as an Application needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * With the shorter overloads these three extras are absent, so initData defaults
     * under_state_bar to false and show_title and show_mask to true.
     */
    public static void start(Context context, String url, int theme, boolean shareEnabled, boolean underStatusBar, boolean showTitle, boolean showMask) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("theme", String.valueOf(theme));
        intent.putExtra("share", shareEnabled ? "1" : "0");
        intent.putExtra("under_state_bar", underStatusBar);
        intent.putExtra("show_title", showTitle);
        intent.putExtra("show_mask", showMask);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    //显示标题栏
    private void setupTitleBar() {
        ViewGroup.LayoutParams layoutParams = titleBar.getLayoutParams();
        // The layout must place the bar in a FrameLayout for this cast to succeed.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layoutParams;
        // 设置ActionBar 距离顶部的位移值
        params.topMargin = WindowCompat.getStatusBarHeight(this);
        // Pushing the bar down by the status bar height keeps it clear of the translucent status
        // bar set in onCreate.
        titleBar.setLayoutParams(params);

        // 设置分享功能
        titleBar.showShareBtn(shareEnabled, v -> {
            // 分享按钮点击事件，发送js事件
            webView.dispatchJsEvent("evtShareBtnClick", new JSONObject(), new JSONObject());
        });
        titleBar.setBackClickListener(v -> finish());
    }

    private void initViews() {
        titleBar = findViewById(R.id.web_common_bar);
        View maskView = findViewById(R.id.web_common_bar_mask);
        maskView.setVisibility(showMask ? View.VISIBLE : View.GONE);

        // The share click handler reads the webView field only when clicked, so initWebView may
        // safely run after setupTitleBar.
        setupTitleBar();
        applyThemeStyle();
        initWebView();
        // When the extras fail this check, the bar stays styled but no title listener is set and
        // no page is loaded.
        if (!IntentUtil.isSafeUnparcelBundle(getIntent())) {
            return;
        }
        try {
            // Decoding accepts a percent-encoded URL; a failed decode, including one on a null
            // url, keeps the value as it was.
            url = URLDecoder.decode(url, "utf-8");
        } catch (Exception e) {
        }

        webView.setPageStatusListener(new LAppStatusListener() {

            @Override
            public void onPageStarted(IExportedView view, String url, Bitmap favicon) {

            }

            @Override
            public void onPageFinished(IExportedView view, String url) {

            }

            @Override
            public void onReceivedTitle(IExportedView view, String title) {
                // Empty titles are ignored, so the bar keeps its previous title.
                if (!TextUtils.isEmpty(title)) {
                    EduLog.i(logTag, "title:" + title);
                    titleBar.setTitle(title);
                }
            }

            @Override
            public void onReceivedError(IExportedView view, int errorCode, String description, String failingUrl) {

            }

            @Override
            public void onProgressChanged(IExportedView view, long oldProgress, long newProgress) {

            }
        });
        logDebug("WebAlphaBarActivity url=" + url);
        if (url != null) {
            // Each "??" becomes "&" before loading, so "page?a=1??b=2" loads as "page?a=1&b=2";
            // the exposure checks below use the untransformed url, and agencyHome wins when both
            // substrings appear.
            webView.loadUrl(url.replace("??", "&"));
            if (url.contains("agencyHome")) {
                // 机构页面展示
                Report.reportExposed("institution_display", null, true);
            } else if (url.contains("teacher")){
                // 老师页面展示
                Report.reportExposed("teacher_display", null, true);
            }
        }

        if (underStatusBar) {
            // Padding equal to the status bar height keeps page content from starting under it.
            webView.setPadding(0, WindowCompat.getStatusBarHeight(this), 0, 0);
        }

    }

    private void initWebView() {
        webView = findViewById(R.id.web_common_webview);
        webView.initRequestHandler();
    }

    private void logDebug(String msg) {
        LogUtils.d(logTag, msg);
    }

    private void applyThemeStyle() {
        if (theme == THEME_DARK) { //深色文字，透明标题栏
            WindowCompat.setStatusBarDarkMode(this, true);
            titleBar.setShareButtonStyle("1");
            titleBar.setBackButtonStyle("1");
            titleBar.setTitleColor("0xff000000");
            titleBar.setActionBarColor("0x00000000");
        } else if (theme == THEME_LIGHT) { //白色模式
            WindowCompat.setStatusBarDarkMode(this, true);
            WindowCompat.setStatusBarColor(this, R.color.white);
            titleBar.setShareButtonStyle("1");
            titleBar.setBackButtonStyle("1");
            titleBar.setTitleColor("0xff000000");
            titleBar.setActionBarColor("0xffffffff");
        } else { //默认模式
            WindowCompat.setStatusBarDarkMode(this, false);
            titleBar.setShareButtonStyle("0");
            titleBar.setBackButtonStyle("0");
            titleBar.setTitleColor("0xffffffff");
            titleBar.setActionBarColor("0x00000000");
        }
        titleBar.setTitleVisible(showTitle ? View.VISIBLE : View.GONE);
    }

    private void initData() {
        url = getIntent().getStringExtra("url");
        underStatusBar = getIntent().getBooleanExtra("under_state_bar", false);
        showTitle = getIntent().getBooleanExtra("show_title", true);
        showMask = getIntent().getBooleanExtra("show_mask", true);
        shareEnabled = "1".equals(getIntent().getStringExtra("share"));
        String themeStr = getIntent().getStringExtra("theme");
        // A missing or non-numeric theme extra gives THEME_DEFAULT; a numeric value other than 1
        // or 2 is stored as is and still renders the default style.
        if (themeStr == null) {
            theme = THEME_DEFAULT;
        } else {
            try {
                theme = Integer.parseInt(themeStr);
            } catch (Exception e) {
                theme = THEME_DEFAULT;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 透明状态栏
        WindowCompat.setStatusBarTranslucent(this);

        setContentView(R.layout.activity_web_common);

        initData();
        initViews();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

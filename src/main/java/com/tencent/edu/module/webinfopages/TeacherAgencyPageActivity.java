/*
 * Hosts a web page for a teacher or institution under a custom, initially transparent title bar
 * that fades in as the page scrolls. initViews reads and URL-decodes the "url" extra, loads it
 * into the CourseWebView and wires a scroll listener. When the scroll crosses coverImageHeight,
 * the listener sends an onScrollOverTop event to the page. When it crosses actionbarThreshold, it
 * starts the status-bar animation and a self-reposting 15 ms runnable. Each tick moves scrollStep
 * one step toward 0 or maxScrollStep, and updateTitleAlpha maps the step to the bar background,
 * title alpha and icon set. onDestroy removes the runnable and sets destroyed, so a queued tick
 * stops.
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
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.compat.WindowCompat;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.misc.StatusBarPlaceHolder;
import com.tencent.edu.common.utils.IntentUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.commonview.activity.CommonActionBarActivity;
import com.tencent.edu.framework.widget.IScrollChangeListener;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.lapp.runtime.IExportedView;
import com.tencent.edu.lapp.runtime.LAppStatusListener;
import com.tencent.edu.module.webapi.CourseWebView;
import com.tencent.edu.utils.EduLog;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 教师机构主页
 */
public class TeacherAgencyPageActivity extends CommonActionBarActivity {
    /**
     * Decoded page address; it stays null when the intent fails the unparcel check or the extra is
     * absent, and then nothing is loaded.
     */
    public String url;
    private String logTag = "TeacherAgencyPageActivity";
    private CourseWebView webView;
    private TextView titleView;
    private ImageButton backButton;
    private ImageButton shareButton;
    private FrameLayout contentLayout;
    private View statusBarPlaceHolder;

    private boolean destroyed;

    /**
     * Compared directly with the web view's scrollY to flip onScrollOverTop; setCoverImageHeight
     * replaces this default with a pixel value.
     */
    private int coverImageHeight = 96; // 封面高度
    /**
     * scrollY threshold that starts the bar fade; it is compared raw, with no dp conversion.
     */
    private int actionbarThreshold = 72;
    /**
     * Direction of the current fade: true moves scrollStep toward maxScrollStep (bar shown), false
     * moves it toward 0.
     */
    private boolean scrolledDown;
    private int scrollStep = 0; // 渐变步数，范围 0 到 maxScrollStep
    private int maxScrollStep = 10;
    private static final int UPDATE_DELAY_MS = 15;
    private View titleBarBackground;
    private int textRed;
    private int textGreen;
    private int textBlue;
    public static void startTeacherAgencyPageActivity(Context context, String url) {
        Intent intent = new Intent(context, TeacherAgencyPageActivity.class);
        intent.putExtra("url", url);
        // Starting an activity from a non-Activity context, such as the application context,
        // requires FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getActionbarHeightPx() {
        return PixelUtil.dp2px(56.0F);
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
        // Removing the pending tick stops it from running, and a tick already dispatched returns
        // at the destroyed check instead of touching views.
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
        actionbarHeight = getActionbarHeightPx();
    }

    /**
     * 设置封面图高度，指定封面图是依据于actionbar的关系
     */
    public void setCoverImageHeight(int coverImageHeightDp) {
        actionbarHeight = getActionbarHeightPx();
        // Example: 200 dp at density 2 with the 56 dp bar gives 400 - 112 = 288 px of scroll
        // before onScrollOverTop fires.
        this.coverImageHeight = PixelUtil.dp2px(coverImageHeightDp * 1f) - actionbarHeight;
    }

    private void initViews() {
        contentLayout = findViewById(R.id.teacheragency_ll);
        statusBarPlaceHolder = StatusBarPlaceHolder.INSTANCE.createWithAnim(this, contentLayout);
        bindViews();
        // 动态调整
        titleBarBackground = findViewById(R.id.teacheragency_bar_bg);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) titleBarBackground.getLayoutParams();
        // Pushes the bar background below the status bar, because the window is translucent and
        // content starts at the top of the screen.
        layoutParams.topMargin = StatusBarPlaceHolder.INSTANCE.getStatusBarHeight(this);
        titleBarBackground.setLayoutParams(layoutParams);
        if (titleView != null)
        {
            // The text is set to black only to capture its RGB and then made fully transparent;
            // updateTitleAlpha reapplies that RGB with the animated alpha.
            titleView.setTextColor(Color.BLACK);
            int color = titleView.getCurrentTextColor();
            textRed = Color.red(color);
            textGreen = Color.green(color);
            textBlue = Color.blue(color);
            titleView.setTextColor(Color.argb(0, textRed, textGreen, textBlue));
        }
        initWebView();
        // If the intent fails this check the page stays empty, with no URL loaded and no scroll or
        // title listener attached.
        if (!IntentUtil.isSafeUnparcelBundle(getIntent())) {
            return;
        }
        final String tmpUrl = getIntent().getStringExtra("url");
        try {
            // If decoding fails, the raw extra is used as is.
            url = URLDecoder.decode(tmpUrl, "utf-8");
        } catch (Exception e) {
            url = tmpUrl;
        }

        this.actionbarHeight = getActionbarHeightPx();

        webView.setScrollChangeListener(new IScrollChangeListener() {
            @Override
            public void onScrollChange(int newScrollX, int newScrollY, int oldScrollX, int oldScrollY) {

                // 通知页面showFakeTab
                if (oldScrollY <= coverImageHeight && newScrollY > coverImageHeight) {
                    notifyScrollOverTop(true);
                } else if (oldScrollY > coverImageHeight && newScrollY <= coverImageHeight) {
                    notifyScrollOverTop(false);
                }

                // 这里实现单向状态条动画显示的动画
                if (oldScrollY <= actionbarThreshold && newScrollY > actionbarThreshold) {
                    animateStatusBar(true);
                } else if (oldScrollY > actionbarThreshold && newScrollY <= actionbarThreshold) {
                    animateStatusBar(false);
                }
            }
        });

        LAppStatusListener mWebViewClient = new LAppStatusListener() {
            @Override
            public void onPageStarted(IExportedView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(IExportedView view, String url) {
            }

            @Override
            public void onReceivedTitle(IExportedView view, String title) {
                if (!TextUtils.isEmpty(title)) {
                    EduLog.i(logTag, "title:" + title);
                    TeacherAgencyPageActivity.this.titleView.setText(title);
                }
            }

            @Override
            public void onReceivedError(IExportedView view, int errorCode, String description, String failingUrl) {
            }

            @Override
            public void onProgressChanged(IExportedView view, long currentBytes, long totalBytes) {
            }
        };

        webView.setPageStatusListener(mWebViewClient);
        logDebug("TeacherAgencyPageActivity url=" + url);
        if (url != null) {
            webView.loadUrl(url);

            // 上报埋点数据
            if (url.contains("agencyHome")) {
                Report.reportExposed("institution_display", null, true);
            } else if (url.contains("teacher")) {
                Report.reportExposed("teacher_display", null, true);
            }
        }
    }

    private void initWebView() {
        webView = findViewById(R.id.teacheragency_webview);
        webView.initRequestHandler();

    }

    private void scheduleAlphaUpdate() {
        ThreadMgr.getInstance().getUIThreadHandler().postDelayed(alphaRunnable, UPDATE_DELAY_MS);
    }

    private boolean isShowComplete() {
        // True when scrollStep rests at the end the current direction starts from, meaning the
        // previous fade has finished (e.g. scrolledDown with step 0).
        return scrolledDown && scrollStep == 0 || !scrolledDown && scrollStep == maxScrollStep;
    }

    private boolean isHideComplete() {
        // True once scrollStep reaches the end the current direction moves toward; this stops the
        // runnable loop.
        return scrolledDown && scrollStep == maxScrollStep || !scrolledDown && scrollStep == 0;
    }

    private void bindViews() {
        // The common action bar is hidden; the layout's own title, back and share views replace
        // it.
        setActionBarVisible(false);
        titleView = findViewById(R.id.teacheragency_title);
        backButton = findViewById(R.id.teacheragency_back);
        backButton.setOnClickListener(v -> {
            finish();
        });
        shareButton = findViewById(R.id.teacheragency_share);
        shareButton.setOnClickListener(v -> {
            JSONObject data = new JSONObject();
            JSONObject transData = new JSONObject();
            // Sharing is left to the page: an evtClickShare event with empty payloads is sent to
            // the web content.
            webView.dispatchJsEvent("evtClickShare", data, transData);
        });
    }

    private void animateStatusBar(boolean isScrolledDown) {
        // The direction is stored before the check, so a reverse crossing mid-fade starts no new
        // animation but turns the running loop around. For example, at step 4 after scrolling back
        // up, ticks count down to 0 and then stop.
        scrolledDown = isScrolledDown;
        if (!isShowComplete()) {
            return;
        }
        if (isScrolledDown) {
            StatusBarPlaceHolder.INSTANCE.startShowAnimation(statusBarPlaceHolder);
        } else {
            StatusBarPlaceHolder.INSTANCE.startHideAnimation(statusBarPlaceHolder);
        }
        // 标题，分享icon、返回按钮渐变动画
        scheduleAlphaUpdate();
    }

    private int actionbarHeight;
    private Runnable alphaRunnable = new Runnable() {
        @Override
        public void run() {
            // One step per tick: ten steps of 15 ms take about 150 ms from one end to the other.
            if (destroyed || isHideComplete()) {
                return;
            }
            updateTitleAlpha();
            // 主动循环
            scheduleAlphaUpdate();
        }
    };

    private void logDebug(String s) {
        LogUtils.d(logTag, s);
    }

    private void notifyScrollOverTop(boolean show) {
        try {
            JSONObject data = new JSONObject();
            data.put("showFakeTab", show);
            // Sends the bar height without the status bar, in dp. For example, at density 3 a 168
            // px bar minus a 72 px status bar gives 96 px, which is 32 dp.
            int height = actionbarHeight - StatusBarPlaceHolder.INSTANCE.getStatusBarHeight(this);
            data.put("actionbarHeightDp", PixelUtil.px2dp(height));
            JSONObject transData = new JSONObject();
            webView.dispatchJsEvent("onScrollOverTop", data, transData);
            logDebug("onScrollOverTop " + show);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void updateTitleAlpha() {
        // Moves one step toward the target end; at that end, nothing is redrawn.
        if (scrolledDown && scrollStep != maxScrollStep) {
            ++scrollStep;
        } else if (!scrolledDown && scrollStep != 0) {
            --scrollStep;
        } else {
            // 不需要更新了
            return;
        }
        // 按当前步数计算alpha
        int alpha = scrollStep * 255 / maxScrollStep;
        if (titleBarBackground != null)
        {
            // alpha is scrollStep*255/10 in integer arithmetic, so step 8 gives 204 and step 7
            // gives 178. The background is therefore visible only at steps 8 to 10, and GONE below
            // that.
            titleBarBackground.setVisibility(alpha > 200 ? View.VISIBLE : View.GONE);
            titleBarBackground.setBackgroundDrawable(new ColorDrawable(Color.argb(alpha, 255,255,255)));
        }

        if (titleView != null) {
            titleView.setTextColor(Color.argb(alpha, textRed, textGreen, textBlue));
        }
        // The icons switch at the same 200 boundary: gray icons over the visible white bar, white
        // icons otherwise.
        shareButton.setImageResource(alpha > 200 ? R.drawable.icon_share : R.drawable.icon_share_white);
        backButton.setImageResource(alpha > 200 ? R.drawable.icon_left_gray : R.drawable.actionbar_back);

    }

}

/*
 * Drives a transparent navigation bar for WebOpenUrlActivity when the launching Intent carries
 * is_immersive set to "true". The constructor reads the Intent and builds a fully transparent
 * immersive style. The activity must then pass its regular style through setNormalStyleInfo before
 * any scroll event, because scroll updates read normalStyleInfo.barColor. On each web view scroll,
 * the vertical offset maps to an alpha from 0 to 255. That alpha tints the status bar placeholder
 * and the action bar with the normal bar color, and switches between the immersive and normal
 * styles. Without the extra, applyStyleInfo and scroll handling do nothing.
 */
package com.tencent.edu.module.webapi;

import android.content.Intent;
import android.text.TextUtils;

import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.framework.compat.WindowCompat;

/**
 * 沉浸式的逻辑处理：状态栏、ActionBar 透明属性及页面滑动渐变
 */
public class ImmersivePresenter {

    // 是沉浸式页面的判断依据
    public static final String IMMERSIVE_EXTRA_KEY = "is_immersive";

    // 沉浸式页面上划渐变的阈值(dp)，超过后状态栏和标题栏恢复实色
    private static final long IMMERSIVE_THRESHOLD_DP = 30;
    private WebOpenUrlActivity webOpenUrlActivity;
    private float scrollThresholdPx = 0;
    // 沉浸式页面配置
    private WebOpenUrlActivity.NavigationBarStyleInfo normalStyleInfo;
    private WebOpenUrlActivity.NavigationBarStyleInfo immersiveStyleInfo;

    private boolean immersiveMode;
    private boolean immersiveFromIntent;

    public ImmersivePresenter(WebOpenUrlActivity webOpenUrlActivity) {
        this.webOpenUrlActivity = webOpenUrlActivity;
        initFromIntent();
    }

    /**
     * Replaces the alpha byte of a color string. It clamps alpha into 0..255, writes it as two
     * lowercase hex digits, and keeps only the last six characters of argbColor; alpha 128 with
     * "#FF336699" gives "#80336699". A null or shorter-than-six input throws inside the try and is
     * returned unchanged.
     */
    private String buildColor(int alpha, String argbColor) {
        if (alpha < 0) {
            alpha = 0;
        } else if (alpha > 255) {
            alpha = 255;
        }
        String resultColor = argbColor;
        try {
            String alphaColor = "#" + String.format("%02x", alpha);
            return alphaColor + argbColor.substring(argbColor.length() - 6);
        } catch (Exception e) {
            return resultColor;
        }
    }

    private void initFromIntent() {
        Intent intent = webOpenUrlActivity.getIntent();
        if (intent == null) {
            return;
        }
        String immersiveExtra = intent.getStringExtra(IMMERSIVE_EXTRA_KEY);
        immersiveFromIntent = "true".equals(immersiveExtra);
        immersiveMode = immersiveFromIntent;

        scrollThresholdPx = PixelUtil.dp2px(IMMERSIVE_THRESHOLD_DP);

        initImmersiveStyle();
    }

    private void initImmersiveStyle() {
        immersiveStyleInfo = new WebOpenUrlActivity.NavigationBarStyleInfo();
        immersiveStyleInfo.barColor = "#00FFFFFF";
        immersiveStyleInfo.backButtonStyle = "0";
        immersiveStyleInfo.shareButtonStyle = "0";
        immersiveStyleInfo.rightTitle = "";
        immersiveStyleInfo.rightTitleShow = false;
        immersiveStyleInfo.shadowShow = "no";
        immersiveStyleInfo.titleShow = false;
    }

    /**
     * 根据滑动距离，确定沉浸渐变色值的透明度值
     */
    private int alphaForScroll(int scrollY) {
        int alpha;
        if (scrollY <= 0) {
            alpha = 0;
        } else if (scrollY > scrollThresholdPx) {
            alpha = 255;
        } else {
            // Linear ramp: with scrollThresholdPx at 90, scrollY 45 gives (int)(0.5 * 255) = 127;
            // the float division keeps the fraction until the cast.
            alpha = (int) (scrollY / scrollThresholdPx * 255);
        }

        return alpha;
    }

    private void updateStatusBar(int alpha) {
        if (alpha > 0) {
            WindowCompat.setStatusBarDarkMode(webOpenUrlActivity, true);
        } else {
            WindowCompat.setStatusBarDarkMode(webOpenUrlActivity, false);
        }

        String alphaColor = buildColor(alpha, normalStyleInfo.barColor);
        webOpenUrlActivity.setStatusBarPlaceHolerViewColor(alphaColor);
    }

    private void updateActionBar(int alpha) {
        if (alpha > 0) {
            // This writes into the shared normalStyleInfo object, so its shadow stays off even
            // after scrolling back to the top.
            normalStyleInfo.shadowShow = "no";
            webOpenUrlActivity.applyNavigationBarStyle(normalStyleInfo);
        } else {
            webOpenUrlActivity.applyNavigationBarStyle(immersiveStyleInfo);
        }

        String alphaColor = buildColor(alpha, normalStyleInfo.barColor);
        webOpenUrlActivity.setActionBarBackground(alphaColor);
        // 首页标题区域，渐变过程背景设置透明
        webOpenUrlActivity.setHomeTitleBarBackground("#00FFFFFF");
    }

    public void applyStyleInfo() {
        if (!immersiveFromIntent) {
            return;
        }
        if (immersiveMode) {
            webOpenUrlActivity.applyNavigationBarStyle(immersiveStyleInfo);
        }
    }

    public WebOpenUrlActivity.NavigationBarStyleInfo getImmersiveStyleInfo() {
        return immersiveStyleInfo;
    }

    public WebOpenUrlActivity.NavigationBarStyleInfo getNormalStyleInfo() {
        return normalStyleInfo;
    }

    public boolean isImmersiveMode() {
        return immersiveMode;
    }

    public void onWebViewScrollChange(int l, int t, int oldl, int oldt) {
        if (!immersiveFromIntent) {
            return;
        }
        int alpha = alphaForScroll(t);

        // 状态栏渐变设置
        updateStatusBar(alpha);

        // 实色栏渐变设置
        updateActionBar(alpha);
    }

    /**
     * 设置常规样式，沉浸式页面未指定返回按钮样式时默认为 "1"
     */
    public void setNormalStyleInfo(WebOpenUrlActivity.NavigationBarStyleInfo normalStyleInfo) {
        this.normalStyleInfo = normalStyleInfo;
        // Only immersive pages get the default back style "1", and the object passed in is changed
        // in place.
        if (immersiveFromIntent && TextUtils.isEmpty(normalStyleInfo.backButtonStyle)) {
            this.normalStyleInfo.backButtonStyle = "1";
        }
    }

}

/*
 * Runs the launch step that may show a startup ad before handing control to the "enterPage" step.
 * onProcess builds and loads an AdPresenter unless the splash video is shown, then always arms one
 * timer. The timer's delay comes from the presenter's display duration, and it is never shorter
 * than 500 ms. When the timer fires, the presenter reports the dismissal and the flow moves on,
 * carrying any ad URL parameters saved by a click. A skip or an ad click ends the wait early
 * through the same timer task.
 */
package com.tencent.edu.module.launch.impl;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.module.launch.framework.LifecycleWorkFlow;
import com.tencent.edu.module.splash.AdPresenter;
import com.tencent.edu.module.splash.IAdContract;
import com.tencent.edu.module.splash.view.AdViewWrap;
import com.tencent.edu.webview.offline.TimerUtil;

/**
 * 启动广告核心执行逻辑
 */
public class AdFlow extends LifecycleWorkFlow {
    private static final String TAG = "AdFlow";

    /**
     * Created lazily by loadAd, so it stays null when the splash video is shown or there is no
     * host activity; every use is null-checked.
     */
    private IAdContract.IAdPresenter presenter;

    /**
     * The one task that moves the flow to the next page; skip and click both go through it, so the
     * page is entered from one place only.
     */
    private TimerUtil.TimeTask timeoutTask;

    /**
     * Null unless the user clicked an ad with a non-empty URL; the timer task passes it unchanged
     * to onNextFlow.
     */
    private Bundle pendingParams;

    @Override
    public String getTag() {
        return "advertise";
    }

    @Override
    public void onProcess() {
        // 不展示闪屏视频时才加载广告
        if (!FlowCommon.isShowSplashVideo()) {
            // loadAd runs before scheduleEnterPage, so the presenter can already hold a displayed
            // ad when the delay is computed.
            loadAd();
        }
        scheduleEnterPage();
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    private void scheduleEnterPage() {
        long delayTime = 0;

        if (presenter != null) {
            // The presenter returns 0 unless an ad is already displayed; otherwise it returns a
            // duration capped at 6000 ms.
            delayTime += presenter.displayIfNeedWithDuration();
        }

        LogUtils.i(TAG, "enterPageInternal delayTime:" + delayTime);

        // 设置超时任务
        timeoutTask = TimerUtil.setTimeout(() -> {
            if (presenter != null) {
                presenter.onDismiss();
            }
            onNextFlow("enterPage", pendingParams);
        }, Math.max(delayTime, 500));
    }

    private void loadAd() {
        Activity activity = getHost();
        if (activity == null) {
            return;
        }
        if (presenter == null) {
            AdViewWrap adView = new AdViewWrap(activity);
            presenter = new AdPresenter(activity);
            adView.setPresenter(presenter);
            presenter.setView(adView);
            presenter.setListener(new IAdContract.OnAdListener() {
                @Override
                public void onEnterPage(String url) {
                    onEnterAdPage(url);
                }

                @Override
                public void onLoadCompleted() {}

                @Override
                public void onSkip() {
                    onAdSkip();
                }
            });
        }
        // Each call reloads through the same presenter; the listener and view are attached only on
        // first creation.
        presenter.load();
    }

    private void onAdSkip() {
        // The isTimeout() check makes a skip that arrives after the timer has finished do nothing
        // here.
        if (timeoutTask != null && !timeoutTask.isTimeout()) {
            LogUtils.i(TAG, "onAdSkip");
            timeoutTask.timeout();
        }
    }

    private void onEnterAdPage(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        LogUtils.i(TAG, "onEnterAdPage url= " + url);
        if (timeoutTask != null && !timeoutTask.isTimeout()) {
            Uri uri = Uri.parse(url);
            LogUtils.i(TAG, "onEnterAdPage url= " + uri.toString());
            // 携带广告 启动参数
            pendingParams = FlowIntent.buildPendingUriParams(uri);
            timeoutTask.timeout();
        }
    }
}

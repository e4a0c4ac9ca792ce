/*
 * Turns a share code copied to the clipboard into a full-screen web dialog. Clipboard changes only
 * set clipChanged. On the next foreground event the clip is read one second later. It is either
 * parked until the first ev_operation_result event supplies pattern, or checked right away. A clip
 * that starts like pattern and holds a non-empty code between 【 and 】 opens the share page, clears
 * the clipboard and asks the welfare dialog to close. destroy undoes the constructor's
 * registrations.
 */
package com.tencent.edu.module.homepage.newhome.mine.operation;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.utils.AndroidUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.qmethod.pandoraex.monitor.ClipboardMonitor;

public class KouLingPresenter {
    private static final String TAG = "KouLingPresenter";
    private Context context;
    private ClipboardManager clipboardManager;
    private ClipboardManager.OnPrimaryClipChangedListener clipListener;
    private String pattern;
    private boolean operationLoaded;
    private boolean clipChanged;
    private String pendingClipContent;

    private EventObserver resultObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object o) {
            if (!"ev_operation_result".equals(key)) {
                return;
            }
            // Only the first result event is handled, so pattern stays fixed for this instance's
            // lifetime.
            if (operationLoaded) {
                return;
            }
            operationLoaded = true;
            pattern = OperationPresenter.getShareKouling();
            // Null pendingClipContent, when no clip was parked, stops at the empty check.
            verifyKouLing(pendingClipContent);
        }
    };

    // 前后台切换事件
    private EventObserver foregroundObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object o) {
            if (!"ev_InForeground".equals(key)) {
                return;
            }
            if (clipChanged) {
                // The clipboard read is posted to the UI thread and waits 1000 ms.
                ThreadMgr.postToUIThread(new Runnable() {
                    @Override
                    public void run() {
                        checkClipboard();
                    }
                }, 1000);
            }
        }
    };

    /**
     * 获取剪切板内容，判断是否需要处理，需要的话则进行相应处理
     */
    private void checkClipboard() {
        // Reset first so the next foreground event reads again only after a new clipboard change.
        clipChanged = false;
        LogUtils.i(TAG, "checkClipboard");
        String clipContent = AndroidUtil.getClipContent(context);
        LogUtils.i(TAG, "clip content:" + clipContent);
        if (TextUtils.isEmpty(clipContent)) {
            return;
        }
        if (!operationLoaded) {
            // Only the latest clip is kept.
            pendingClipContent = clipContent;
            return;
        }
        verifyKouLing(clipContent);
    }

    public KouLingPresenter(Context context) {
        this.context = context;
        EventMgr.getInstance().addEventObserver("ev_operation_result", resultObserver);
        EventMgr.getInstance().addEventObserver("ev_InForeground", foregroundObserver);
        setupClipboardListener();
    }

    /**
     * 添加剪贴板的监听
     */
    private void setupClipboardListener() {
        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipListener = new ClipboardManager.OnPrimaryClipChangedListener() {
            @Override
            public void onPrimaryClipChanged() {
                LogUtils.i(TAG, "onPrimaryClipChanged");
                clipChanged = true;
            }
        };
        ClipboardMonitor.addPrimaryClipChangedListener(clipboardManager, clipListener);
    }

    private void verifyKouLing(String clipContent) {
        LogUtils.i(TAG, "verifyKouLing");
        if (TextUtils.isEmpty(clipContent)) {
            LogUtils.i(TAG, "clipContent null");
            return;
        }
        LogUtils.i(TAG, "clipContent:" + clipContent + ",pattern:" + pattern);
        // 从剪贴板中识别口令信息
        int left = clipContent.indexOf("【");
        int right = clipContent.indexOf("】");
        LogUtils.i(TAG, "left:" + left + ",right:" + right);
        // left > 0 requires at least one character before 【. The code is taken between the first 【
        // and the first 】.
        if (left > 0 && right > 0 && left < right) {
            // This is the prefix of pattern up to and including its first 【. Pattern "AB【x】" gives
            // "AB【", so clip "AB【k1】cd" passes and yields code "k1". If pattern has no 【, the
            // prefix is empty and every clip passes.
            String tempPattern = pattern.substring(0, pattern.indexOf("【") + 1);
            boolean isLegal = clipContent.startsWith(tempPattern);
            LogUtils.i(TAG, "tempPattern:" + tempPattern + ",isLegal:" + isLegal);
            if (isLegal) {
                String kouLing = clipContent.substring(left + 1, right);
                LogUtils.i(TAG, "kouLing:" + kouLing);
                // A clip such as "AB【】" yields an empty code, and nothing happens.
                if (TextUtils.isEmpty(kouLing)) {
                    return;
                }
                String url = "https://share.example/" + kouLing;
                // The share URL is placed, unencoded, as the url parameter of the app's
                // full-screen web dialog URI.
                String jumpUrl = "tencentedu://opendialog/fullscreenweb?url=" + url;
                LocalUri.jumpToEduUri(jumpUrl);
                // Clearing the clipboard after the jump keeps the same code from reopening the
                // dialog.
                AndroidUtil.clearClipboard(KouLingPresenter.this.context);
                EventMgr.getInstance().notify("ev_close_welfare_dialog", null);
            }
        }
    }

    public void destroy() {
        EventMgr.getInstance().delEventObserver("ev_operation_result", resultObserver);
        EventMgr.getInstance().delEventObserver("ev_InForeground", foregroundObserver);
        if (clipboardManager != null && clipListener != null) {
            ClipboardMonitor.removePrimaryClipChangedListener(clipboardManager, clipListener);
        }
    }
}

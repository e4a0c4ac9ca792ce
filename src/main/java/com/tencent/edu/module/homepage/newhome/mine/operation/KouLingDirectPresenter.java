/*
 * Opens content when the whole clipboard text equals a configured share code. The clipboard
 * listener only sets clipChanged. On the next foreground event a check is posted to the UI thread
 * that reads the clip. It either parks the clip until the first ev_operation_direct_result event
 * loads the code map, or matches it right away. A match opens a web page for 图文 content or an app
 * URI otherwise, then clears the clipboard, reports and asks the welfare dialog to close. destroy
 * undoes the constructor's registrations.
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
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.knowledge.KnowledgeWebActivity;
import com.tencent.edu.module.report.AutoReportMgr;
import com.tencent.qmethod.pandoraex.monitor.ClipboardMonitor;

import java.util.HashMap;
import java.util.Map;

/**
 * 支持图文和课程的口令直达
 */
public class KouLingDirectPresenter {
    private static final String TAG = "KouLingDirectPresenter";
    /**
     * Static, so all instances share it. It starts empty, and each instance overwrites it with the
     * loaded codes on its first result event.
     */
    private static Map<String, String> shareKouLingDirectMap = new HashMap<>();
    private Context context;
    private ClipboardManager clipboardManager;
    private ClipboardManager.OnPrimaryClipChangedListener clipListener;
    private static final String HTTPS_SCHEME = "https:";
    /**
     * Set once the code map has arrived; until then clipboard text waits in pendingClipContent.
     */
    private boolean operationLoaded;
    private boolean clipChanged;
    private String pendingClipContent;

    private EventObserver resultObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object o) {
            LogUtils.i(TAG, "mObserver onEvent");
            if (!"ev_operation_direct_result".equals(key)) {
                return;
            }
            // Only the first result event per instance is handled; later ones leave the map as it
            // is.
            if (operationLoaded) {
                return;
            }
            operationLoaded = true;
            shareKouLingDirectMap = OperationPresenter.getShareKoulingDirect();
            // When no clip was parked, pendingClipContent is null and verifyAndJump returns at its
            // empty check.
            verifyAndJump(pendingClipContent);
        }
    };

    // 前后台切换事件
    private EventObserver foregroundObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object o) {
            LogUtils.i(TAG, "mForegroundListener onEvent");
            if (!"ev_InForeground".equals(key)) {
                return;
            }
            // The clipboard is read only when it changed since the last check, not on every return
            // to the foreground.
            if (clipChanged) {
                ThreadMgr.postToUIThread(new Runnable() {
                    @Override
                    public void run() {
                        checkClipboard();
                    }
                }, 0);
            }
        }
    };

    public KouLingDirectPresenter(Context context) {
        this.context = context;
        EventMgr.getInstance().addEventObserver("ev_operation_direct_result", resultObserver);
        EventMgr.getInstance().addEventObserver("ev_InForeground", foregroundObserver);
        setupClipboardListener();
    }

    /**
     * 获取剪切板内容，判断是否需要处理，需要的话则进行相应处理
     */
    private void checkClipboard() {
        // Cleared first so a later foreground event skips the read unless the clip changes again,
        // even when this check ends early.
        clipChanged = false;
        String clipContent = AndroidUtil.getClipContent(context);
        if (TextUtils.isEmpty(clipContent)) {
            LogUtils.w(TAG, "clip Content is Empty and return");
            return;
        }
        LogUtils.i(TAG, "clip content: " + clipContent);
        //若此时pattern没有从运营拉下来，则记录此时的clipContent，待运营数据返回后处理
        if (!operationLoaded) {
            LogUtils.w(TAG, "OperationDirect is not Loaded yet and return");
            // Only the latest text is kept; an earlier pending clip is overwritten.
            pendingClipContent = clipContent;
            return;
        }
        verifyAndJump(clipContent);
    }

    /**
     * 非http、tencentedu开头的链接补齐https:
     */
    private String ensureScheme(String url) {
        if (!url.startsWith("http") && !url.startsWith("tencentedu")) {
            return HTTPS_SCHEME + url;
        } else {
            return url;
        }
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
        // The listener is added through ClipboardMonitor and removed the same way in destroy.
        ClipboardMonitor.addPrimaryClipChangedListener(clipboardManager, clipListener);
    }


    private void reportClick(String content) {
        ReportExtraInfo info = AutoReportMgr.getReportExtraInfo(context);
        if (info == null) {
            return;
        }
        Map<String, String> data = info.getCustomDatas();
        // Sets ver1 to 1 in the page's extra report data before the pageview event is sent.
        data.put("ver1", "1");
        info.setCustomDatas(data);
        String module = "";
        // The first keyword found in this order wins. A code containing both 红包 and 课程 reports
        // hongbao, and one with none of them reports an empty module.
        if (content.contains("红包")) {
            module = "hongbao";
        } else if (content.contains("堂豆")) {
            module = "tangdou";
        } else if (content.contains("视频")) {
            module = "svideo";
        } else if (content.contains("课程")) {
            module = "course";
        } else if (content.contains("直播")) {
            module = "live";
        } else if (content.contains("图文")) {
            module = "content";
        }

        info.setEventCode("pageview");
        info.setModule(module);

        Report.autoReportData(info);
    }

    private void verifyAndJump(String clipContent) {
        LogUtils.i(TAG, "verifyKouLingDirect");
        if (TextUtils.isEmpty(clipContent)) {
            LogUtils.w(TAG, "clipContent is empty and return");
            return;
        }
        //遍历pattern
        for (Map.Entry<String, String> entry : shareKouLingDirectMap.entrySet()) {
            // A match needs the whole clipboard text to equal a key, ignoring case, so any text
            // around the code prevents it.
            String kouLing = entry.getKey();
            // Every value is scheme-fixed and cleaned, even when its key does not match.
            String url = ensureScheme(entry.getValue());
            // Removes every "amp;", so "&amp;" in the configured url becomes "&".
            url = url.replaceAll("amp;", "");
            //匹配到
            if (kouLing.equalsIgnoreCase(clipContent)) {
                LogUtils.i(TAG, "jumpToEduUri, url: " + url);
                //图文课程，应该要按照flutter样式跳转
                if (clipContent.contains("图文")) {
                    String contentId = "";
                    //TODO ContentID目前通过url链接的截取得来，那么后续如果url的格式变化，这里还有额外的问题。
                    if (url.contains("contentId=")){
                        // Takes the value after the first "contentId=", up to the next "&".
                        // For example, "a?contentId=12&x=1" gives "12". It stays
                        // empty when the marker is absent.
                        contentId = url.substring(url.indexOf("contentId=")+"contentId=".length());
                        int end = contentId.indexOf('&');
                        if (end >= 0) {
                            contentId = contentId.substring(0, end);
                        }
                    }
                    // The same url goes under both uri and url; route, preview, scene_id and
                    // contentId travel with it to the web page.
                    Map<String, Object> extra = new HashMap<>();
                    extra.put("uri", url);
                    extra.put("url", url);
                    extra.put("route", "webViewFromFlutter");
                    extra.put("preview", 0);
                    extra.put("scene_id", 1);
                    extra.put("contentId", contentId);
                    // The page is started from the app's current activity, not from the context
                    // held here.
                    KnowledgeWebActivity.startActivity(AppRunTime.getInstance().getCurrentActivity(), url, extra);
                } else {
                    LocalUri.jumpToEduUri(url);
                }

                // Clearing the clipboard stops the same code from firing again on the next return
                // to the foreground.
                AndroidUtil.clearClipboard(KouLingDirectPresenter.this.context);

                // The matched key, not the raw clipboard text, decides the reported module.
                reportClick(kouLing);

                EventMgr.getInstance().notify("ev_close_welfare_dialog", null);
                // Only the first matching entry is acted on.
                break;
            }
        }
    }

    public void destroy() {
        LogUtils.i(TAG, "enter destroy");
        // Removes both observers and the clipboard listener registered in the constructor.
        EventMgr.getInstance().delEventObserver("ev_operation_direct_result", resultObserver);
        EventMgr.getInstance().delEventObserver("ev_InForeground", foregroundObserver);
        if (clipboardManager != null && clipListener != null) {
            ClipboardMonitor.removePrimaryClipChangedListener(clipboardManager, clipListener);
        }
    }
}

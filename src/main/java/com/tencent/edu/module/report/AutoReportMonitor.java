/*
 * Activity lifecycle hooks that drive the automatic reports in AutoReportMgr. On creation it tags
 * push launches and posts the page report to a sub thread. A new intent overwrites the stored url
 * fields, and resume publishes the page's source into AutoReportMgr's statics. Pause sends reports
 * the page held back, and destroy sends page_exit for pages that carry a sessionid. The
 * per-activity flags hasReport and reportDelayed, shared with AutoReportMgr, stop a page report
 * being sent twice.
 */
package com.tencent.edu.module.report;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.IntentUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.flutter.route.EduFlutterActivity;
import com.tencent.edu.framework.app.AbstractBaseActivity;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.kernel.performancemonitor.activitymonitor.ActivityLifeCycleCallback;
import com.tencent.edu.kernel.report.Report;

import java.util.Map;

public class AutoReportMonitor extends ActivityLifeCycleCallback {
    /**
     * A launch counts as a push only when the "from_push" extra equals exactly "isFromPush".
     */
    private boolean isFromPush(Intent intent) {
        boolean isFromPush = false;
        if (intent != null) {
            String pushValue = intent.getStringExtra("from_push");
            LogUtils.w("AutoReportMonitor", "onBeforeActivityNewIntent push value :" + pushValue);
            if (!StringUtil.isEmpty(pushValue) && "isFromPush".equals(pushValue)) {
                isFromPush = true;
            }
        }
        return isFromPush;
    }

    /**
     * Writes the push source type into the intent, so autoPageReport later reads APP_PUSH and
     * takes the source from the "from" extra.
     */
    private void markPushSource(Intent intent) {
        if (isFromPush(intent)) {
            intent.putExtra("sourcetype", ReportExtraInfo.SourceType.APP_PUSH);
        }
    }

    /**
     * The fields change only when at least one of module, position or page is non-empty. Then all
     * three are overwritten, including empty ones, and refer is remapped from the page.
     */
    private void applyUrlParams(Intent intent, ReportExtraInfo info) {
        if (info == null || !IntentUtil.isSafeUnparcelBundle(intent)) {
            return;
        }
        markPushSource(intent);
        String module = StringUtil.getStringNotNull(intent.getStringExtra("url_module"));
        String position = StringUtil.getStringNotNull((intent.getStringExtra("url_position")));
        String page = StringUtil.getStringNotNull(intent.getStringExtra("url_page"));
        if (!StringUtil.isEmpty(module) || !StringUtil.isEmpty(position) || !StringUtil.isEmpty(page)) {
            info.setUrlModule(module);
            info.setUrlPosition(position);
            info.setUrlPage(page);
            info.setRefer(AutoReportMgr.getClzNameFromReportName(page));
        }
    }

    /**
     * Returns true only when page_exit was actually sent. The event code is set on the stored info
     * before the sessionid check, so it changes even when nothing is sent.
     */
    private boolean reportPageExit(ReportExtraInfo info) {
        if (info == null) {
            return false;
        }
        info.setEventCode("page_exit");
        Map<String, String> map = info.getCustomDatas();
        if (map == null || TextUtils.isEmpty(map.get("sessionid"))) {
            return false;
        }
        map.put("timestamp", String.valueOf(System.currentTimeMillis()));
        Report.autoReportData(info);
        return true;
    }

    // Activity退到后台后，补报延迟上报的页面
    @Override
    public void onAfterActivityPause(Activity activity) {
        super.onBeforeActivityPause(activity);
        if (activity instanceof AbstractBaseActivity) {
            AbstractBaseActivity nbActivity = (AbstractBaseActivity) activity;
            // Only pages that held their report back and have not sent it yet are reported.
            // Setting the flag keeps a later pause from resending.
            if (!nbActivity.hasReport && nbActivity.isReportDelay()) {
                Report.autoReportData(nbActivity.mReportInfos);
                nbActivity.hasReport = true;
            }
        } else if (activity instanceof EduFlutterActivity) {
            EduFlutterActivity eduFlutterActivity = (EduFlutterActivity) activity;
            if (!eduFlutterActivity.reportDelayed && eduFlutterActivity.isReportDelay()) {
                Report.autoReportData(eduFlutterActivity.reportExtraInfo);
                eduFlutterActivity.reportDelayed = true;
            }
        }
    }

    @Override
    public void onBeforeActivityCreate(final Activity activity, Bundle savedInstanceState) {
        super.onAfterActivityCreate(activity, savedInstanceState);
        if (activity != null && IntentUtil.isSafeUnparcelBundle(activity.getIntent())) {
            // The push tag goes into the intent before the task is posted, so the sub thread
            // already sees it.
            markPushSource(activity.getIntent());
            // Reporting is asynchronous, so the other callbacks may run before the info is stored;
            // each of them checks for null.
            ThreadMgr.postToSubThread(new Runnable() {
                @Override
                public void run() {
                    Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
                    AutoReportMgr.autoPageReport(activity);
                }
            });
        }
    }

    // Activity销毁时，带sessionid的页面上报page_exit
    @Override
    public void onBeforeActivityDestroy(Activity activity) {
        super.onBeforeActivityDestroy(activity);
        if (activity instanceof AbstractBaseActivity) {
            AbstractBaseActivity nbActivity = (AbstractBaseActivity) activity;
            // Marks the page as reported once page_exit is sent.
            if (reportPageExit(nbActivity.mReportInfos)) {
                nbActivity.hasReport = true;
            }
        } else if (activity instanceof EduFlutterActivity) {
            EduFlutterActivity eduFlutterActivity = (EduFlutterActivity) activity;
            if (reportPageExit(eduFlutterActivity.reportExtraInfo)) {
                eduFlutterActivity.reportDelayed = true;
            }
        }
    }

    @Override
    public void onBeforeActivityNewIntent(Activity activity, Intent intent) {
        super.onBeforeActivityNewIntent(activity, intent);
        if (activity instanceof AbstractBaseActivity) {
            AbstractBaseActivity nbActivity = (AbstractBaseActivity) activity;
            applyUrlParams(intent, nbActivity.mReportInfos);
        } else if (activity instanceof EduFlutterActivity) {
            EduFlutterActivity eduFlutterActivity = (EduFlutterActivity) activity;
            applyUrlParams(intent, eduFlutterActivity.reportExtraInfo);
        }
    }


    // 记录当前页面的来源类型和来源
    @Override
    public void onBeforeActivityResume(Activity activity) {
        // Values are overwritten only when the page already has stored info; otherwise the
        // previous page's source stays published.
        super.onBeforeActivityResume(activity);
        if (activity instanceof AbstractBaseActivity) {
            ReportExtraInfo info = ((AbstractBaseActivity) activity).mReportInfos;
            if (info != null) {
                AutoReportMgr.sourceType = info.getSourceType();
                AutoReportMgr.sourceFrom = info.getSourceFrom();
            }
        } else if (activity instanceof EduFlutterActivity) {
            ReportExtraInfo info = ((EduFlutterActivity) activity).reportExtraInfo;
            if (info != null) {
                AutoReportMgr.sourceType = info.getSourceType();
                AutoReportMgr.sourceFrom = info.getSourceFrom();
            }
        }
    }
}

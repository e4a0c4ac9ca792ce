/*
 * Sends the automatic page-view and page-duration reports for one home tab. autoReport fills the
 * NewHomePageActivity's ReportExtraInfo with this page, the referrer page and the push or app-link
 * source, then sends a pagepaint event and the page view. While that info is null it retries on
 * the UI thread. The static firstReport and currentReportPage are shared by every instance, so
 * only the tab reported last counts as current. onResume and onPause send duration events only for
 * that tab, and resumeTime pairs each resume event with at most one pause event.
 */
package com.tencent.edu.module.homepage.newhome;

import android.app.Activity;
import android.content.Intent;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.IntentUtil;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.report.AutoReportMgr;

import java.util.HashMap;
import java.util.Map;

public class HomeFragmentReport {
    /** The page name the home tab reports under (HomeFragment reports with its class name). */
    public static final String PAGE_NAME = "HomeFragment";

    /**
     * Static flag, true only until any tab completes a report. After that, each report records the
     * previous page as its referrer.
     */
    private static boolean firstReport = true;
    /**
     * Static name of the tab reported last. autoReport skips a page equal to it, so showing the
     * same tab again does not resend the page view.
     */
    public static String currentReportPage = "";

    /**
     * Counts the delayed retries made while the report info is null. It is never reset, so after
     * two retries every later miss takes the forced path.
     */
    private int retryCount;
    /**
     * Time of the open resume event in milliseconds. Zero means no duration is open.
     */
    private long resumeTime;
    private String pageName;
    /**
     * True while a report could not be sent yet. reportIfNeed and the delayed runnable act only
     * while it is set.
     */
    private boolean pendingReport;
    public Map<String, String> customReportData;

    HomeFragmentReport(String page) {
        this.pageName = page;
    }

    public void autoReport(final Activity activity) {
        final String reportModelName = pageName;
        // Any other activity, null included, only marks the report as pending for the next
        // onResume.
        if (activity instanceof NewHomePageActivity) {
            if (!currentReportPage.equals(reportModelName)) {
                NewHomePageActivity homePageActivity = (NewHomePageActivity) activity;
                final ReportExtraInfo info = homePageActivity.mReportInfos;
                if (info != null) {

                    // Before setPage overwrites it, the page still holds the previously reported
                    // tab, so it becomes the referrer. The very first report has no referrer.
                    if (!firstReport) {
                        String page = info.getPage();
                        info.setUrlPage(page);
                    }
                    info.setPageName(reportModelName);
                    info.setPage(AutoReportMgr.getReportNameFromClzName(reportModelName));
                    info.setUrlModule(info.getPage());
                    info.setUin(EduFramework.getAccountManager().getUin());

                    // Sources start as empty strings, so a report whose intent carries no extras
                    // does not keep an earlier tab's source values.
                    String sourceFrom = "";
                    String sourceType = "";
                    info.setSourceFrom(sourceFrom);
                    info.setSourceType(sourceType);
                    if (customReportData != null) {
                        info.setCustomDatas(customReportData);
                    }
                    // 处理 reportinfo 的 sourceType 和 sourceFrom 的问题
                    Intent intent = activity.getIntent();
                    if (intent != null && IntentUtil.isSafeUnparcelBundle(intent)) {
                        sourceType = intent.getStringExtra("sourcetype");
                        // 处理 APP 的 push 埋点数据
                        if (ReportExtraInfo.SourceType.APP_PUSH.equals(sourceType)) {
                            sourceFrom = StringUtil.getStringNotNull(intent.getStringExtra("from"));
                            // Removing the extra makes the push source count for this report only.
                            // Later tab reports find no sourcetype.
                            intent.removeExtra("sourcetype");
                        }

                        // 处理 app_link 的数据
                        if (ReportExtraInfo.SourceType.APP_LINK.equals(sourceType)) {
                            sourceFrom = StringUtil.getStringNotNull(intent.getStringExtra("sourcefrom"));
                            intent.removeExtra("sourcetype");
                        }
                        info.setSourceFrom(sourceFrom);
                        info.setSourceType(sourceType);
                    }
                    // 应用在前台时才上报
                    if (!AppRunTime.getInstance().getAppLife().isBackground()) {
                        ReportExtraInfo paintInfo = info.getBuilder().build();
                        paintInfo.setEventCode("pagepaint");
                        Report.autoReportData(paintInfo);
                        Report.autoReportData(info);
                        reportPageResumeEvent(activity);
                    }

                    AutoReportMgr.sourceFrom = sourceFrom;
                    AutoReportMgr.sourceType = sourceType;

                    pendingReport = false;
                    firstReport = false;
                    currentReportPage = reportModelName;
                } else if (retryCount > 1) {
                    // 重试多次之后直接走上报流程，要不然会一直重试
                    AutoReportMgr.autoPageReport(activity);
                    autoReport(activity);
                } else { // Fragment在HomePageActivity resume之前就可见时延迟重试
                    // First and second misses retry after 1000 ms. If onResume's reportIfNeed
                    // reports first, it clears pendingReport and the posted runnable does nothing.
                    retryCount++;
                    ThreadMgr.postToUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if (pendingReport) {
                                pendingReport = false;
                                autoReport(activity);
                            }
                        }
                    }, 1000);
                    pendingReport = true;
                }
            }
        } else {
            pendingReport = true;
        }
    }

    /**
     * enterTimeMs and exitTimeMs go out as fordurationtimestamp and leavetimestamp. The side not
     * being reported is 0: resume sends (now, 0) and pause sends (0, now).
     */
    protected void reportPageDuration(ReportExtraInfo reportInfo, long enterTimeMs, long exitTimeMs) {
        if (reportInfo == null) {
            return;
        }
        reportInfo.setEventCode("pageview_dur");
        reportInfo.setPage(AutoReportMgr.getReportNameFromClzName(pageName));

        // The map is created on demand and written in place, so both timestamps land in the custom
        // data the info already carries.
        Map<String, String> reportExtraDatas = reportInfo.getCustomDatas();
        if (reportExtraDatas == null) {
            reportExtraDatas = new HashMap<>();
            reportInfo.setCustomDatas(reportExtraDatas);
        }

        reportExtraDatas.put("fordurationtimestamp", String.valueOf(enterTimeMs));
        reportExtraDatas.put("leavetimestamp", String.valueOf(exitTimeMs));
        Report.autoReportData(reportInfo);
    }

    public void onPause(Activity activity) {
        if (currentReportPage.equals(pageName)) {
            reportPagePauseEvent(activity);
        }
    }

    public void onResume(Activity activity) {
        // A pending report is sent first, so a tab that became visible before the activity was
        // ready becomes current here and then starts its duration.
        reportIfNeed(activity);
        if (currentReportPage.equals(pageName)) {
            reportPageResumeEvent(activity);
        }
    }

    public void reportIfNeed(final Activity activity) {
        if (pendingReport) {
            autoReport(activity);
        }
    }

    public void reportPagePauseEvent(Activity activity) {

        // 如果没有记录进入时间、则不上报
        if (resumeTime <= 0) {
            return;
        }

        resumeTime = 0;

        ReportExtraInfo reportInfo = AutoReportMgr.getReportExtraInfo(activity);
        reportPageDuration(reportInfo, 0, System.currentTimeMillis());
    }

    public void reportPageResumeEvent(Activity activity) {

        // 如果已经统计、则不再统计一次
        if (resumeTime > 0) {
            return;
        }

        resumeTime = System.currentTimeMillis();

        ReportExtraInfo reportInfo = AutoReportMgr.getReportExtraInfo(activity);
        reportPageDuration(reportInfo, resumeTime, 0);
    }

    public void setCustomReportData(Map<String, String> reportDatas) {
        customReportData = reportDatas;
    }
}

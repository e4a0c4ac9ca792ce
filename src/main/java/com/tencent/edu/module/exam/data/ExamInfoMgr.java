/*
 * Keeps one ExamInfoFetcher per exam id, created on first request and dropped by
 * removeExamInfoFetcher or clearFetcher. Also holds two static tip strings for unsupported
 * question types and partial analysis. getInstance loads these from the "custom_wording" CSC
 * config whenever either is null, and falls back to built-in Chinese text when the config is
 * missing or empty.
 */
package com.tencent.edu.module.exam.data;

import android.text.TextUtils;

import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.kernel.csc.CSCMgr;

import java.util.HashMap;
import java.util.Map;

public class ExamInfoMgr extends AppMgrBase {
    private Map<Long, ExamInfoFetcher> fetchers;
    public static String examDontSupportTip = null;
    public static String analysisDontSupportTip = null;
    public static ExamInfoMgr getInstance() {
        // After initWording both tips are non-empty, so later calls skip the lookup.
        if (examDontSupportTip == null || analysisDontSupportTip == null) {
            initWording();
        }
        return getAppCore().getAppMgr(ExamInfoMgr.class);
    }

    public ExamInfoMgr () {
        fetchers = new HashMap<>();
    }

    @Override
    protected void onTerminate() {

    }

    private static void initWording() {
        CSCMgr cscMgr = CSCMgr.getInstance();
        if (cscMgr != null) {
            examDontSupportTip = cscMgr.queryString("custom_wording", "exam_dont_support");
            analysisDontSupportTip = cscMgr.queryString("custom_wording", "analysis_dont_support");
        }

        // 配置中没有文案时使用默认文案
        if (TextUtils.isEmpty(examDontSupportTip)) {
            examDontSupportTip = "抱歉，App暂不支持该题型的查看，请到电脑上查看哦~";
        }
        if (TextUtils.isEmpty(analysisDontSupportTip)) {
            analysisDontSupportTip = "以下为部分解析，完整解析请到电脑上查看;";
        }
    }


    /**
     * Repeated calls with the same examId return the same fetcher until it is removed or cleared.
     */
    public ExamInfoFetcher getExamInfoFetcher(long examId) {
        ExamInfoFetcher fetcher = fetchers.get(examId);
        if (fetcher == null) {
            fetcher = new ExamInfoFetcher();
            fetchers.put(examId, fetcher);
        }

        return fetcher;
    }

    public void removeExamInfoFetcher(long examId) {
        fetchers.remove(examId);
    }

    public void clearFetcher() {
        fetchers.clear();
    }
}

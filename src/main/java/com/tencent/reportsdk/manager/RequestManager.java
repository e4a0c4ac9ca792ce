/*
 * Runs the upload loop on a dedicated "report-sdk-net" HandlerThread. Each interval tick reads
 * unreported fields (type 0) and uploads a batch of them. When few are waiting and the last normal
 * upload was recent, it uploads delayed fields (type 1) instead. Every tick reschedules the next
 * one. Successful uploads delete the sent fields and take the batch size and interval from the
 * server's reply, while failed type 0 batches are retagged to 1 so later ticks send them as
 * delayed. A separate message deletes delayed fields older than a timeout.
 */
package com.tencent.reportsdk.manager;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import androidx.annotation.NonNull;

import com.tencent.reportsdk.field.WrapperField;
import com.tencent.reportsdk.log.OEDReportLog;
import com.tencent.reportsdk.net.HttpClient;
import com.tencent.reportsdk.net.okhttp.OkhttpClientImpl;

import java.util.ArrayList;
import java.util.List;

public class RequestManager {

    private static final String TAG = "RequestManager";

    private static final int MSG_INTERVAL = 1;
    private static final int MSG_DELETE_TIMEOUT = 2;

    /**
     * With the default 10,000 ms interval, a small backlog is held back for at most 30,000 ms
     * after the last normal upload; the factor below is 0.5, so a batch limit of 50 makes under 25
     * fields a small backlog.
     */
    private static final int MAX_REPORT_INTERVAL_TIME = 3;

    private static final float REPORT_COUNT_TIME = 1F / 2;

    private static final String URL = "https://report.example/data_report/fulllink_report/client_report";
    private static final int RETRY_COUNT = 3;
    private HttpClient mHttpClient;
    private ReportManager mReportManager;

    private Handler mHandler;
    private HandlerThread mHandlerThread;
    /**
     * Starts at 0, so on the first tick the time check fails and any pending type 0 fields are
     * uploaded at once.
     */
    private long mLastIntervalReportTime;

    public RequestManager(ReportManager reportManager) {
        mReportManager = reportManager;
        mHttpClient = new OkhttpClientImpl();
        mHandlerThread = new HandlerThread("report-sdk-net");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                switch (msg.what) {
                    case MSG_INTERVAL:
                        handleReportInterval();
                        break;
                    case MSG_DELETE_TIMEOUT:
                        handleDeleteDelayField((Long) msg.obj);
                        break;
                }
                return true;
            }
        });
        OEDReportLog.i(TAG, "Create");
    }

    private List<WrapperField> batchGet(int type) {
        return mReportManager.batchGet(type);
    }

    private void deleteFields(List<WrapperField> list) {
        mReportManager.delete(list);
    }

    private int getIntervalTimeMillSec() {
        return mReportManager.getReportIntervalTime();
    }

    private int getReportLimitCount() {
        return mReportManager.getReportLimitCount();
    }

    /**
     * Age is measured from each field's message timestamp; with the default one-day timeout, a
     * delayed field 86,400,000 ms old or older is removed.
     */
    private void handleDeleteDelayField(long timeout) {
        List<WrapperField> list = batchGet(1);
        if (list == null || list.isEmpty()) {
            OEDReportLog.i(TAG, "handleDeleteDelayField is empty");
            return;
        }
        List<WrapperField> filterList = new ArrayList<>();
        long l = System.currentTimeMillis();
        for (WrapperField f : list) {
            long duration = l - f.getMsgTimestamp();
            if (duration >= timeout) {
                filterList.add(f);
            }
        }
        OEDReportLog.i(TAG, "handleDeleteDelayField %s", filterList.size());
        deleteFields(filterList);
    }

    /**
     * A batch at or above the limit always goes out as type 0; a smaller one is held only when
     * isLimit finds both a small backlog and a recent normal upload. With a limit of 50 and 30
     * waiting, 30 is not below 25, so the 30 are sent now. With 10 waiting and the last upload
     * 12,000 ms ago, the delayed fields are sent instead.
     */
    private void handleReportInterval() {
        int reportLimitCount = getReportLimitCount();
        List<WrapperField> list = batchGet(0);
        if (list == null || list.size() < reportLimitCount) {
            if (isLimit(list)) {
                // 延迟上报
                List<WrapperField> delayFields = batchGet(1);
                OEDReportLog.i(TAG, "report DELAY_REPORT size %s", delayFields.size());
                // Rescheduling happens before the upload, so the loop continues even when the
                // request fails; the next tick still waits for this one to finish on the same
                // thread.
                postReportInterval();
                reportOnHttp(splitFieldsIfNeed(delayFields, reportLimitCount), 1);
                return;
            }
        }

        // Only normal uploads reset the clock that isLimit compares against.
        mLastIntervalReportTime = System.currentTimeMillis();
        postReportInterval();
        OEDReportLog.i(TAG, "report UN_REPORT size %s", list.size());
        reportOnHttp(splitFieldsIfNeed(list, reportLimitCount), 0);
    }

    private boolean isLimit(List<WrapperField> list) {
        if (list == null) {
            return true;
        }

        boolean sizeLimit = list.size() < REPORT_COUNT_TIME * getReportLimitCount();
        boolean timeLimit = System.currentTimeMillis() - mLastIntervalReportTime <
                MAX_REPORT_INTERVAL_TIME * getIntervalTimeMillSec();
        OEDReportLog.i(TAG, "size limit %s time limit %s", sizeLimit, timeLimit);
        return sizeLimit && timeLimit;
    }

    private void postReportInterval() {
        OEDReportLog.i(TAG, "postReportInterval");
        mHandler.sendEmptyMessageDelayed(MSG_INTERVAL, getIntervalTimeMillSec());
    }

    private void reportOnHttp(List<WrapperField> list, int reportType) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            OEDReportLog.e(TAG, "Build.VERSION.SDK_INT <= Build.VERSION_CODES.M");
            return;
        }

        if (list == null || list.isEmpty()) {
            return;
        }

        // Type 0 batches get up to three attempts and type 1 batches get one; the loop stops at
        // the first successful result, and the outcome below is taken from the last attempt.
        int retry = 1;
        HttpClient.Result result = null;
        if (reportType == 0) {
            // 上报失败，进行重试
            retry = RETRY_COUNT;
        }
        for (int i = 0; i < retry; i++) {
            result = mHttpClient.report(URL, list);
            if (result != null && result.isSuccessful()) {
                break;
            }
        }
        if (result != null && result.isSuccessful()) {
            OEDReportLog.i(TAG, "reportOnHttp report success %s", list.size());
            deleteFields(list);
            // The values sent by the server replace the batch size and interval used by later
            // ticks and by the isLimit thresholds.
            updateReportCountAndInterval(result.getUploadNum(), result.getIntervalTime());
            return;
        }
        // UN_REPORT上报失败，延迟指标暂不处理
        if (reportType == 0) {
            for (WrapperField wrapperField : list) {
                wrapperField.setTag(1);
            }
            OEDReportLog.e(TAG, "reportOnHttp report fail size %s", list.size());
            updateFields(list);
        }

    }

    /**
     * 保证连续的list中标签一致，保证使用同一套上报上报
     *
     * @param list 原未上报指标列表
     */
    private List<WrapperField> splitFieldsIfNeed(List<WrapperField> list, int reportLimitCount) {
        if (list == null || list.isEmpty()) {
            return list;
        }

        // Takes the leading run of fields equal to the first one by WrapperField.equals, capped at
        // the batch size. For example, with a limit of 50 and 80 fields whose first 40 match the
        // first field, 40 are returned and the rest wait for later ticks.
        List<WrapperField> list1 = new ArrayList<>();
        WrapperField wrapperField = list.get(0);
        int len = Math.min(reportLimitCount, list.size());
        for (int i = 0; i < len; i++) {
            if (wrapperField.equals(list.get(i))) {
                list1.add(list.get(i));
                continue;
            }
            break;
        }
        OEDReportLog.i(TAG, "splitFieldsIfNeed subList %s, report limit %s , count %s",
                list1.size(), reportLimitCount, len);
        return list1;
    }

    private void updateFields(List<WrapperField> list) {
        mReportManager.update(list);
    }

    private void updateReportCountAndInterval(int reportLimitCount, int reportIntervalTime) {
        mReportManager.updateReportCountAndInterval(reportLimitCount, reportIntervalTime);
    }

    /**
     * 删除超时的延迟指标
     *
     * @param timeout 默认一天，进行删除
     */
    public void deleteDelayReport(long timeout) {
        OEDReportLog.i(TAG, "deleteDelayReport timeout %s s", timeout);
        Message message = Message.obtain();
        message.obj = timeout;
        message.what = MSG_DELETE_TIMEOUT;
        mHandler.sendMessage(message);
    }

    /**
     * 启动定时上报
     */
    public void startReportInterval() {
        OEDReportLog.i(TAG, "startReportInterval");
        // Sends the first tick without delay; each tick then posts the next one itself.
        mHandler.sendEmptyMessage(MSG_INTERVAL);
    }
}

/*
 * Collects single report items and, at most once per 5000 ms, groups them by report type into one
 * AvBaseReportInfo per type, which it passes to AvReportManager. Public calls post messages to a
 * handler on ThreadMgr's sub-thread looper, so reportList and lastMergeTime are handled from
 * handler messages. The first item into an empty list either merges at once or schedules a merge
 * for the rest of the interval. Each merge schedules another one interval later.
 * immediatelyMergeReport cancels pending merges and merges now, and release clears the list and
 * pending messages. Each built info object gets the reportParams set at merge time.
 */
package com.tencent.edu.module.audiovideo.report;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.module.audiovideo.report.bean.AvBaseReportInfo;
import com.tencent.edu.module.audiovideo.report.bean.AvReportBaseItem;
import com.tencent.edu.module.audiovideo.report.bean.AvReportParams;
import com.tencent.edu.module.audiovideo.report.bean.LiveDisconnectReportInfo;
import com.tencent.edu.module.audiovideo.report.bean.LivePlayReportInfo;
import com.tencent.edu.module.audiovideo.report.bean.VodBlockReportInfo;
import com.tencent.edu.module.audiovideo.report.bean.VodContinueReportInfo;
import com.tencent.edu.module.audiovideo.report.bean.VodPlayReportInfo;
import com.tencent.edu.module.audiovideo.report.bean.VodSeekReportInfo;
import com.tencent.edu.module.audiovideo.report.bean.VodStopReportInfo;
import com.tencent.edu.utils.EduLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 音视频数据统一上报
 */
public class AvReportMergeRequest {
    private static final String TAG = "AvReportMergeRequest";
    /**
     * removeCallbacksAndMessages and removeMessages on this handler affect only this handler's
     * messages, not others sharing the sub-thread looper.
     */
    private final MergeHandler handler;

    /**
     * Passed to each report info constructor during a merge. It stays null until setAvReportParams
     * is called.
     */
    private AvReportParams      reportParams;
    private final List<AvReportBaseItem> reportList;       // 待合并的上报数据
    /**
     * Set at construction, so an item added within 5000 ms of creation waits for the rest of the
     * interval.
     */
    private long lastMergeTime = System.currentTimeMillis();

    private static final int MSG_UNUSED_512             = 512;
    private static final int MSG_ADD_REPORT             = 513; // 添加数据到上报队列
    private static final int MSG_MERGE_REPORT           = 516; // 发送 handler 消息，准备合并上报
    private static final int MSG_MERGE_IMMEDIATELY_DELAY  = 520;  // 添加数据后，延迟到合并间隔再上报
    private static final int MSG_MERGE_IMMEDIATELY  = 524;  // 收到需要立即上报后，立即上报
    private static final int MSG_RELEASE = 528;  // 释放上报

    // 上报最小时间间隔
    private static final int MERGE_INTERVAL_MS      = 5000; // 每 5s 合并上报一次

    public AvReportMergeRequest() {
        reportList = new ArrayList<>();
        handler = new MergeHandler(ThreadMgr.getInstance().getSubThreadLooper());
    }

    // 设置 AVReportParams 信息
    public void setAvReportParams(AvReportParams avReportParams) {
        // A null argument keeps the previous params.
        if (avReportParams == null) {
            EduLog.e(TAG, "setAvReportParams avReportParams == null error");
            return;
        }
        reportParams = avReportParams;
    }

    private void handleRelease(){
        EduLog.i(TAG, "handleRelease execute ...");
        // 清理队列和 handler 消息
        reportList.clear();
        // Removing pending messages also ends the repeating MSG_MERGE_REPORT chain. The handler
        // stays usable, so a later addReport starts a new cycle.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 向合并上报线程发送消息
     *
     * @param cmd         cmd
     * @param delayMillis 延迟发送时间
     * @param obj         传递参数
     */
    private void sendMessage(int cmd, long delayMillis, Object obj) {
        Message msg = handler.obtainMessage();

        msg.what = cmd;
        msg.obj = obj;
        handler.sendMessageDelayed(msg, delayMillis);
    }

    private AvBaseReportInfo buildReportInfo(AvReportBaseItem avReportBaseItem) {
        AvBaseReportInfo avBaseReportInfo = null;
        // Each known report type string maps to its info class, and an unknown type returns null.
        switch (avReportBaseItem.getReportType()) {
            case "live_play":
                avBaseReportInfo = new LivePlayReportInfo(reportParams);
                break;
            case "live_disconnect":
                avBaseReportInfo = new LiveDisconnectReportInfo(reportParams);
                break;
            case "vod_play":
                avBaseReportInfo = new VodPlayReportInfo(reportParams);
                break;
            case "vod_stop":
                avBaseReportInfo = new VodStopReportInfo(reportParams);
                break;
            case "vod_block":
                avBaseReportInfo = new VodBlockReportInfo(reportParams);
                break;
            case "vod_continue":
                avBaseReportInfo = new VodContinueReportInfo(reportParams);
                break;
            case "vod_seek":
                avBaseReportInfo = new VodSeekReportInfo(reportParams);
                break;
            default:
                break;
        }
        return avBaseReportInfo;
    }


    private void handleAddReport(AvReportBaseItem avReportBaseItem) {
        // 获取当前队列
        boolean isListEmpty = reportList.isEmpty();
        reportList.add(avReportBaseItem); // 无脑先加进去
        EduLog.i(TAG, "handleAddReportAndMergeReport add ReportItem %s ", avReportBaseItem);
        // A non-empty list means a delayed or immediate merge is already pending, so the new item
        // waits for it.
        if (!isListEmpty) {
            EduLog.i(TAG, "handleAddReportAndMergeReport current List is Not Empty not Send Message return");
            return;
        }
        long delayTime = System.currentTimeMillis() - lastMergeTime;
        // Example: a last merge 7000 ms ago merges now, while one 2000 ms ago schedules a merge in
        // 3000 ms. A MSG_MERGE_REPORT left by the previous merge may run first, and the later
        // message then finds the list empty and returns.
        if (delayTime > MERGE_INTERVAL_MS) {
            mergeAndSendReports();
        } else {
            long delay = MERGE_INTERVAL_MS - delayTime;
            sendMessage(MSG_MERGE_IMMEDIATELY_DELAY, delay, null);
        }
    }

    private void mergeAndSendReports() {
        // Returning here without scheduling ends the repeating merge chain until the next add.
        if (reportList.isEmpty()) {
            return;
        }
        // Items of the same type go into one shared info object in list order. Example: vod_play,
        // vod_seek and vod_play give two objects, the vod_play one holding two items.
        Map<String, AvBaseReportInfo> reportInfoByType = new HashMap<>();

        for (AvReportBaseItem avReportBaseItem : reportList) {
            AvBaseReportInfo avBaseReportInfo = reportInfoByType.get(avReportBaseItem.getReportType());
            if (avBaseReportInfo == null) {
                avBaseReportInfo = buildReportInfo(avReportBaseItem);
                // Items of an unknown type are skipped and then dropped when the list is cleared.
                if (avBaseReportInfo == null) {
                    EduLog.e(TAG, "timeToMergeReportItemAndSetNextMergeTime buildAvReportInfo null error");
                    continue;
                }
                reportInfoByType.put(avReportBaseItem.getReportType(), avBaseReportInfo);
            }
            avBaseReportInfo.addReportItem(avReportBaseItem);
        }

        // 交给 AvReportManager 上报
        for (AvBaseReportInfo avBaseReportInfo : reportInfoByType.values()) {
            AvReportManager.getInstance().addReportItem(avBaseReportInfo);
        }
        // 上报完成清理上报列表
        lastMergeTime = System.currentTimeMillis();
        reportList.clear();
        // 发送下一次合并消息
        sendMessage(MSG_MERGE_REPORT, MERGE_INTERVAL_MS, null);
    }

    public void addReport(AvReportBaseItem avReportBaseItem) {
        if (avReportBaseItem == null) {
            EduLog.e(TAG, "addReportItem avReportBaseItem == null error");
            return;
        }
        sendMessage(MSG_ADD_REPORT, 0, avReportBaseItem);
    }

    public void immediatelyMergeReport(){
        EduLog.i(TAG, "addReport isImmediatelyMerge merge Report");
        // 移除待执行的合并消息，立即合并上报
        handler.removeMessages(MSG_MERGE_REPORT);
        handler.removeMessages(MSG_MERGE_IMMEDIATELY_DELAY);
        sendMessage(MSG_MERGE_IMMEDIATELY, 0, null);
    }

    // 释放资源, 主要停止合并上报
    public void release() {
        EduLog.i(TAG, "release execute ...");
        // Release is posted as a message, so adds posted earlier are handled before the list is
        // cleared.
        sendMessage(MSG_RELEASE, 0, null);
    }

    private class MergeHandler extends Handler {

        MergeHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ADD_REPORT:
                    // 添加数据，满足条件上报数据
                    handleAddReport((AvReportBaseItem) msg.obj);
                    break;
                case MSG_MERGE_IMMEDIATELY_DELAY:
                case MSG_MERGE_IMMEDIATELY:
                case MSG_MERGE_REPORT:
                    // merge 数据并上报给服务端
                    mergeAndSendReports();
                    break;

                case MSG_RELEASE:
                    handleRelease();
                    break;
                default:
                    break;
            }
        }
    }
}

/*
 * Queues audio and video report objects and sends them to the server one at a time on a dedicated
 * HandlerThread, spaced by a server-supplied interval. addReportItem only posts a message, so the
 * queue and lastSendTime are handled from handler messages on the report thread. Each send takes
 * the newest queued item whose level does not exceed serverLevel, dropping higher-level items it
 * meets, and while items remain it schedules the next send one interval later. Each successful
 * reply updates serverLevel and serverInterval, with the interval floored at 3000 ms.
 */
package com.tencent.edu.module.audiovideo.report;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.tencent.edu.module.audiovideo.report.bean.AvBaseReportInfo;
import com.tencent.edu.utils.EduLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 音视频上报 数据合并上报
 */
public class AvReportManager {
    private static final String TAG = "AvReportManager";

    private static final int MSG_UNUSED_256 = 256;
    private static final int MSG_ADD_REPORT = 257;
    /**
     * Posted when the first item arrives before the interval since the last send has passed.
     */
    private static final int MSG_SEND_MESSAGE_DELAY = 260;
    /**
     * Posted after a send while queued items remain. It is handled the same way as the delayed
     * message.
     */
    private static final int MSG_SEND_MESSAGE       = 264;

    public static final int DEFAULT_INTERVAL_MS = 5000; // 默认的上报间隔 5s
    public static final int MIN_INTERVAL_MS = 3000;     // 期望最小的上报间隔 3s

    private static  AvReportManager   instance;
    private final   List<AvBaseReportInfo> reportList;       // 待上报的数据
    private         HandlerThread     handlerThread;
    private final   ReportHandler     handler;               // 在上报线程中执行上报

    /**
     * Items whose getLevel() is above this are removed without being sent. Each successful reply
     * replaces the value.
     */
    private int     serverLevel = 1;                         // 服务端下发 default 1
    // 服务端下发上报间隔默认5s
    private int     serverInterval = DEFAULT_INTERVAL_MS;
    /**
     * Set at construction, so an item added within serverInterval of the first getInstance call
     * waits out the rest of the interval.
     */
    private long    lastSendTime = System.currentTimeMillis();

    private AvReportManager() {
        reportList = new ArrayList<>();
        handlerThread = new HandlerThread("Edu-AvReport-thread");
        handlerThread.start();
        handler = new ReportHandler(handlerThread.getLooper());
    }

    /**
     * Scans from the tail, removes each item above serverLevel it meets and returns the first
     * acceptable one, which stays in the list. Example: levels [1,3,2] with serverLevel 1 remove
     * the 2 and then the 3 and return the level-1 item.
     */
    private AvBaseReportInfo getNeedReportItem() {
        if (reportList.isEmpty()) {
            return null;
        }
        AvBaseReportInfo avBaseReportInfo;
        for (int i = reportList.size() - 1; i >= 0; i--) {
            avBaseReportInfo = reportList.get(i);
            int reportLevelItem = avBaseReportInfo.getLevel();
            // 检查当前上报 level 是否大于下发上报等级
            if (reportLevelItem > serverLevel) {
                reportList.remove(i);
                EduLog.i(TAG, "getNeedReportItem current Item Type %s origin level %d  > serverLevel %d",
                        avBaseReportInfo.getReportType(), reportLevelItem, serverLevel);
            } else {
                return avBaseReportInfo;
            }
        }
        return null;
    }

    private void handleAddReport(AvBaseReportInfo avBaseReportInfo) {
        // 获取当前队列
        boolean isListEmpty = reportList.isEmpty();
        reportList.add(avBaseReportInfo); // 无脑先加进去
        // A non-empty list means the previous add or send has already scheduled a send, so only
        // the first item into an empty list starts the timer.
        if (!isListEmpty) {
            EduLog.i(TAG, "handleAddReportAndSendMsg execute current List is Not Empty not Send Message return");
            return;
        }
        // list 为空的情况
        // 如果超过上次上报时间+间隔， 直接上报， 设置下次上报时间，有数据则发消息
        int realInterval = serverInterval;
        long deltaTime = System.currentTimeMillis() - lastSendTime;
        // Example: with serverInterval 5000, a last send 6000 ms ago sends now, while one 2000 ms
        // ago schedules a send in 3000 ms.
        if (deltaTime > realInterval) {
            sendNextMessage();
        } else {
            long delay = realInterval - deltaTime;
            // 延迟到上报间隔后再上报
            sendMessage(MSG_SEND_MESSAGE_DELAY, delay, null);
        }
    }

    private void sendReport(AvBaseReportInfo avBaseReportInfo) {
        AvReportRequester.reportAvEvent(avBaseReportInfo, new AvReportRequester.AvReportListener() {
            @Override
            public void onFail(int code, String errMsg) {
                EduLog.e(TAG, "reportServer fail errorMsg : %s", errMsg);
            }

            @Override
            public void onSuccess(int level, int interval) {
                EduLog.i(TAG, "reportServer success level %d interval %d", level, interval);
                serverLevel = level;
                // The interval is floored: a reply of 1000, or a missing field read as 0, becomes
                // 3000.
                serverInterval = Math.max(interval, MIN_INTERVAL_MS);
            }
        });

    }

    /**
     * Synchronized so that concurrent first calls create only one manager and one thread.
     */
    public static synchronized AvReportManager getInstance() {
        if (instance == null) {
            instance = new AvReportManager();
        }
        return instance;
    }

    private void sendMessage(int cmd, long delayMillis, Object obj) {
        Message msg = handler.obtainMessage();
        msg.what = cmd;
        msg.obj = obj;
        handler.sendMessageDelayed(msg, delayMillis);
    }

    private void sendNextMessage() {
        // 过滤掉级别高于服务端下发等级的数据，取最后一条上报，并设置上次发送时间
        AvBaseReportInfo avBaseReportInfo = getNeedReportItem();
        if (avBaseReportInfo == null) {
            EduLog.i(TAG,"sendMessageAndSetNextMsgTime getNeedReportItem null return");
            return;
        }
        EduLog.i(TAG, "sendNextMessage send message set NextMsg SendTime mServerInterval %d", serverInterval);
        sendReport(avBaseReportInfo);
        // The item is removed as soon as the request is issued, whether or not the server later
        // accepts it.
        reportList.remove(avBaseReportInfo);
        lastSendTime = System.currentTimeMillis();
        avBaseReportInfo = getNeedReportItem();
        if (avBaseReportInfo != null) {
            // When no acceptable item remains, no message is scheduled, and the next add restarts
            // the timer.
            sendMessage(MSG_SEND_MESSAGE, serverInterval, null);
        }
    }

    public void addReportItem(AvBaseReportInfo avBaseReportInfo) {
        if (avBaseReportInfo == null) {
            EduLog.e(TAG, "addReportItem avBaseReportInfo == null error");
            return;
        }
        sendMessage(MSG_ADD_REPORT, 0, avBaseReportInfo);
    }

    public void release() {
        if (handlerThread != null) {
            // Pending sends are dropped, so items still queued are not sent.
            handler.removeCallbacksAndMessages(null);
            handlerThread.quit();
            handlerThread = null;
        }
    }

    /**
     * Runs on handlerThread's looper, which keeps list and timing work on one thread.
     */
    private class ReportHandler extends Handler {
        ReportHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ADD_REPORT:
                    handleAddReport((AvBaseReportInfo) msg.obj);
                    break;
                case MSG_SEND_MESSAGE_DELAY:
                case MSG_SEND_MESSAGE:
                    sendNextMessage();
                    break;
                default:
                    break;
            }
        }
    }
}

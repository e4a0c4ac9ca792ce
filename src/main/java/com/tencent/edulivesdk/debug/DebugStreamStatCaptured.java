/*
 * Polls the room's audio and video quality stats every 2 seconds on the UI thread handler and
 * sends them to the listener as a StreamStatCaptured event. start stores the listener and queues
 * the first run. Each run requeues itself before doing any work, so the loop continues until stop
 * removes the pending task. Every tenth run also writes the stats to the debug log.
 */
package com.tencent.edulivesdk.debug;

import android.text.TextUtils;

import com.tencent.av.sdk.AVQualityStats;
import com.tencent.edu.utils.EduLog;
import com.tencent.edulivesdk.adapt.IEduLive;
import com.tencent.edulivesdk.adapt.IRoomMultiCtrl;
import com.tencent.edulivesdk.base.LiveSdkThreadMgr;
import com.tencent.edulivesdk.event.IEduLiveEvent;

/**
 * 定时获取音视频质量数据，并以 StreamStatCaptured 事件通知
 */
public class DebugStreamStatCaptured {

    private static final String LOG_TAG = "AVStreamTips";
    private static final int STAT_DELAY_MS = 2000;
    private static final int STAT_INTERVAL_COUNT = 10;
    private final IEduLive eduLive;
    private IEduLiveEvent eventListener;
    /**
     * Runs since the last log line; it goes back to 0 when it reaches 10.
     */
    private int tickCount = 0;
    private Runnable statTask = new Runnable() {
        @Override
        public void run() {
            // 下次重复一次
            LiveSdkThreadMgr.getInstance().getUIThreadHandler().postDelayed(statTask, STAT_DELAY_MS);

            // 间隔10次输出一次日志，打印太频繁了
            String statString = null;
            ++tickCount;
            if (tickCount >= STAT_INTERVAL_COUNT) {
                tickCount = 0;
                statString = buildStatString();
                EduLog.d(LOG_TAG, statString);
            }
            // On the nine runs without logging the stats are built here instead; an empty result
            // from a logged run is also rebuilt once.
            if (TextUtils.isEmpty(statString)) {
                statString = buildStatString();
            }

            final String statCopy = statString;
            if (eventListener != null) {
                // Posted as a separate task, so the listener gets the event after this run has
                // returned.
                LiveSdkThreadMgr.getInstance().getUIThreadHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        eventListener.notifyEvent(IEduLiveEvent.EvtType.StreamStatCaptured, statCopy);
                    }
                });
            }
        }
    };

    public DebugStreamStatCaptured(IEduLive eduLive) {
        this.eduLive = eduLive;
    }

    public void start(IEduLiveEvent eventListener) {
        this.eventListener = eventListener;
        // The first run and every later run are posted on the UI thread handler.
        LiveSdkThreadMgr.getInstance().getUIThreadHandler().postDelayed(statTask, STAT_DELAY_MS);
    }

    public void stop() {
        LiveSdkThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(statTask);
    }

    private String buildStatString() {
        IRoomMultiCtrl roomMultiCtrl = eduLive.getEduAVContext().getRoomMultiCtrl();
        // A missing controller or a room id of 0 or below counts as not yet in a room, and that
        // message is sent instead of stats.
        if (roomMultiCtrl == null || roomMultiCtrl.getRoomId() <= 0) {
            return "尚未进入房间！";
        }
        AVQualityStats stats = roomMultiCtrl.getAVQualityStats();
        // No stats object yields an empty string, which the run treats as absent.
        return stats == null ? "" : stats.toJsonString();
    }
}

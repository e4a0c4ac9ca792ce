/*
 * Watches room loss-rate samples and shows a slow-network toast at most once every five minutes.
 * The toast appears when both the window's average loss rate and the latest loss rate exceed their
 * thresholds. Each onRoomStatColected call reloads the thresholds and starts collecting once a
 * sample's loss rate reaches avgRateThreshold. It then keeps a newest-first window of samples and
 * checks it with checkSlowNet once the window is full. reset() empties the window and stops
 * collecting until another sample reaches the threshold.
 */
package com.tencent.edulivesdk.report;

import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.utils.EduLog;
import com.tencent.edulivesdk.R;

import java.util.LinkedList;

/**
 * 丢包率持续偏高时提示网络较差, 5分钟内最多提示一次
 * <p>
 * 阈值可由服务端配置
 */
public class SlowNetWorkDetector {
    private final static String tag = "checkNetWordSlow";

    private final static long alertIntervalMs = 5 * 60 * 1000; // 五分钟最多只弹一次

    /**
     * Defaults, kept whenever the server value is missing or not positive.
     */
    private int curRateThreshold = 1000;
    private int avgRateThreshold = 3000;
    private int curRttThreshold = 1500;
    private int windowSize = 20; // 判定窗口 20秒

    private boolean alerting = false;
    private long lastToastTime = 0;

    class RoomSample {

        // 丢包率
        int lossRate = 0;

        // rtt
        int rtt = 0;

        RoomSample(EduAVQuality.AVRoomStat stat) {
            lossRate = stat.lossRate;
            rtt = stat.rtt;
        }
    }

    // 并不是上报队列, 只包含关键数据
    private LinkedList<RoomSample> samples = new LinkedList<>();

    SlowNetWorkDetector() {

    }

    // 读取服务端配置的阈值
    private void loadParam() {
        SlowNetWorkParamMgr.SlowNetWorkParam param = SlowNetWorkParamMgr.getInstance().getParam();
        if (param == null) {
            return;
        }

        if (param.time > 0) {
            windowSize = param.time;
        }

        if (param.avgRate > 0) {
            avgRateThreshold = param.avgRate;
        }

        if (param.curRate > 0) {
            curRateThreshold = param.curRate;
        }

        if (param.curRtt > 0) {
            curRttThreshold = param.curRtt;
        }
    }

    void reset() {
        samples.clear();
        alerting = false;
    }


    /**
     * 统计房间内音视频质量
     */
    public void onRoomStatColected(EduAVQuality.AVRoomStat stat, int everySeconds) {

        if (stat == null) {
            return;
        }

        loadParam();

        // Once collecting has started, every later sample is kept whatever its loss rate.
        if (alerting) {
            ;
        } else if (stat.lossRate < avgRateThreshold) {
            return;
        }

        alerting = true;

        samples.addFirst(new RoomSample(stat));

        // windows size 包含若干个数据
        if (samples.size() > (windowSize * 1000 / everySeconds)) {
            checkSlowNet(stat.lossRate, stat.rtt);
            if (samples.size() > 1) {
                samples.removeLast();
            }
        }
    }

    private void checkSlowNet(int curLossRate, int curRtt) {
        int count = 0;
        int rateSum = 0;

        for (RoomSample item : samples) {
            rateSum += item.lossRate;
            count++;
        }

        // count is at least 1, because a sample was added just before this check.
        int avgLossRate = rateSum / count;

        EduLog.i(tag, "avg loss rate: " + avgLossRate + "cur_loss:" + curLossRate + "cur_rtt:" + curRtt);

        if (avgLossRate > avgRateThreshold && curLossRate > curRateThreshold) {
            long now = System.currentTimeMillis();
            if (now - lastToastTime > alertIntervalMs) {
                ToastUtil.showToast(R.string.sdk_slow_net_tips);
                lastToastTime = now;
            }
        }
    }

}

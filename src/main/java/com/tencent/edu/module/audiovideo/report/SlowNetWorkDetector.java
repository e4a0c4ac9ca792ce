/*
 * Watches room statistics for sustained high loss and shows a slow-network toast when the window's
 * average loss, the current loss and the current RTT all pass their thresholds. onRoomStatColected
 * ignores samples until one reaches the average-loss threshold, then records every sample in a
 * sliding window sized from time and the sampling interval. checkSlowNetwork runs whenever that
 * window overflows. onStartCollect resets this state; thresholds are read from CSCMgr once, with
 * the field values as defaults.
 */
package com.tencent.edu.module.audiovideo.report;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.kernel.csc.CSCMgr;
import com.tencent.edulivesdk.report.EduAVQuality;

import java.util.Iterator;
import java.util.LinkedList;

public class SlowNetWorkDetector {
    // loss_rate 慢网络判断
    int curRate = 1000;
    int avgeRate = 3000;
    // rtt 慢网络判断
    int curRtt = 1500;

    int time = 20;
    boolean configLoaded = false;

    private boolean slowDetected = false;
    private long lastToastTime = 0L;

    class NetworkSample {
        public int lossRate;

        public NetworkSample(EduAVQuality.AVRoomStat stat) {
            lossRate = stat.lossRate;
        }
    }

    LinkedList<NetworkSample> samples = new LinkedList<>();

    SlowNetWorkDetector() {
    }

    /**
     * Each threshold is read once per instance; a result of zero or below keeps the default.
     */
    private void loadConfig() {
        if (!configLoaded) {
            int tmp = CSCMgr.getInstance().queryInt("network_detect", "cur_rate");
            if (tmp > 0) {
                curRate = tmp;
            }
            tmp = CSCMgr.getInstance().queryInt("network_detect", "time");
            if (tmp > 0) {
                time = tmp;
            }
            tmp = CSCMgr.getInstance().queryInt("network_detect", "avge_rate");
            if (tmp > 0) {
                avgeRate = tmp;
            }
            tmp = CSCMgr.getInstance().queryInt("network_detect", "cur_rtt");
            if (tmp > 0) {
                curRtt = tmp;
            }
            configLoaded = true;
        }
    }


    public void onStartCollect() {
        samples.clear();
        slowDetected = false;
        lastToastTime = 0;
    }

    public void onRoomStatColected(EduAVQuality.AVRoomStat avRoomStat, int intervalMS) {
        if (null == avRoomStat) {
            return;
        }
        loadConfig();
        LogUtils.i("checkNetWordSlow", "StateColected: " + avRoomStat.lossRate +
                " rtt " + avRoomStat.rtt);

        // Latching gate: after the first sample with loss at or above avgeRate, every later sample
        // is recorded even if its loss drops.
        if (!slowDetected && avRoomStat.lossRate < avgeRate) {
            return;
        }

        slowDetected = true;

        samples.addFirst(new NetworkSample(avRoomStat));
        // Window length in samples, e.g. time 20 and intervalMS 2000 give 10, so the check runs on
        // 11 samples and the oldest is then dropped; an intervalMS of 0 throws
        // ArithmeticException.
        if (samples.size() > time*1000/intervalMS) {
            // 进行慢网络检测
            checkSlowNetwork(avRoomStat.lossRate, avRoomStat.rtt);
            // 保留20s的检测序列
            if (samples.size() > 1) {
                samples.removeLast();
            }
        }
    }

    private void checkSlowNetwork(int curRate, int curRtt) {
            int amount = 0;
            int count = 0;
            Iterator<NetworkSample> iter = samples.iterator();
            while (iter.hasNext()) {
                NetworkSample sample = iter.next();
                amount += sample.lossRate;
                ++count;
            }
            int avg = amount/count;
            LogUtils.i("checkNetWordSlow", "avg loss rate: " + avg + "cur_loss:" + curRate + "cur_rtt:" + curRtt);

            // All three must exceed their thresholds; this qualifies the fields because the
            // parameters share their names.
            if (avg > this.avgeRate && curRtt > this.curRtt &&  curRate > this.curRate) {
                long now = System.currentTimeMillis();
                // Limits the toast to one per ten minutes; lastToastTime starts at 0, so the first
                // qualifying check shows it.
                if (now - lastToastTime > 10 * 60 * 1000) {
                    MiscUtils.showToast(R.string.edu_av_slow_network_tips);
                    lastToastTime = now;
                }
            }
    }
}

/*
 * Periodically writes an 18-byte timing record into the room's custom-data channel on a shared
 * background handler. fillCustomData(int) posts the runnable, and each run fills one record and
 * reposts itself after the interval until stopFillCustomData removes it. The record carries the
 * NTP-corrected clock once NTP has synced and, for TRTC rooms, the live timestamp. A listener can
 * be told once about the first record's NTP time.
 */
package com.tencent.edulivesdk.internal;

import android.os.Handler;
import android.os.SystemClock;

import com.tencent.edu.framework.component.impl.ThreadPoolManager;
import com.tencent.edu.utils.EduLog;
import com.tencent.edulivesdk.EduLiveManager;
import com.tencent.edulivesdk.adapt.IRoomMultiCtrl;

import java.nio.ByteBuffer;

public class FillCustomDataInterval implements Runnable {
    private static final String TAG = "EduLive.FillCustomDataInterval";
    private final IRoomMultiCtrl roomMultiCtrl;
    private final Handler handler;
    private long interval = 1000L;
    private long ntpTime;
    private long currentTime;
    private ByteBuffer buffer;
    private IRoomMultiCtrl.CustomData customData;

    private boolean firstFillPending = true;
    private OnFirstCustomDataFillListener listener;
    private int remainingFills = 10;
    private byte dataType = 18;

    public interface OnFirstCustomDataFillListener {
        void firstCustomDataFill(long time);
    }

    /**
     * The room control is fetched only here, so the live type must already be set; otherwise it
     * stays null and every tick only logs an error. The size 18 is 1 type byte, 1 byte, an 8-byte
     * NTP time and an 8-byte timestamp.
     */
    public FillCustomDataInterval() {
        handler = ThreadPoolManager.getInstance().getSubThreadHandler();
        int dataSize = 18;
        buffer = ByteBuffer.allocate(dataSize);
        customData = new IRoomMultiCtrl.CustomData(buffer.array(), 3);

        roomMultiCtrl = EduLiveManager.getInstance().getEduLive().getRoomMultiCtrl();
    }

    private void fillCustomData() {
        if (roomMultiCtrl == null) {
            EduLog.e(TAG, "fillCustomData  mRoomMultiCtrl == null fail");
            return;
        }

        // The NTP delta is added to elapsedRealtime. For example, uptime 10000 with delta 500
        // gives currentTime 10500, but ntpTime stays 0 until hasNtpSucc is true.
        currentTime = SystemClock.elapsedRealtime() + EduLiveManager.getInstance().getNtpTimeDelta();
        ntpTime = 0;
        if (EduLiveManager.getInstance().hasNtpSucc()) {
            ntpTime = currentTime;
        }
        // clear resets the position to 0, so each tick overwrites the same 18 bytes of the array
        // that customData was built with.
        buffer.clear();
        buffer.put(dataType);
        buffer.put(((byte) 1));
        buffer.putLong(ntpTime);
        if (EduLiveManager.getInstance().isTRTCLive()) {
            buffer.putLong(EduLiveManager.getInstance().getTimestamp());
        } else {
            buffer.putLong(0);
        }
        roomMultiCtrl.fillCustomData(customData);
        // The notice waits until a listener is set, so a listener attached late still gets the
        // next tick's time. It fires only once until the delayed reset in stopFillCustomData.
        if (firstFillPending) {
            if (listener != null) {
                firstFillPending = false;
                listener.firstCustomDataFill(ntpTime);
            }
        }
        while (remainingFills > 0) {
            remainingFills--;
        }
    }

    /**
     * Removing before posting keeps at most one pending run, so calling fillCustomData(int) twice
     * does not start two chains.
     */
    private void scheduleNext() {
        handler.removeCallbacks(this);
        handler.postDelayed(this, interval);
    }

    /**
     * The first record is sent as soon as the handler runs the post; later ones follow every
     * interval milliseconds.
     */
    public void fillCustomData(int interval) {
        EduLog.d(TAG, "startFillCustomData---");
        this.interval = interval;
        handler.post(this);
    }

    @Override
    public void run() {
        fillCustomData();
        scheduleNext();
    }

    public void setOnFirstCustomDataFill(OnFirstCustomDataFillListener listener) {
        this.listener = listener;
    }

    /**
     * Removal is posted to the same handler. A run already queued ahead of it executes and
     * reschedules, and then that reschedule is removed.
     */
    public void stopFillCustomData() {
        EduLog.d(TAG, "stopFillCustomData---");
        handler.post(new Runnable() {
            @Override
            public void run() {
                handler.removeCallbacks(FillCustomDataInterval.this);
            }
        });
        // reset the first-fill state after twice the interval
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                firstFillPending = true;
                remainingFills = 10;
            }
        }, (interval * 2));

    }
}

/*
 * Measures frame drops during list flings, before AbsListView.reportScrollStateChange runs.
 * Entering state 2 starts the DropFrameMonitor and records the time. Leaving state 2 stops it,
 * adds the elapsed seconds and drop buckets into a DropResultObject keyed by scene and state, then
 * clears the monitor's counters. Every state below 3 also becomes currentState, offset by 8.
 */
package com.tencent.magnifiersdk.dropframe.hook;

import android.os.SystemClock;

import com.tencent.magnifiersdk.MagnifierSDK;
import com.tencent.magnifiersdk.dropframe.DropFrameMonitor;
import com.tencent.magnifiersdk.dropframe.DropResultObject;
import com.tencent.magnifiersdk.io.util.JavaMethodHook.Callback;

import java.lang.reflect.Member;
import java.util.Arrays;

class ScrollStateChangeCallback implements Callback {
    final ScrollStateChangeHooker hooker;

    ScrollStateChangeCallback(ScrollStateChangeHooker hooker) {
        this.hooker = hooker;
    }

    @Override
    public void beforeHookedMethod(Member member, Object thisObject, Object[] args) {
        int state = (int) args[0];
        // 2: AbsListView SCROLL_STATE_FLING
        if (state == 2 && !hooker.isScrolling) {
            ScrollStateChangeHooker.monitor.start();
            hooker.isScrolling = true;
            hooker.startScrollTime = SystemClock.elapsedRealtime();
        } else if (state != 2 && hooker.isScrolling) {
            ScrollStateChangeHooker.monitor.stop();
            hooker.isScrolling = false;
            hooker.endScrollTime = SystemClock.elapsedRealtime();
            // The key uses currentState before this call updates it further down. For example, it
            // reads "scene,10" when nothing changed the state since the fling began, so results
            // are grouped by the state during the fling.
            String key = DropFrameMonitor.mCurrentScene + "," + DropFrameMonitor.currentState;
            DropResultObject reportItem = ScrollStateChangeHooker.monitor.reportItems.get(key);
            reportItem = reportItem == null ? new DropResultObject() : reportItem;
            // Converts milliseconds to seconds: a fling from 5000 to 6500 ms adds 1.5.
            float delta = (float) (hooker.endScrollTime - hooker.startScrollTime) / 1000;
            reportItem.duration += delta;
            // Six buckets are summed into the stored totals. The monitor's own item is reset
            // afterwards, so the next fling starts from zero.
            for (int i = 0; i < 6; ++i) {
                reportItem.dropIntervals[i] += ScrollStateChangeHooker.monitor.dropitem.dropIntervals[i];
            }
            MagnifierSDK.ILOGUTIL.d(ScrollStateChangeHooker.TAG, "DropFrame, scene: " + DropFrameMonitor.mCurrentScene + " , dropTotalCount: " + ScrollStateChangeHooker.monitor.dropTotalCount + " , duration: " + delta + " , dropCount: " + Arrays.toString(ScrollStateChangeHooker.monitor.dropitem.dropIntervals));
            ScrollStateChangeHooker.monitor.reportItems.put(key, reportItem);
            ScrollStateChangeHooker.monitor.dropitem.reset();
            synchronized (DropFrameMonitor.lock) {
                ScrollStateChangeHooker.monitor.dropTotalCount = 0;
            }
        }
        // States 0, 1 and 2 map to 8, 9 and 10; larger values leave currentState alone.
        if (state < 3) {
            DropFrameMonitor.currentState = state + 8;
        }
    }

    @Override
    public void afterHookedMethod(Member member, Object thisObject, Object[] args, Object[] result) {
    }
}

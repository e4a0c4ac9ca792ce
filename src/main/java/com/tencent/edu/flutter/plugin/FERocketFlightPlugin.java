/*
 * Turns Flutter requests to start the rocket landing or launch animation into native events posted
 * on the UI thread; the call argument is ignored and the events carry no payload.
 */
package com.tencent.edu.flutter.plugin;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.flutter.core.FE;
import com.tencent.edu.flutter.core.FENativePlugin;

public class FERocketFlightPlugin extends FENativePlugin {


    @Override
    public String moduleName() {
        return "Rocket";
    }

    @FE("startLandingAnimation")
    public void startLandingAnimation(Object obj) {
        // The notify runs later on the UI thread, so this method returns before any listener sees
        // the event.
        ThreadMgr.postToUIThread(() -> {
            EventMgr.getInstance().notify("ev_rocket_landing", null);
        });
    }

    @FE("startLaunchAnimation")
    public void startLaunchAnimation(Object obj) {
        ThreadMgr.postToUIThread(() -> {
            EventMgr.getInstance().notify("ev_rocket_launch", null);
        });
    }

    @FE("setIsBigPromotion")
    public void setIsBigPromotion(Object obj) {
    }
}

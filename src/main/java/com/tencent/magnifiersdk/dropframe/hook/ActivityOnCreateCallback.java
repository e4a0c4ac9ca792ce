/*
 * Runs before Activity.onCreate and sets the shared state to 1. If animation markers from earlier
 * starts are still in DropFrameMonitor.animationList, the list is emptied and the state becomes 3
 * instead, so a new activity starts with no running animations counted.
 */
package com.tencent.magnifiersdk.dropframe.hook;

import com.tencent.magnifiersdk.dropframe.DropFrameMonitor;
import com.tencent.magnifiersdk.io.util.JavaMethodHook.Callback;

import java.lang.reflect.Member;

class ActivityOnCreateCallback implements Callback {
    final ActivityStatusHooker hooker;

    ActivityOnCreateCallback(ActivityStatusHooker hooker) {
        this.hooker = hooker;
    }

    @Override
    public void beforeHookedMethod(Member member, Object thisObject, Object[] args) {
        DropFrameMonitor.currentState = 1;
        if (DropFrameMonitor.animationList != null && !DropFrameMonitor.animationList.isEmpty()) {
            DropFrameMonitor.animationList.clear();
            DropFrameMonitor.currentState = 3;
        }
    }

    @Override
    public void afterHookedMethod(Member member, Object thisObject, Object[] args, Object[] result) {
    }
}

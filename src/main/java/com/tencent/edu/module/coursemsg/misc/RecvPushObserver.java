/*
 * Push observer that forwards every push on its MarketCourseTools owner's channel straight to that
 * owner's listener as RecvPush.
 */
package com.tencent.edu.module.coursemsg.misc;

import android.util.Log;

import com.tencent.edu.common.event.EventObserverHost;

class RecvPushObserver extends MarketCourseTools.CoursePushObserver {
    final MarketCourseTools owner;

    RecvPushObserver(MarketCourseTools owner, EventObserverHost host, String cmd) {
        // CoursePushObserver is an inner class and needs its enclosing instance
        owner.super(host, cmd);
        this.owner = owner;
    }

    @Override
    protected void onCmdPush() {
        Log.e("passThroughPush", "passThroughPUSH");
        // The owner's listener must already be set.
        owner.listener.RecvPush();
    }
}

package com.tencent.wns.wtlogin;

/** Told when a wtlogin task ends. */
public interface WtBaseListener {

    void onTaskComplete(WtBaseTask task, WtBaseResult result);
}

/*
 * Passes a share result JSON, built by ShareResultObserver, as a string to the JS callback named
 * in that observer; it runs on the UI thread after the observer's one-second delay.
 */
package com.tencent.edu.course.lapp.oldplugin;

import org.json.JSONObject;

class ShareResultPostTask implements Runnable {
    final JSONObject json;
    final ShareResultObserver observer;

    ShareResultPostTask(ShareResultObserver observer, JSONObject json) {
        super();
        this.observer = observer;
        this.json = json;
    }

    @Override
    public void run() {
        observer.plugin.callJsCallback(observer.context, observer.callback, json.toString());
    }
}

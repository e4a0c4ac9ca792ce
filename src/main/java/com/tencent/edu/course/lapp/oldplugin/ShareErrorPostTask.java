/*
 * Sends the fixed reply {"retCode": -1} to the JS callback held by a ShareResultObserver; the
 * observer posts it when building the share result JSON throws.
 */
package com.tencent.edu.course.lapp.oldplugin;

class ShareErrorPostTask implements Runnable {
    final ShareResultObserver observer;

    ShareErrorPostTask(ShareResultObserver observer) {
        super();
        this.observer = observer;
    }

    @Override
    public void run() {
        observer.plugin
                .callJsCallback(observer.context, observer.callback, "{\"retCode\": -1}");
    }
}

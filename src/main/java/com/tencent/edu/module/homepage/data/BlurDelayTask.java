/*
 * Timer task fired three seconds after an image load starts; if the load has neither completed nor
 * already restarted, it sets the restart flag and requests the blur again through the manager.
 */
package com.tencent.edu.module.homepage.data;

import java.util.TimerTask;

class BlurDelayTask extends TimerTask {
    final BlurLoadListener blurListener;

    BlurDelayTask(BlurLoadListener blurLoadListener) {
        this.blurListener = blurLoadListener;
    }

    @Override
    public void run() {
        if (!blurListener.loadComplete && !blurListener.blurStarted) {
            blurListener.blurStarted = true;
            blurListener.bitmapMgr.getBlurBitmap(blurListener.sourceKey, blurListener.blurProxy, blurListener.blurRadius,
                                                 blurListener.callback);
        }
    }
}

/*
 * Callback interface with a single method for a cast-screen click.
 */
package com.tencent.edu.module.vodplayer.widget;

public interface ICastScreenListener {
    /**
     *  投屏点击
     */
    void onCastScreenClick();
}

/*
 * Single callback that PlayControlMgr calls with true after a speed selection.
 */
package com.tencent.edu.module.vodplayer.widget;

public interface IShowGuideListener {
    void showFFRGuide(boolean show);
}

/*
 * Getter and setter for a manual-paused flag on a video.
 */
package com.tencent.edu.media;

public interface IManualPausedVideo {

    void setManualPaused(boolean isManualPaused);

    boolean isManualPaused();
}

/*
 * Receives an animation progress value as a float; AnimatorLayer declares that it implements this
 * callback.
 */
package com.tencent.ams.fusion.widget.animatorview.layer;

public interface ProgressListener {

    void onProgress(float progress);
}

/*
 * Receives a frame capture's result: a bitmap or a failure reason.
 */
package com.tencent.edu.eduvodsdk.player;

import android.graphics.Bitmap;

public interface OnCaptureImageListener {
    void onCaptureImageSucceed(Bitmap bitmap);

    void onCaptureImageFailed(String reason);
}

package com.tencent.edu.arm.player;

import android.graphics.Bitmap;

/**
 * Receives a captured video frame, or null when the capture failed.
 */
public interface ISnapshotListener {
    void onSnapshot(Bitmap bitmap);
}

/*
 * Callback handed a Bitmap when a screenshot is clicked.
 */
package com.tencent.edu.module.vodplayer.widget;

import android.graphics.Bitmap;

public interface IScreenShotListener {
    void onScreenShotClick(Bitmap v);
}

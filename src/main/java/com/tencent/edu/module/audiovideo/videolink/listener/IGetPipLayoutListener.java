/*
 * Single-method callback that hands its caller a ViewGroup on request.
 */
package com.tencent.edu.module.audiovideo.videolink.listener;

import android.view.ViewGroup;

public interface IGetPipLayoutListener {
    ViewGroup getPipLayout();
}

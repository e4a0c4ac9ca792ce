/*
 * Single-method click callback that receives a StudentPipLayout.
 */
package com.tencent.edu.module.audiovideo.videolink.listener;

import com.tencent.edu.module.audiovideo.videolink.view.StudentPipLayout;

public interface OnMyselfPipClickListener {
    void onClick(StudentPipLayout studentPipLayout);
}

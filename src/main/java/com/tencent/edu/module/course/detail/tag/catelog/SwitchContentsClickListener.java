package com.tencent.edu.module.course.detail.tag.catelog;

import android.view.View;

/**
 * The class switch above the catalogue opens the host's term selector.
 */
class SwitchContentsClickListener implements View.OnClickListener {
    private final CatelogFragment fragment;

    SwitchContentsClickListener(CatelogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.hostCtrl != null) {
            fragment.hostCtrl.showTermSelector();
        }
    }
}

package com.tencent.edu.module.coursedetail.widget;

import android.view.View;

/**
 * The consult panel's close button: tells the owner to close it.
 */
class CloseButtonListener implements View.OnClickListener {
    private final ConsultContentView view;

    CloseButtonListener(ConsultContentView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.closeCallBack != null) {
            view.closeCallBack.onClose();
        }
    }
}

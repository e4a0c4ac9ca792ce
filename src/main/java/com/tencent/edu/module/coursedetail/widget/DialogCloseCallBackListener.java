package com.tencent.edu.module.coursedetail.widget;

/**
 * Closing the consult panel dismisses its dialog.
 */
class DialogCloseCallBackListener implements ConsultContentView.ICloseCallBack {
    private final ConsultDialogWrapper wrapper;

    DialogCloseCallBackListener(ConsultDialogWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onClose() {
        if (wrapper.dialog != null && wrapper.dialog.isShowing()) {
            wrapper.dialog.dismiss();
        }
    }
}

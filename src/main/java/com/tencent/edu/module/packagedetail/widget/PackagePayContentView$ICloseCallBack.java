package com.tencent.edu.module.packagedetail.widget;

/**
 * Called by the close view and after a pay click.
 */
public interface PackagePayContentView$ICloseCallBack {
        void onClose();
    }

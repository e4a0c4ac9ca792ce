/*
 * A camera controller that holds only an optional error message, which is null when the
 * no-argument constructor is used.
 */
package com.tencent.edulivesdk.av;

import com.tencent.edulivesdk.adapt.ICameraCtrl;

/**
 *摄像头模块
 */
public class CameraCtrlImpl implements ICameraCtrl {
    private String errorMsg;
    public String getErrorMsg() {
        return errorMsg;
    }

    public CameraCtrlImpl(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public CameraCtrlImpl() {
    }

}

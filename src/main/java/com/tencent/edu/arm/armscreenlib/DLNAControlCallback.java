package com.tencent.edu.arm.armscreenlib;

import android.os.Bundle;

/**
 * 回调接口类
 */
public interface DLNAControlCallback {
    /**
     * 成功的回调
     *
     * @param data 回调数据
     */
    void success(Bundle data);
}

package com.tencent.edu.module.coursedetail.widget;

/**
 * 关闭按钮回调接口
 */
public interface ConsultContentView$ICloseCallBack {
    /**
     * 处理关闭按钮点击
     */
    void onClose();

}

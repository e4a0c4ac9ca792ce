package com.tencent.edu.module.categorydetail.coursefilter;

import android.os.Bundle;

/**
 * 课程筛选项 回调接口
 * 
 */
public interface ICourseFilterListener {


    /**
     * 确定按钮点击回调
     * 
     * @param arguments 筛选参数
     */
    void onConfirm(Bundle arguments);

    /**
     * 清空按钮点击回调
     */
    void onClear();

    /**
     * 筛选条件改变回调
     */
    void onChange(Bundle arguments);
}

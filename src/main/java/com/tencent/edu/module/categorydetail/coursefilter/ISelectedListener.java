/*
 * Callback that receives one position and whether it became selected or unselected.
 */
package com.tencent.edu.module.categorydetail.coursefilter;

/**
 * 点击选中状态改变回调接口
 * 
 */
public interface ISelectedListener {

    void onItemSelected(int index, boolean isSelected);

}

/*
 * Callback that receives the full list of selected positions after each change.
 */
package com.tencent.edu.module.categorydetail.coursefilter;

import java.util.List;

/**
 * 多选状态改变回调接口
 * 
 */
public interface IMultiSelectedListener {

    void onItemsSelected(List<String> indexs);
}

/*
 * Contract between a selectable list and the edit bar that drives it: the bar calls the select,
 * delete and checkbox methods and reads the counts, and the list reports changes back through
 * OnSelectChangeListener.
 */
package com.tencent.edu.module.personalcenter;

/**
 * 列表处理功能基础接口
 */
public interface IListViewController {
    // 处理各种图示状态变化
    void setOnSelectChangeListener(OnSelectChangeListener listener);
    void selectAll();
    void deselectAll();

    void empty();

    // 删除选中的任务
    void deleteSelectedItem();

    // 显示/隐藏所有项目的编辑按钮
    void showSelectCheckBox(boolean show);

    // 获取列表总条目数
    int getItemCount();

    // 获取选中的条目数
    int getSelectItemCount();

    void notifyDataChange();

    // view控制器基础信息变化监听接口
    interface OnSelectChangeListener {
        void onSelectChange();

        void onDataSetChange();
    }
}

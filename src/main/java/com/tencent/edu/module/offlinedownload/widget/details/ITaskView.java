package com.tencent.edu.module.offlinedownload.widget.details;

import android.view.View;

/**
 * Contract for a row in a download list. In the lesson and task rows, getView stays null until
 * updateView has run, because they inflate lazily.
 */
public interface ITaskView<T> {
    int TYPE_LESSON = 0;
    int TYPE_TASK = 1;

    T getData();

    /**
     * 获取Item Id
     *
     * @return Item Id
     */
    int getItemId();

    /**
     * 获取每个列表Item的View
     *
     * @return Item View视图
     */
    View getView();

    /**
     * 获取视图呈现类型
     *
     * @return 视图类型
     */
    int getViewType();

    /**
     * 隐藏每个列表条目View的复选框
     */
    void hideCheckBox();

    /**
     * 判断Item是否被选中
     *
     * @return Item是否被选中
     */
    boolean isSelected();

    /**
     * The implementations here either ignore null or keep their current data when given null.
     */
    void refreshData(T data);

    /**
     * 设置Item View选中状态
     *
     * @param selected 是否选中
     */
    void setSelected(boolean selected);

    /**
     * 显示每个列表条目View的复选框
     */
    void showCheckBox();

    /**
     * 更新Item View
     *
     * @param showCheckBox 复选框是否显示
     */
    void updateView(boolean showCheckBox);
}

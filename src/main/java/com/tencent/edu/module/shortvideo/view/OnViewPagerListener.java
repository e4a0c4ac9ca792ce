package com.tencent.edu.module.shortvideo.view;

/**
 * 监听事件
 */
public interface OnViewPagerListener {
    /**
     * 释放视图
     */
    void onPageRelease(boolean isNext, int position);

    /**
     * 选中视图
     *
     * @param position       选中位置
     */
    void onPageSelected(int position, boolean isBottom);

    /**
     * 初始化完成
     */
    void onInitComplete();

    /**
     * 垂直滚动指定距离
     */
    void scrollVerticallyBy(int y);

    /**
     * 快速滑动后选中的位置
     */
    void onPageFastScrollSelected(int position);
}

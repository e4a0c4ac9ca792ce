/*
 * Callback the directory list uses to ask its host for more items when the list is pulled at the
 * bottom.
 */
package com.tencent.edu.module.vodplayer.widget.directory;

public interface IGetCourseActionListener {
    /**
     * 下拉刷新接口
     */
    void pullDownRefresh();
}

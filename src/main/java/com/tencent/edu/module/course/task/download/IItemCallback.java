/*
 * Lets item views ask their host to redraw and recount selection.
 */
package com.tencent.edu.module.course.task.download;

/**
 * 列表项界面回调.
 */
public interface IItemCallback {

    void refreshView();


    void calcSelectNum();
}

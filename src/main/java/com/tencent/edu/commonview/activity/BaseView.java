package com.tencent.edu.commonview.activity;

/**
 * PerModule/MVP:
 * BaseView 接口
 *
 */
public interface BaseView<T> {
    /**
     * Binds this view to its presenter of type T.
     */
    void setPresenter(T presenter);
}

/*
 * Presenter contract: an init hook plus resume, pause, stop and destroy callbacks.
 */
package com.tencent.edu.commonview.activity;

/**
 * PerModule/MVP:
 * BasePresenter 接口
 *
 */
public interface BasePresenter<T> {
    void init();

    void onResume();
    void onPause();

    void onStop();

    void onDestroy();
}

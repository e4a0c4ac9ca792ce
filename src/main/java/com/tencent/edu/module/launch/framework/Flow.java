package com.tencent.edu.module.launch.framework;

/**
 * 任务流
 */
public interface Flow {

    /**
     * 拦截任务。调用{@link Launcher#start()}之后被调用，执行{@link #onProcess()}前被调用
     *
     * @return {@code true}：执行任务，执行该任务 {@link #onProcess()} 中的逻辑； {@code false}：拦截任务，在拦截之后调用{@link #onNext()}
     */
    boolean intercept();

    /**
     * 处理流程，intercept返回true时调用。
     *
     * @see {@link #intercept()}
     */
    void onProcess();

    /**
     * Hands control to the next flow. It runs after intercept returns false, or when a flow calls
     * it after finishing its work.
     */
    void onNext();

    /**
     * Launcher forwards pause and resume to every flow, whether or not it has run yet.
     */
    void onPause();

    void onResume();

    /**
     * 任务结束
     */
    void onDestroy();

}

package com.tencent.edu.module.launch.framework;

/**
 * Launcher callbacks. onError receives messages such as an empty list or an invalid index.
 */
public interface FlowListener {

    /**
     * 该任务即将调用 {@link Flow#onProcess()}
     *
     * @param name 任务的 getTag()
     */
    void onExecuteNext(String name);

    /**
     * 错误
     *
     * @param msg 错误信息
     */
    void onError(String msg);
}

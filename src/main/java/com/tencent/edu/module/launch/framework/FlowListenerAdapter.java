package com.tencent.edu.module.launch.framework;

/**
 * No-op implementation, so a listener overrides only the callbacks it needs.
 */
public class FlowListenerAdapter implements FlowListener {
    /**
     * 该任务即将调用 {@link Flow#onProcess()}
     *
     * @param name 任务的 getTag()
     */
    @Override
    public void onExecuteNext(String name) {

    }

    /**
     * 错误
     *
     * @param msg 错误信息
     */
    @Override
    public void onError(String msg) {

    }
}

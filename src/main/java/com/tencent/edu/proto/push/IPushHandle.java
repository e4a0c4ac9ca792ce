package com.tencent.edu.proto.push;

/**
 * 收到 push 之后期望自己处理 push 时用于设置处理相关逻辑
 */
public interface IPushHandle {

    /**
     * Receives every dispatched message in place of the listeners.
     */
    void onReceive(PushMsgData data);
}

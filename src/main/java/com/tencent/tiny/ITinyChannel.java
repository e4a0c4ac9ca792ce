/*
 * Declares the contract for a channel that sends service commands with a payload and binary data,
 * returns a request number, notifies registered listeners, exposes a uid token, and accepts a
 * pluggable IP transformer.
 */
package com.tencent.tiny;

import com.tencent.tiny.base.TinyUidToken;
import com.tencent.tiny.iptransform.ITinyIPTrans;

public interface ITinyChannel {

    /**
     * 添加监听器
     */
    void addEventListener(TinyChannel.TinyListener listener);

    /**
     * 获取tinyid
     */
    TinyUidToken getUidToken();

    /**
     * 移除监听器
     */
    void removeEventListener(TinyChannel.TinyListener listener);

    /**
     * 发送消息
     *
     * @return 请求号
     */
    long sendMsg(String serviceCmd, String payload, byte[] data, TinyReqListener reqListener);

    /**
     * 设置IP转换接口
     *
     * @param ipTransformer： IP转换实现类
     */
    void setIpTransformer(ITinyIPTrans ipTransformer);
}

/*
 * Pairs an int reliable-message type with the TinyReliableMessage it applies to;
 * TinyPushMessageItem holds one as reliableConfig.
 */
package com.tencent.tiny.push;

import com.tencent.tiny.base.CalledByNative;

@CalledByNative
public class TinyReliableConfig {

    /**
     * 可靠消息类型
     * */
    public int type;
    /**
     * 消息
     * */
    public TinyReliableMessage tinyReliableMessage;

    public TinyReliableConfig(int type, TinyReliableMessage tinyReliableMessage) {
        this.type = type;
        this.tinyReliableMessage = tinyReliableMessage;
    }
}

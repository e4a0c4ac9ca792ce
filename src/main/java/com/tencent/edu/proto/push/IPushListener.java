/*
 * Receives dispatched messages whose pushtype matches the registered type.
 */
package com.tencent.edu.proto.push;

public interface IPushListener {

    void onReceive(PushMsgData data);
}

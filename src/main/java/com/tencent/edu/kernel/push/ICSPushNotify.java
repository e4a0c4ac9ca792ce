/*
 * Callback that receives a push as its type string plus payload.
 */
package com.tencent.edu.kernel.push;

public interface ICSPushNotify {
    void onNotify(String pushType, CSPush.PushInfo pushInfo);
}

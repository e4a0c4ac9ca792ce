/*
 * Push notifier whose onNotify takes no action on any push.
 */
package com.tencent.edu.kernel.push;

public class OperationMsgPush implements ICSPushNotify {
    @Override
    public void onNotify(String pushType, CSPush.PushInfo pushInfo) {
    }
}

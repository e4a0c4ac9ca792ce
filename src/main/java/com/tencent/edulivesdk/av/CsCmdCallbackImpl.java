package com.tencent.edulivesdk.av;

import com.tencent.av.channel.AVAppChannel;
import com.tencent.imsdk.TIMValueCallBack;

/**
 * Hands the reply of an app command sent over IM to the AV channel's callback.
 */
class CsCmdCallbackImpl implements TIMValueCallBack<byte[]> {

    private final AVAppChannel.CsCmdCallback callback;

    CsCmdCallbackImpl(AVAppChannel.CsCmdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(int code, String desc) {
        if (callback != null) {
            callback.onError(code, desc);
        }
    }

    @Override
    public void onSuccess(byte[] data) {
        if (callback != null) {
            callback.onSuccess(data);
        }
    }
}

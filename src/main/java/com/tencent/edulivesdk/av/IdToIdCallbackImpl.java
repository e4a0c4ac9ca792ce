package com.tencent.edulivesdk.av;

import com.tencent.av.channel.AVAppChannel;
import com.tencent.imsdk.TIMUser;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.List;

/**
 * Hands the users an IM tiny id lookup found to the AV channel's callback, as parallel arrays of
 * identifiers and tiny ids.
 */
class IdToIdCallbackImpl implements TIMValueCallBack<List<TIMUser>> {

    private final AVAppChannel.IdToIdCallback callback;

    IdToIdCallbackImpl(AVAppChannel.IdToIdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(int code, String desc) {
        if (callback != null) {
            callback.onError(code, desc);
        }
    }

    @Override
    public void onSuccess(List<TIMUser> userList) {
        if (callback == null) {
            return;
        }
        int size = userList != null ? userList.size() : 0;
        String[] identifiers = new String[size];
        long[] tinyIds = new long[size];
        for (int i = 0; i < size; i++) {
            identifiers[i] = userList.get(i).getIdentifier();
            tinyIds[i] = userList.get(i).getTinyId();
        }
        callback.onSuccess(identifiers, tinyIds);
    }
}

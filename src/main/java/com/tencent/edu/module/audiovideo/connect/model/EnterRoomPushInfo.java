/*
 * Turns a nickname into an enter-room notice: the name is masked, formatted into a string
 * resource, and stored in message.
 */
package com.tencent.edu.module.audiovideo.connect.model;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tencent.edu.R;
import com.tencent.edu.kernel.AppRunTime;

public class EnterRoomPushInfo {

    public String message;

    /**
     * Masks all but the edges: "Alice" gives "A*e" and "Bo" gives "B*"; a single character, null
     * or an empty string comes back unchanged.
     */
    private static String maskName(String realName) {
        if (TextUtils.isEmpty(realName)) {
            return realName;
        }

        int length = realName.length();
        if (length > 2) {
            return realName.charAt(0) + "*" + realName.charAt(length - 1);
        } else if (length > 1) {
            return realName.charAt(0) + "*";
        } else {
            return realName;
        }
    }

    /**
     * Yields null when no application context exists to read the template from.
     */
    @Nullable
    public static EnterRoomPushInfo build(String nickName) {
        Context context = AppRunTime.getApplicationContext();
        if (context == null) {
            return null;
        }

        EnterRoomPushInfo pushInfo = new EnterRoomPushInfo();
        pushInfo.message = String.format(context.getString(R.string.live_enter_room_format),
                maskName(nickName));
        return pushInfo;
    }
}

package com.tencent.wns.data.push;

import com.tencent.wns.data.Option;

/** Keeps the vendor push tokens of each uin (in the WNS options) for push registration. */
public class PushManager {

    public static final String OPPO_PUSH_TOKEN = "oppo_push_token";
    public static final String VIVO_PUSH_TOKEN = "vivo_push_token";
    public static final String XIAOMI_PUSH_TOKEN = "xiaomi_push_token";
    public static final String HUAWEI_PUSH_TOKEN = "huawei_push_token";

    private static String key(long uin, String kind) {
        return kind + "_" + uin;
    }

    /** The saved token of this kind for the uin, or "" when none was saved. */
    public static String getPushToken(long uin, String kind) {
        return Option.getString(key(uin, kind), "");
    }

    public static void setPushToken(long uin, String kind, String token) {
        if (token == null || token.length() == 0) {
            Option.remove(key(uin, kind)).commit();
        } else {
            Option.putString(key(uin, kind), token).commit();
        }
    }
}

package com.tencent.wns.wtlogin;

import android.content.Intent;

/**
 * Gets a login state from the wtlogin service: with a picture code, with a quick-login intent,
 * or without password. The result arrives through WtHelper's callback; an immediate failure
 * ends the task at once.
 */
public class WtLoginTask extends WtBaseTask {

    /** The converted code of a request that was sent and now waits for its callback. */
    private static final int PENDING = 257;

    private final int type;
    private final byte[] pictureCode;
    private final long subAppId;
    private final long dstAppId;
    private final Intent quickLoginIntent;

    public WtLoginTask(String nameAccount, int type, byte[] pictureCode, long appId, long subAppId,
            long dstAppId, Intent quickLoginIntent) {
        setNameAccount(nameAccount);
        setAppId(appId);
        this.type = type;
        this.pictureCode = pictureCode;
        this.subAppId = subAppId;
        this.dstAppId = dstAppId;
        this.quickLoginIntent = quickLoginIntent;
    }

    /** The id the login callback reports under (account, app id, sub app id). */
    public static String getId(String nameAccount, long appId, long subAppId) {
        return "#" + nameAccount + "#" + appId + "#" + subAppId;
    }

    @Override
    public String getTaskId() {
        return getId(getNameAccount(), getAppId(), subAppId);
    }

    public int getType() {
        return type;
    }

    public long getSubAppId() {
        return subAppId;
    }

    public long getDstAppId() {
        return dstAppId;
    }

    @Override
    public void run() {
        int code;
        try {
            WtBaseHelper helper = WtHelper.getHelper();
            if (pictureCode != null) {
                code = helper.login(getNameAccount(), pictureCode);
            } else if (quickLoginIntent != null) {
                code = helper.login(getAppId(), subAppId, quickLoginIntent);
            } else {
                code = helper.login(getNameAccount(), getAppId(), subAppId, dstAppId);
            }
        } catch (RuntimeException e) {
            code = 582;
        }
        if (code != 0 && code != PENDING) {
            WtLoginResult result = new WtLoginResult();
            result.setErrCode(code);
            WtHelper.getInstance().endTaskNow(getTaskId(), result);
        }
    }
}

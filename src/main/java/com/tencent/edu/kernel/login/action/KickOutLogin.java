/*
 * Handles forced-logout pushes. Each push is decoded, and if its type is "forcelogout" the logout
 * is either acted on at once (enqueue the logout and notify "ev_KickLogoutPush" and
 * "login_config") or kept in a one-slot cache. The cached kick is processed when a foreground
 * event arrives. register() must be called before either observer receives anything. Acting is
 * refused while the current activity is a SplashActivity. A new kick overwrites any pending one.
 */
package com.tencent.edu.kernel.login.action;

import android.app.Activity;

import com.qq.jce.wup.UniAttribute;
import com.tencent.edu.common.event.ConfigEventMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.event.EventObserverHost;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.login.misc.LoginDef;
import com.tencent.edu.kernel.login.misc.LoginStatus;
import com.tencent.edu.kernel.push.CSPush;
import com.tencent.edu.module.SplashActivity;

public class KickOutLogin {
    private static final String TAG = "KickOutLogin";

    /**
     * Set to true by the foreground event and refreshed from AppRunTime on each push.
     */
    private boolean appForeground = false;
    /**
     * Holds at most one pending kick. It is cleared only after that kick has been acted on.
     */
    private LoginDef.PushKickLoginInfo kickOutCache = null;

    /**
     * Shared host for both observers below.
     */
    private EventObserverHost eventObserverHost = new EventObserverHost();
    private EventObserver foregroundObserver = new EventObserver(eventObserverHost) {
        @Override
        public void onEvent(String key, Object arg) {
            //进入前台，检查是否有缓存的被踢下线消息
            appForeground = true;
            LogUtils.i(TAG, "receive foreGround event");
            showKickOutIfNeed();
        }
    };
    private EventObserver pushObserver = new EventObserver(eventObserverHost) {
        @Override
        public void onEvent(String data, Object arg) {
            appForeground = AppRunTime.getInstance().isAppForeGround();

            CSPush.PushInfo pushInfo = (CSPush.PushInfo) arg;
            // A push with no data is ignored.
            if (pushInfo == null || pushInfo.getData() == null) {
                return;
            }

            //pushKickInfo is Null means receive a wns push but pushType != forcelogout
            LoginDef.PushKickLoginInfo pushKickInfo = parsePushKickInfo(pushInfo.getData());
            if (pushKickInfo == null) {
                return;
            }

            LogUtils.i(TAG, "receive logout for cs push");
            //在前台且允许弹框时直接通知，否则缓存，等showKickOutIfNeed时再处理
            if (!appForeground || !isAllowShowKickOut()) {
                setKickOutCache(pushKickInfo);
                LogUtils.i(TAG, "kick out push cache");
                return;
            }
            LogUtils.i(TAG, "call logout for cs push");
            LoginMgr.getInstance().enqueueLogout();
            // The data is decoded again for each notify, so these listeners get new objects rather
            // than pushKickInfo.
            EventMgr.getInstance().notify("ev_KickLogoutPush", parsePushKickInfo(pushInfo.getData()));
            ConfigEventMgr.getInstance()
                    .notifyRegisterClass("login_config", parsePushKickInfo(pushInfo.getData()));
            LogUtils.i(TAG, "kick out push notify");
            // Drops any older cached kick, because this one has already been acted on.
            setKickOutCache(null);
        }
    };

    private boolean isAllowShowKickOut() {
        Activity activity = AppRunTime.getInstance().getCurrentActivity();

        // A null activity is not a SplashActivity, so showing is allowed when no activity is
        // current.
        boolean allow = (activity instanceof SplashActivity) ? false : true;
        if (null != activity) {
            LogUtils.i(TAG, "allowShowKickOut activity=" + activity.toString());
        }

        return allow;
    }

    private LoginDef.PushKickLoginInfo getKickOutCache() {
        return this.kickOutCache;
    }

    /**
     * Decodes the bytes with UTF-8 names. It returns null for any push type other than
     * "forcelogout", including a missing one. Only "msg" is copied into the result.
     */
    private LoginDef.PushKickLoginInfo parsePushKickInfo(byte[] data) {
        UniAttribute uniReq = new UniAttribute();
        uniReq.setEncodeName("UTF-8");
        uniReq.decode(data);
        String getType = (String) uniReq.get("wns_pushtype");
        if (getType == null || !(getType.equals("forcelogout"))) {
            LogUtils.i(TAG, "wns push:" + getType);
            return null;
        }

        LoginDef.PushKickLoginInfo kick = new LoginDef.PushKickLoginInfo();
        kick.message = (String) uniReq.get("msg");
        return kick;
    }


    public void register() {
        EventMgr.getInstance().addEventObserver("ev_InForeground", this.foregroundObserver);
        EventMgr.getInstance().addEventObserver("ev_S2C_Push", this.pushObserver);
    }

    public void setKickOutCache(final LoginDef.PushKickLoginInfo kick) {
        this.kickOutCache = kick;
    }

    /**
     * When not logged in, it returns without touching the cache. A kick that cannot be shown yet
     * is also kept for a later call.
     */
    public void showKickOutIfNeed() {
        if (!LoginStatus.isLogin()) {
            return;
        }
        //弹框时，检查缓存，显示后清理缓存
        LoginDef.PushKickLoginInfo kickOut = getKickOutCache();
        if (kickOut != null && isAllowShowKickOut()) {
            LogUtils.i(TAG, "call show kick out dialog by cache");
            LogUtils.i(TAG, "call logout for kick out cache");
            LoginMgr.getInstance().enqueueLogout();
            // Both reads return the same cached object, which is cleared only after both
            // notifications.
            EventMgr.getInstance().notify("ev_KickLogoutPush", getKickOutCache());
            ConfigEventMgr.getInstance().notifyRegisterClass("login_config", getKickOutCache());
            setKickOutCache(null);
        }
    }

}

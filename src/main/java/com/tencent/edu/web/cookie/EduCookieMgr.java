/*
 * Writes login cookies for one fixed domain into the SDK's shared CookieManager, and clears or
 * reads that store. Each plantCookie overload creates the sync manager, enables cookies, writes
 * either the account's auth cookies or a name-value map, removes expired cookies and then syncs.
 * The expiry is ten hours ahead, or ten hours back under login type 1001; for the account cookies
 * this happens only when the uin is also empty.
 */
package com.tencent.edu.web.cookie;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.utils.EduLog;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;

import java.util.Date;
import java.util.Iterator;
import java.util.Map;

public class EduCookieMgr {
    private static final String TAG = "edu_CookieMgr";

    /**
     * Every cookie gets the same domain, root path and expiry suffix, and the two uin cookies
     * prefix the value with o, so uin 12345 gives uin=o12345.
     */
    private static void setAuthCookies(CookieManager cookieManager, String host, String uin, String a2Ticket, int loginType, int originLoginType, int originAuthType) {
        boolean reduce8Hour = false;
        Date date = new Date();
        if (TextUtils.isEmpty(uin) && loginType == 1001) {
            reduce8Hour = true;
        }
        if (reduce8Hour) {
            // 36000000 ms is ten hours. An expiry in the past makes every cookie below already
            // expired, so the removeExpiredCookie call in plantCookie drops them.
            date.setTime(date.getTime() - 36000000);
        } else {
            date.setTime(date.getTime() + 36000000);
        }
        String expires = ";Domain=" + host + ";Path=/;expires=" + date.toGMTString();
        cookieManager.setCookie(host, "uid_type=" + loginType + ";Domain=" + host + ";Path=/;expires=" + date.toGMTString());
        cookieManager.setCookie(host, "uid_uin=" + uin + expires);
        cookieManager.setCookie(host, "uid_a2=" + a2Ticket + expires);
        cookieManager.setCookie(host, "uin=o" + uin + expires);
        cookieManager.setCookie(host, "uid_origin_uid_type=" + originLoginType + expires);
        cookieManager.setCookie(host, "uid_origin_auth_type=" + originAuthType + expires);
        cookieManager.setCookie(host, "auth_version=2.0" + expires);
        cookieManager.setCookie(host, "p_uin=o"+uin+expires);
    }

    private static void setCookiesFromMap(CookieManager cookieManager, String host, Map<String, String> cookies) {
        Date date = new Date();
        // Unlike setAuthCookies, this checks only the current login type, not whether a uin is
        // set.
        date.setTime(EduFramework.getAccountManager().getLoginType() == 1001 ?
                date.getTime() - 36000000 : date.getTime() + 36000000);
        String expires = ";Domain=" + host + ";Path=/;expires=" + date.toGMTString();
        Iterator<Map.Entry<String, String>> iterator = cookies.entrySet().iterator();
        // An exception on one entry ends the loop and is only logged, so the entries after it are
        // not written.
        try {
            while (iterator.hasNext()) {
                Map.Entry<String, String> cookie = iterator.next();
                cookieManager.setCookie(host, cookie.getKey() + "=" + cookie.getValue() + expires);
            }
        } catch (Exception e) {
            EduLog.e(TAG, "setTinyA2Cookie catch Exception: " + e.getMessage());
        }
    }

    public static void clearCookie() {
        CookieManager.getInstance().removeAllCookie();
    }

    public static String getCookieFromCookieManager() {
        CookieManager manager = CookieManager.getInstance();
        // Returns an empty string when the store holds no cookies at all; otherwise it returns the
        // cookie string for the planted domain.
        return manager.hasCookies() ? manager.getCookie("qq.com") : "";
    }

    public static void plantCookie() {
        plantCookie(EduFramework.getApplicationContext(),EduFramework.getAccountManager().getUin(), 
                EduFramework.getAccountManager().getA2Key(), EduFramework.getAccountManager().getOriginAuthType());
    }
    
    public static void plantCookie(Context context,String uin,String a2Key,int originAuthType) {
        int originLoginType = EduFramework.getAccountManager().getOriginLoginType();
        int assetLoginType = EduFramework.getAccountManager().getLoginType();
        // Logs only whether the key is present, never the key itself.
        EduLog.i(TAG, "originLoginType:" + originLoginType + "assetLoginType:" + assetLoginType
                + " accountId:" + uin + " a2Key set:" + !TextUtils.isEmpty(a2Key) + " originAuthType:" + originAuthType);
        // The sync manager has to exist before the getInstance() call in the final sync.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        setAuthCookies(cookieManager, "qq.com", uin, a2Key, assetLoginType, originLoginType, originAuthType);
        cookieManager.removeExpiredCookie();
        CookieSyncManager.getInstance().sync();
    }
    
    public static void plantCookie(Map<String ,String> cookieMap) {
        CookieSyncManager.createInstance(EduFramework.getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        setCookiesFromMap(cookieManager,"qq.com",cookieMap);
        cookieManager.removeExpiredCookie();
        CookieSyncManager.getInstance().sync();
    }
}

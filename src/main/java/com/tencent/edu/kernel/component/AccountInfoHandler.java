/*
 * Supplies the framework with account data by passing each getter through to AccountMgr,
 * KernelUtil or LoginStatus, and forwards login and logout events to the framework's account
 * manager. The constructor registers the event observer on the UI handler two seconds later, so
 * events fired before then are not forwarded. On each event, Report.initUin runs first. Then
 * notifyAccountChange is called with true and the current uin on login, or with false and null on
 * logout.
 */
package com.tencent.edu.kernel.component;

import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.account.IAccountInfoHandler;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.kernel.login.misc.LoginStatus;
import com.tencent.edu.kernel.report.Report;

import java.util.HashMap;
import java.util.Map;

/**
 * 向framework提供对km直接或间接依赖的账号以及相关服务。
 */
public class AccountInfoHandler implements IAccountInfoHandler {
    /**
     * Registration is deferred 2000 ms through the UI handler. Both event keys share one observer,
     * which tells them apart by key.
     */
    public AccountInfoHandler() {
        EduFramework.getUiHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventMgr.getInstance().addEventObserver("ev_Login", accountObserver);
                EventMgr.getInstance().addEventObserver("ev_Loginout", accountObserver);
            }
        }, 2000);

    }

    @Override
    public String getUin() {
        return AccountMgr.getInstance().getCurrentAccountData().getAssetAccountId();
    }

    /**
     * Returns the same A2 key as getA2Key; getQQPsKey below does the same.
     */
    @Override
    @Deprecated
    public String getSKey() {
        return KernelUtil.getA2Key();
    }

    @Override
    @Deprecated
    public String getQQPsKey() {
        return KernelUtil.getA2Key();
    }

    @Deprecated
    @Override
    public Map<String, byte[]> getPsKey() {
        // Returns a new empty map on every call, so no ps keys are ever supplied.
        return new HashMap<>();
    }

    @Override
    public String getCookie() {
        return KernelUtil.genGeneralCookie();
    }

    @Override
    public String getA2Key() {
        return KernelUtil.getA2Key();
    }

    @Override
    public int getLoginType() {
        return KernelUtil.getAssetLoginType();
    }

    @Override
    public int getOriginLoginType() {
        return LoginStatus.getOriginLoginType();
    }

    @Override
    public int getOriginAuthType() {
        return AccountMgr.getInstance().getLoginRspBean().getUidOriginAuthType();
    }


    /**
     * A field initializer runs before the constructor body, so this observer already exists when
     * the delayed Runnable registers it.
     */
    private EventObserver accountObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object param) {
            Report.initUin();
            if ("ev_Login".equals(key)) {
                // getUin is read when the event arrives, so the id of the account that has just
                // logged in is passed.
                EduFramework.getAccountManager().notifyAccountChange(true, getUin());
            } else if ("ev_Loginout".equals(key)) {
                EduFramework.getAccountManager().notifyAccountChange(false, null);
            }
        }
    };
}

/*
 * Account component that keeps account-change listeners and passes every account-info getter
 * through to an IAccountInfoHandler supplied at runtime. Until setIAccountInfoHandler is called,
 * the string and map getters return null and the three type getters return DEFAULT_LOGIN_TYPE.
 * notifyAccountChange sends a login or logout to each listener.
 */
package com.tencent.edu.framework.account;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.edu.framework.component.PersistentAppComponent;
import com.tencent.edu.utils.ListenerBucket;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class EduAccountManager extends PersistentAppComponent implements IAccountManager {

    /**
     * ListenerBucket's storage is not visible here; this class only adds to it, removes from it
     * and reads a collection from it.
     */
    private final ListenerBucket<IAccountChangeListener> accountChangeListeners = new ListenerBucket<>();
    @Nullable
    private IAccountInfoHandler accountInfoHandler;

    /**
     * 添加帐号变更监听器
     *
     */
    @Override
    public void addAccountChangeListener(IAccountChangeListener listener) {
        accountChangeListeners.add(listener);
    }

    @Override
    public String getA2Key() {
        return accountInfoHandler == null ? null : accountInfoHandler.getA2Key();
    }

    @Override
    public String getCookie() {
        return accountInfoHandler == null ? null : accountInfoHandler.getCookie();
    }

    @Override
    public int getLoginType() {
        return accountInfoHandler == null ? DEFAULT_LOGIN_TYPE : accountInfoHandler.getLoginType();
    }

    @Override
    public int getOriginAuthType() {
        return accountInfoHandler == null ? DEFAULT_LOGIN_TYPE : accountInfoHandler.getOriginAuthType();
    }

    @Override
    public int getOriginLoginType() {
        return accountInfoHandler == null ? DEFAULT_LOGIN_TYPE : accountInfoHandler.getOriginLoginType();
    }

    @Override
    public Map<String, byte[]> getPsKey() {
        return accountInfoHandler == null ? null : accountInfoHandler.getPsKey();
    }

    @Override
    public String getQQPsKey() {
        return accountInfoHandler == null ? null : accountInfoHandler.getQQPsKey();
    }

    @Override
    public String getSKey() {
        return accountInfoHandler == null ? null : accountInfoHandler.getSKey();
    }

    @Override
    public String getUin() {
        return accountInfoHandler == null ? null : accountInfoHandler.getUin();
    }

    /**
     * 通知帐号变更
     *
     * @param isLogin true 是登录， false 是登出
     */
    @Override
    public void notifyAccountChange(boolean isLogin, String uin) {
        // Dispatches over a fresh copy, so listeners that add or remove themselves during a
        // callback do not change this loop, and the copy collapses duplicates. On logout the uin
        // argument is not passed on.
        Set<IAccountChangeListener> listeners = new HashSet<>(this.accountChangeListeners.get());
        if (listeners.size() > 0) {
            for (IAccountChangeListener listener : listeners) {
                if (isLogin) {
                    listener.onLogin(uin);
                } else {
                    listener.onLogout();
                }
            }
        }
    }

    /**
     * 移除帐号变更监听器
     *
     */
    @Override
    public void removeAccountChangeListener(IAccountChangeListener listener) {
        accountChangeListeners.remove(listener);
    }

    @Override
    public void setIAccountInfoHandler(@NonNull IAccountInfoHandler accountInfoHandler) {
        // Replaces any earlier handler. Every getter reads this field on each call, so the switch
        // applies immediately.
        this.accountInfoHandler = accountInfoHandler;
    }
}
